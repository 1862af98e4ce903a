/*
 * Wraps the greenDAO CMessageModel table (c_message) behind a lazily created singleton, reaching
 * the DAO through the application's DaoSession on each call. Messages belong to a group through
 * group_id and carry a server id, an unread flag, a create_time compared against seconds, and, for
 * AUDIO messages, a download flag. queryMessage pages backward in time from a bound, and the
 * read-state methods clear unread per message, per group or for every row. queryUnReadMessage
 * packages unread server ids as ReadMessageIDModel objects, the entity ReadMessageSource stores.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.CMessageModelDao;
import com.eltetra.archerfish.data.dbentity.ReadMessageIDModel;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageSource {

    private static MessageSource instance;

    private Logger logger = new Logger(getClass().getSimpleName(), false);

    private MessageSource() {

    }

    private static synchronized void initInstance() {
        instance = new MessageSource();
    }

    public static MessageSource getInstance() {

        if (instance == null) {
            MessageSource.initInstance();
        }

        return instance;
    }

    public void deleteAll() {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .deleteAll();
    }

    public CMessageModel getById(long id) {

        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .load(id);
    }

    /**
     * Goes through a query on the Id property instead of load. limit(1) keeps greenDAO's unique
     * from throwing on more than one row, and unique returns null when none match.
     */
    public CMessageModel getById2(long id) {

        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .where(CMessageModelDao.Properties.Id.eq(id))
                .limit(1)
                .unique();

    }


    public void update(CMessageModel aModel) {

        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .update(aModel);
    }


    public void deleteById(long id) {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .deleteByKey(id);
    }


    public void insert(CMessageModel model) {

        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .insert(model);

    }

    public void addList(List<CMessageModel> models) {

        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .insertInTx(models);

    }

    public List<CMessageModel> queryAll() {


        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .loadAll();
    }


    /**
     * Fetched newest first by Id and then reversed, so callers get the oldest undownloaded audio
     * message first. AudioDownloaded is compared with 0, not false.
     */
    public List<CMessageModel> queryUnDownloadAudioMessage() {


        List<CMessageModel> list = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .orderDesc(CMessageModelDao.Properties.Id)
                .where(
                        CMessageModelDao.Properties.Type.eq("AUDIO"),
                        CMessageModelDao.Properties.AudioDownloaded.eq(0)
                )
                .list();

        if (list != null && !list.isEmpty())
            Collections.reverse(list);

        return list;
    }


    // before_time of -1 means "now"; returns the latest ptn messages in ascending order
    public List<CMessageModel> queryMessage(long gId, double before_time, int ptn) {
        double timeBefore = 0;
        // Only exactly -1.0 means now; any other value, negative or not, is used as the literal
        // create_time bound.
        if (before_time == -1.0) {
            // Converts milliseconds to fractional seconds, e.g. 5000 ms becomes 5.0, to compare
            // with create_time.
            timeBefore = System.currentTimeMillis() / 1000.0;
        } else {
            timeBefore = before_time;
        }
        // The comparison is strictly less than, so passing the create_time of the first message
        // returned fetches the page before it. Example: ptn=20 with 50 earlier messages gives the
        // 20 latest below the bound, read descending and then flipped to ascending. Any other
        // message with exactly the bound time is also excluded.
        List<CMessageModel> list = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .orderDesc(CMessageModelDao.Properties.Create_time)
                .where(
                        CMessageModelDao.Properties.Group_id.eq(gId),
                        CMessageModelDao.Properties.Create_time.lt(timeBefore)
                )
                .limit(ptn)
                .list();

        if (list != null && !list.isEmpty())
            Collections.reverse(list);

        return list;
    }


    /**
     * The newest message in one group by create_time, or null when the group has none.
     */
    public CMessageModel getLastMessage(long gId) {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .orderDesc(CMessageModelDao.Properties.Create_time)
                .where(CMessageModelDao.Properties.Group_id.eq(gId))
                .limit(1)
                .unique();

    }


    /**
     * The newest message across all groups, or null when the table is empty.
     */
    public CMessageModel getLastMessage() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .orderDesc(CMessageModelDao.Properties.Create_time)
                .limit(1)
                .unique();

    }

    /**
     * limit(1) returns a single row even if several share the server id, where unique alone would
     * throw.
     */
    public CMessageModel getByServerId(int messageId) {

        CMessageModel model = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .where(CMessageModelDao.Properties.ServerId.eq(messageId))
                .limit(1)
                .unique();

        return model;
    }


    public long getUnreadMessageCount() {

        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .where(CMessageModelDao.Properties.Unread.eq(true))
                .count();
    }

    public long getUnreadMessageCountByGroupId(long gId) {

        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .where(
                        CMessageModelDao.Properties.Unread.eq(true),
                        CMessageModelDao.Properties.Group_id.eq(gId)
                )
                .count();
    }

    /**
     * Raw SQL on the table and column names directly; these must match the DAO's mapping. It
     * changes only the database, so CMessageModel objects already loaded keep unread=true in
     * memory.
     */
    public void updateAllAsRead(long gId) {

        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .getDatabase()
                .execSQL("update c_message set unread=0  where group_id=?", new String[]{String.valueOf(gId)});
    }


    /**
     * Clears unread on every message in every group, with the same in-memory caveat as the
     * per-group version.
     */
    public void updateAllAsRead() {

        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .getDatabase()
                .execSQL("update c_message set unread=0 ");
    }

    /**
     * Builds one ReadMessageIDModel per unread message in the group from its serverId, widened to
     * Long. It does not mark anything read, and a group with no unread messages gives an empty
     * list.
     */
    public List<ReadMessageIDModel> queryUnReadMessage(long gId) {
        List<CMessageModel> list = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getCMessageModelDao()
                .queryBuilder()
                .where(
                        CMessageModelDao.Properties.Unread.eq(true),
                        CMessageModelDao.Properties.Group_id.eq(gId)
                )
                .list();

        List<ReadMessageIDModel> new_list = new ArrayList<>();
        if (!list.isEmpty()) {
            for (CMessageModel item : list) {
                ReadMessageIDModel readMessageIDModel = new ReadMessageIDModel(Long.valueOf(item.serverId));
                new_list.add(readMessageIDModel);
            }
        }
        return new_list;
    }


    /**
     * Clears the flag on the object, then update writes every column of that row, so the model
     * must be a stored row with its key.
     */
    public void updateOneMessage(CMessageModel model) {
        model.unread = false;
        update(model);
    }

}
