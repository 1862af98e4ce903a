/*
 * Singleton data source for DeviceMappingModel rows keyed by String. It adds a row count and a
 * lookup by the SearchID column to the CRUD inherited from BaseDataSource.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModelDao;
import com.eltetra.archerfish.ui.ChronicApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DeviceMappingSource extends BaseDataSource<DeviceMappingModel, String> {

	private static DeviceMappingSource instance;
	
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);
	
	private DeviceMappingSource() {
		
		super();
	}
	
	private static synchronized void initInstance() {
		DeviceMappingSource inst = new DeviceMappingSource();
		instance = inst;
	}
	
	public static DeviceMappingSource getInstance() {
		if (instance == null) {
			initInstance();
		}
		
		return instance;
	}
	
	@Override
	public AbstractDao<DeviceMappingModel, String> getDAO() {
		return ChronicApplication.getInstance().getDaoSession().getDeviceMappingModelDao();
	}

	/**
	 * Counts every row in the table through an unfiltered query builder.
	 */
	public long getTotalCount() {
		QueryBuilder<DeviceMappingModel> qb = getDAO().queryBuilder();
		return qb.count();
	}

    public DeviceMappingModel getBySearchID(String searchID) {
        QueryBuilder<DeviceMappingModel> qb = getDAO().queryBuilder();
        // limit(1) keeps unique() from failing when several rows share a SearchID; one of them is
        // returned. unique() returns null when none match.
        qb.where(DeviceMappingModelDao.Properties.SearchID.eq(searchID)).limit(1);
        return qb.unique();
    }
}
