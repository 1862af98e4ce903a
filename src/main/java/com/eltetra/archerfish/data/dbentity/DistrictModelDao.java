package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_district".
 */
public class DistrictModelDao extends AbstractDao<DistrictModel, String> {

    public static final String TABLENAME = "c_district";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property ChineseName = new Property(2, String.class, "chineseName", false, "CHINESE_NAME");
        public final static Property EnglishName = new Property(3, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property ParentId = new Property(5, String.class, "parentId", false, "PARENT_ID");
    }

    public DistrictModelDao(DaoConfig config) {
        super(config);
    }

    public DistrictModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_district\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"CHINESE_NAME\" TEXT," + // 2: chineseName
                "\"ENGLISH_NAME\" TEXT," + // 3: englishName
                "\"PINYIN\" TEXT," + // 4: pinyin
                "\"PARENT_ID\" TEXT);"); // 5: parentId
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_district\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DistrictModel entity) {
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String chineseName = entity.chineseName;
        if (chineseName != null) {
            stmt.bindString(3, chineseName);
        }
 
        String englishName = entity.englishName;
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
 
        String pinyin = entity.pinyin;
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DistrictModel entity) {
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String chineseName = entity.chineseName;
        if (chineseName != null) {
            stmt.bindString(3, chineseName);
        }
 
        String englishName = entity.englishName;
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
 
        String pinyin = entity.pinyin;
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DistrictModel readEntity(Cursor cursor, int offset) {
        DistrictModel entity = new DistrictModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chineseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // englishName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // parentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DistrictModel entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.code = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.chineseName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.englishName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.pinyin = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.parentId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
     }

    @Override
    protected final String updateKeyAfterInsert(DistrictModel entity, long rowId) {
        return entity.id;
    }

    @Override
    public String getKey(DistrictModel entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DistrictModel entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
