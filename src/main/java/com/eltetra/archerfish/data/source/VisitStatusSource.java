/*
 * Lazily created singleton that supplies the visit status DAO, taken from the application's DAO
 * session, to its BaseDataSource parent. It adds two queries: one returns all unread rows, and the
 * other picks a single row to display.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.VisitStatusModel;
import com.eltetra.archerfish.data.dbentity.VisitStatusModelDao;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class VisitStatusSource extends BaseDataSource<VisitStatusModel, Long>{



	private static VisitStatusSource instance;
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);


	private VisitStatusSource() {
	}

	private static synchronized void initInstance() {
		instance = new VisitStatusSource();
	}

	public static VisitStatusSource getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}

	/**
	 * Looked up from the session on each call rather than held in a field.
	 */
	@Override
	public AbstractDao<VisitStatusModel, Long> getDAO() {
		return ChronicApplication.getInstance().getDaoSession()
                .getVisitStatusModelDao();
	}

	public List<VisitStatusModel> queryUnRead(){
		return getDAO().queryBuilder().where(VisitStatusModelDao.Properties.Status.eq(VisitStatusModel.STATUS_UNREAD)).list();
	}

	/**
	 * limit(1) ensures that unique() never sees more than one row, so it returns that row or null.
	 */
	public VisitStatusModel getShowModel(){
		/*首先查出需要显示的visit status，如果不存在的话就显示一个当前最新的visit*/
		VisitStatusModel visit = (VisitStatusModel) getDAO().queryBuilder().where(VisitStatusModelDao.Properties.Status.eq(VisitStatusModel.STATUS_UNREAD))
				.orderDesc(VisitStatusModelDao.Properties.LocalModifyTime).limit(1).unique();
		// This fallback takes the most recently modified row of any status. The method returns
		// null only when the table has no rows at all.
		if(visit==null){
			visit = (VisitStatusModel) getDAO().queryBuilder().orderDesc(VisitStatusModelDao.Properties.LocalModifyTime).limit(1).unique();
		}
		return visit;

	}
}
