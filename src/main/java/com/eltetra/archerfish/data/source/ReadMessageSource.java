/*
 * Lazily created singleton giving BaseDataSource access to the ReadMessageIDModel table, keyed by
 * Long. getDAO fetches the DAO from the application's DaoSession on each call; getTotalCount
 * counts every row, and deleteByIds removes a set of keys in one transaction.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.ReadMessageIDModel;
import com.eltetra.archerfish.ui.ChronicApplication;

import org.greenrobot.greendao.AbstractDao;

public class ReadMessageSource extends BaseDataSource<ReadMessageIDModel, Long> {

    private static ReadMessageSource instance;
    private Logger logger = new Logger(getClass().getSimpleName(), false);

    private ReadMessageSource() {
    }

    private static synchronized void initInstance() {
        instance = new ReadMessageSource();
    }

    public static ReadMessageSource getInstance() {
        if (instance == null) {
            ReadMessageSource.initInstance();
        }
        return instance;
    }

    @Override
    public AbstractDao<ReadMessageIDModel, Long> getDAO() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getReadMessageIDModelDao();
    }

    public long getTotalCount() {
        return getDAO()
                .queryBuilder()
                .count();
    }

    /**
     * The array is passed as greenDAO's key varargs, so all listed rows are deleted in one
     * transaction; an empty array deletes nothing.
     */
    public void deleteByIds(Long[] ids) {
        this.getDAO().deleteByKeyInTx(ids);
    }


}
