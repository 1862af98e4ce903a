/*
 * Singleton data source for BlackListModel rows keyed by String. It inherits all CRUD from
 * BaseDataSource and only supplies the blacklist DAO from the application's DaoSession.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.ui.ChronicApplication;

import org.greenrobot.greendao.AbstractDao;

public class BlacklistSource extends BaseDataSource<BlackListModel, String> {

	private static BlacklistSource instance;
	
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);
	
	private BlacklistSource() {
		
		super();
	}
	
	private static synchronized void initInstance() {
		
		BlacklistSource inst = new BlacklistSource();
		instance = inst;
	}
	
	public static BlacklistSource getInstance() {
		
		// The instance is created lazily on the first call and reused afterwards.
		if (instance == null) {
			initInstance();
		}
		
		return instance;
	}
	
	@Override
	public AbstractDao<BlackListModel, String> getDAO() {
		
		// Looked up through the application on each call, so operations always go to the current
		// DaoSession.
		return ChronicApplication.getInstance().getDaoSession().getBlackListModelDao();
	}
	

}
