/*
 * Singleton access to DistrictModel rows keyed by String, calling the DistrictModelDao from the
 * application's DaoSession directly rather than through BaseDataSource. Districts form a tree
 * through parentId, and top-level rows have a null parentId. The list queries return the children
 * of one parent, sorted by the Pinyin column when CommonUtils reports a Chinese-language
 * environment and by English name otherwise. getAddressString walks from a district up to its root
 * to build a path of names.
 */
package com.eltetra.archerfish.data.source;

import android.text.TextUtils;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.DistrictModel;
import com.eltetra.archerfish.data.dbentity.DistrictModelDao;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DistrictSource {
	private static DistrictSource instance;
	
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);
	
	private DistrictSource() {
	}
	
	private static synchronized void initInstance() {
		DistrictSource inst = new DistrictSource();
		instance = inst;
	}
	
	public static DistrictSource getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}
	
	public void deleteAll() {
		ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().deleteAll();
	}
	
	public DistrictModel getById(String id) {
		return ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().load(id);
	}
	
	public void update(DistrictModel district) {
		ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().update(district);
	}
	
	public void deleteById(String id) {
		ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().deleteByKey(id);
	}
	
	public void insert(DistrictModel district) {
		ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().insert(district);
	}
	
	public void addList(List<DistrictModel> list) {
		// A plain insert in one transaction. Unlike BaseDataSource.addBatch, an existing key is
		// not replaced.
		ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().insertInTx(list);
	}
	
	public List<DistrictModel> queryAll() {
		return ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().loadAll();
	}
	
	public long count() {
	    return ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().count();
    }
	
	/**
	 * Returns only top-level districts, with sort order chosen by the current language.
	 */
	public List<DistrictModel> queryCodeList() {
        QueryBuilder<DistrictModel> qbDistrictModel = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().queryBuilder();

        if (CommonUtils.isChineseLanguageEnv()) {
            qbDistrictModel.orderAsc(DistrictModelDao.Properties.Pinyin);
        } else {
            qbDistrictModel.orderAsc(DistrictModelDao.Properties.EnglishName);
        }

        // isNull is needed because SQL equality never matches NULL, so eq cannot select roots.
        qbDistrictModel.where(DistrictModelDao.Properties.ParentId.isNull());
        return qbDistrictModel.list();
    }
	
	/**
	 * Recursive. Each call loads one district, puts its localized name at index 0 of codes, then
	 * follows parentId until it is null or empty. For a city whose parent province has no parent:
	 * the first call gives [city], the second gives [province, city], and that list is returned.
	 * The caller's list is modified and returned. did and every ancestor id must exist in the
	 * table.
	 */
	public List<String> getAddressString(List<String> codes, String did) {
		System.out.println("===getAddressString");
        DistrictModel model = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().load(did);
        if (CommonUtils.isChineseLanguageEnv()) {
        	codes.add(0, model.chineseName);
        } else {
        	codes.add(0, model.englishName);
        }
        if (!TextUtils.isEmpty(model.parentId)) {
        	return getAddressString(codes, model.parentId);
        } else {
        	return codes;
        }
    }
	
	public void update2(String id, String englishName) {
		// Loads the row, changes only englishName, then writes every column back through update.
		DistrictModel district = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().load(id);
		district.englishName = englishName;
		update(district);
	}
	
	 /**
	  * Same lookup as getById.
	  */
	 public DistrictModel getById2(String id) {
        return ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().load(id);
    }
	 
	 /**
	  * Filters by parent with no ordering, unlike the EN and CN variants.
	  */
	 public List<DistrictModel> queryByParentId(String parentId) {
	        QueryBuilder<DistrictModel> qbDistrictModel = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().queryBuilder();

	        qbDistrictModel.where(DistrictModelDao.Properties.ParentId.eq(parentId));
	        return qbDistrictModel.list();
	    }
	 
	 public List<DistrictModel> queryByParentIdEN(String parentId) {
	        QueryBuilder<DistrictModel> qbDistrictModel = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().queryBuilder();

	        qbDistrictModel.orderAsc(DistrictModelDao.Properties.EnglishName);

	        // A null parentId selects root districts through IS NULL, because SQL equality with
	        // NULL matches nothing.
	        if (parentId == null) {
                qbDistrictModel.where(DistrictModelDao.Properties.ParentId.isNull());
            } else {
                qbDistrictModel.where(DistrictModelDao.Properties.ParentId.eq(parentId));
            }
	        return qbDistrictModel.list();
	    }
	 
	 /**
	  * Same as queryByParentIdEN except the sort key is Pinyin.
	  */
	 public List<DistrictModel> queryByParentIdCN(String parentId) {
	        QueryBuilder<DistrictModel> qbDistrictModel = ChronicApplication.getInstance().getDaoSession().getDistrictModelDao().queryBuilder();

	        qbDistrictModel.orderAsc(DistrictModelDao.Properties.Pinyin);

            if (parentId == null) {
                qbDistrictModel.where(DistrictModelDao.Properties.ParentId.isNull());
            } else {
                qbDistrictModel.where(DistrictModelDao.Properties.ParentId.eq(parentId));
            }
	        return qbDistrictModel.list();
	    }
}
