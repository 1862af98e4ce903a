/*
 * Wraps the greenDAO Group4DbModel table behind a lazily created singleton, fetching the DAO from
 * the application's DaoSession on every call instead of holding it. addGroupList turns server
 * Group objects into rows: it flattens the nested config, stores g2u and u2g as Gson JSON text,
 * and inserts everything in one transaction through addList. The queries divide rows into
 * management groups and the non-management groups under them, filtering on activated and on the
 * care and visit service flags. updateLastMessage writes the latest message id and time that
 * getConversationGroup sorts by.
 */
package com.eltetra.archerfish.data.source;

import com.google.gson.Gson;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.dbentity.Group4DbModelDao;
import com.eltetra.archerfish.entity.Group;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupSource {

    /**
     * Assigned only in initInstance, on the first getInstance call that finds it null, and never
     * cleared afterwards.
     */
    private static GroupSource instance;

    private Logger logger = new Logger(getClass().getSimpleName(), false);

    private GroupSource() {

    }

    private static synchronized void initInstance() {
        instance = new GroupSource();
    }

    public static GroupSource getInstance() {
        if (instance == null) {
            GroupSource.initInstance();
        }
        return instance;
    }

    /**
     * Removes every group row. addGroupList only inserts, so replacing the stored set of groups
     * needs this call first.
     */
    public void deleteAll() {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .deleteAll();
    }

    /**
     * Looks up by the row's primary key, which may differ from the group_id column that
     * updateLastMessage matches on; greenDAO's load returns null when no row has that key.
     */
    public Group4DbModel getById(long id) {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .load(id);
    }

    /**
     * greenDAO writes every column of the row identified by the model's key, so the model must
     * already be a stored row with its key set.
     */
    public void update(Group4DbModel aModel) {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .update(aModel);
    }

    public void deleteById(long id) {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .deleteByKey(id);
    }

    public void insert(Group4DbModel model) {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .insert(model);

    }

    /**
     * insertInTx wraps the whole list in one transaction rather than committing one row at a time.
     */
    public void addList(List<Group4DbModel> models) {
        ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .insertInTx(models);

    }


    /**
     * Every item must have a non-null config and config.visit_handling, or the field copy below
     * throws NullPointerException before anything is inserted.
     */
    public void addGroupList(List<Group> list) {
        List<Group4DbModel> models = new ArrayList<>();
        Gson gson = new Gson();
        // every stored group takes the activated status of the management group
        boolean parentActivatedStatus = false;
        // If more than one management group is in the list, the last one's flag wins; with none,
        // every row is stored with activated false. Example: [management group activated=true,
        // care group activated=false] stores both rows with activated=true.
        for (Group group : list) {
            if (group.is_management_group) {
                parentActivatedStatus = group.activated;
            }
        }
        for (Group item : list) {

            Group4DbModel model = new Group4DbModel();
            model.desc = item.desc;
            model.group_id = item.group_id;
            model.is_management_group = item.is_management_group;
            model.name = item.name;
            model.logo = item.logo;
            model.parent_id = item.parent_id;
            // Serialized because the row keeps these collections as a String column; a reader must
            // parse them back with Gson.
            model.g2u = gson.toJson(item.g2u);
            model.u2g = gson.toJson(item.u2g);
            model.activated = parentActivatedStatus;
            // The nested config is flattened into columns so the queries below can filter on the
            // service flags directly.
            model.config_visit_handling_mode = item.config.visit_handling.mode;
            model.config_provide_care_service = item.config.provide_care_service;
            model.config_provide_visit_service = item.config.provide_visit_service;
            models.add(model);

            logger.d("item=" + model);
        }
        logger.i("getGroupInfo===group--item=2222==" + models.size());
        // All rows go in one transaction only after every item has been converted.
        addList(models);
    }

    public List<Group4DbModel> queryAll() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .loadAll();
    }

    /**
     * Non-management groups, newest activity first by LatestMsgTime, which updateLastMessage keeps
     * current. Unlike getMonitoringGroups and getVisitGroups, this query does not filter on
     * activated.
     */
    public List<Group4DbModel> getConversationGroup() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderDesc(Group4DbModelDao.Properties.LatestMsgTime)
                .where(Group4DbModelDao.Properties.Is_management_group.eq(false))
                .list();
    }

    /**
     * Because addGroupList copies the management group's activated flag onto every row, this
     * returns nothing once that flag was false at the last insert.
     */
    public List<Group4DbModel> getManagementGroup() {
        QueryBuilder<Group4DbModel> builder = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder();
        return builder
                .orderDesc(Group4DbModelDao.Properties.LatestMsgTime)
                .where(
                        Group4DbModelDao.Properties.Is_management_group.eq(true),
                        Group4DbModelDao.Properties.Activated.eq(true)
                )
                .list();
    }

    /**
     * Direct children of one group, sorted by name, with no filter on activated or on management
     * status.
     */
    public List<Group4DbModel> getByParentId(long groupId) {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderAsc(Group4DbModelDao.Properties.Name)
                .where(Group4DbModelDao.Properties.Parent_id.eq(groupId))
                .list();
    }

    /**
     * Same as getByParentId, but keeps only children whose care service flag is true.
     */
    public List<Group4DbModel> getCareGroupsByParentId(long activeManagementId) {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderAsc(Group4DbModelDao.Properties.Name)
                .where(Group4DbModelDao.Properties.Parent_id.eq(activeManagementId), Group4DbModelDao.Properties.Config_provide_care_service.eq(true))
                .list();
    }

    /**
     * Same as getByParentId, but keeps only children whose visit service flag is true.
     */
    public List<Group4DbModel> getVisitGroupsByParentId(long activeManagementId) {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderAsc(Group4DbModelDao.Properties.Name)
                .where(Group4DbModelDao.Properties.Parent_id.eq(activeManagementId), Group4DbModelDao.Properties.Config_provide_visit_service.eq(true))
                .list();
    }

    /**
     * Spans all parents. It combines three conditions: non-management, care service on, and
     * activated.
     */
    public List<Group4DbModel> getMonitoringGroups() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderAsc(Group4DbModelDao.Properties.Name)
                .where(
                        Group4DbModelDao.Properties.Is_management_group.eq(false),
                        Group4DbModelDao.Properties.Config_provide_care_service.eq(true),
                        Group4DbModelDao.Properties.Activated.eq(true)
                )
                .list();
    }

    /**
     * Visit-service counterpart of getMonitoringGroups, with the same three-part filter.
     */
    public List<Group4DbModel> getVisitGroups() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .orderAsc(Group4DbModelDao.Properties.Name)
                .where(
                        Group4DbModelDao.Properties.Is_management_group.eq(false),
                        Group4DbModelDao.Properties.Config_provide_visit_service.eq(true),
                        Group4DbModelDao.Properties.Activated.eq(true)
                )
                .list();
    }

    /**
     * Matches the group_id column, not the primary key, so every row with that group_id is
     * updated, each through its own update call. If no row matches, nothing happens. sendTime
     * lands in latestMsgTime, the column getConversationGroup and getManagementGroup order by.
     */
    public void updateLastMessage(long messageId, double sendTime, long groupId) {
        List<Group4DbModel> list = ChronicApplication
                .getInstance()
                .getDaoSession()
                .getGroup4DbModelDao()
                .queryBuilder()
                .where(Group4DbModelDao.Properties.Group_id.eq(groupId))
                .list();
        if (list != null && !list.isEmpty()) {
            for (Group4DbModel model : list) {
                model.latestMsgId = messageId;
                model.latestMsgTime = sendTime;

                this.update(model);
            }
        }
    }

}
