/*
 * Singleton access to GroupContactModel rows through the DAO in the application's DaoSession. Rows
 * are loaded by primary key, or filtered by the User_id column alone or together with Group_id.
 * Several rows may share a user_id, because getByUserId returns a list. getDisplayName turns one
 * matching row into display text.
 */
package com.eltetra.archerfish.data.source;

import android.text.TextUtils;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.dbentity.GroupContactModelDao;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupContactSource {
	private static GroupContactSource instance;
	
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);
	
	private GroupContactSource() {
	}
	
	private static synchronized void initInstance() {
		GroupContactSource inst = new GroupContactSource();
		instance = inst;
	}
	
	public static GroupContactSource getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}
	
	public void deleteAll() {
		ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().deleteAll();
	}
	
	/**
	 * Loads by the DAO's primary key. getByUserId instead filters the User_id column.
	 */
	public GroupContactModel getById(String user_id) {
		return ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().load(user_id);
	}
	
	public void update(GroupContactModel contact) {
		ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().update(contact);
	}
	
	public void deleteById(String user_id) {
		ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().deleteByKey(user_id);
	}
	
	public void insert(GroupContactModel contact) {
		ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().insert(contact);
	}
	
	public void addList(List<GroupContactModel> list) {
		// A plain insert in one transaction, so an existing key is not replaced.
		ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().insertInTx(list);
	}
	
	public List<GroupContactModel> queryAll() {
		return ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().loadAll();
	}
	
	public List<GroupContactModel> getByUserId(String user_id) {
		// Returns every row with this user_id, or an empty list if none match.
		return ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().queryBuilder().where(GroupContactModelDao.Properties.User_id.eq(user_id)).list();
	}
	
	public String getDisplayName(String user_id) {
		// limit(1) takes one matching row, with no ordering, when several rows share the user_id.
		GroupContactModel item = ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().queryBuilder().where(GroupContactModelDao.Properties.User_id.eq(user_id)).limit(1).unique();
		if (item != null) {
			// TextUtils.isEmpty treats both null and "" as missing, so either case falls back to a
			// name built from firstname and lastname.
			if (!TextUtils.isEmpty(item.display_name)) {
				return item.display_name;
			} else {
				return CommonUtils.getNameByFirstLastName(item.firstname, item.lastname);
			}
		} else {
			// No row for this user_id gives null, not an empty name.
			return null;
		}
    }
	
	public GroupContactModel getByUserIdGroupId(String user_id, long group_id) {
		QueryBuilder<GroupContactModel> qb = ChronicApplication.getInstance().getDaoSession().getGroupContactModelDao().queryBuilder();
		// Both conditions must hold: the same user_id in the given group.
		qb.where(GroupContactModelDao.Properties.User_id.eq(user_id), GroupContactModelDao.Properties.Group_id.eq(group_id));
		// Returns null when the user has no row in that group.
		return qb.limit(1).unique();
    }
}
