/*
 * Generic CRUD layer for a greenDAO entity T with key type ID. Each method forwards to the DAO
 * returned by the subclass's getDAO, which is fetched afresh on every call.
 */
package com.eltetra.archerfish.data.source;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseDataSource<T, ID> {

	public BaseDataSource() {
	}
	
	public T getByID(ID id) {
		return getDAO().load(id);
	}
	
	public void insert(T t) {
		getDAO().insert(t);
	}
	
	public void insertOrReplace(T t) {
		getDAO().insertOrReplace(t);
	}
	
	public void update(T t) {
		getDAO().update(t);
	}
	
	public void delete(T t) {
		getDAO().delete(t);
	}
	
	public void deleteByID(ID id) {
		getDAO().deleteByKey(id);
	}
	
	public List<T> queryAll() {
		return getDAO().loadAll();
	}
	
	public void deleteAll() {
		getDAO().deleteAll();
	}
	
	public void addBatch(List<T> list) {
		// Runs inside one transaction, and rows whose keys already exist are replaced, not
		// rejected.
		getDAO().insertOrReplaceInTx(list);
	}
	
	/**
	 * Subclasses supply the DAO that every inherited method uses.
	 */
	public abstract AbstractDao<T, ID> getDAO();
}
