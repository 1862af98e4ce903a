/*
 * Maps DeviceMappingModel objects to the table c_device_mapping through greenDAO's AbstractDao,
 * keyed by the String SystemID. Property ordinal n is SQL parameter n+1 in both bindValues
 * overloads and cursor column offset+n in readKey and both readEntity methods. All three columns
 * are nullable strings, bound only when non-null after the bindings are cleared. The key is never
 * generated, so the caller supplies it.
 */
package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_device_mapping".
 */
public class DeviceMappingModelDao extends AbstractDao<DeviceMappingModel, String> {

    public static final String TABLENAME = "c_device_mapping";

    /**
     * Properties of entity DeviceMappingModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SystemID = new Property(0, String.class, "SystemID", true, "SYSTEM_ID");
        public final static Property SearchID = new Property(1, String.class, "SearchID", false, "SEARCH_ID");
        public final static Property MobileDeviceType = new Property(2, String.class, "MobileDeviceType", false, "MOBILE_DEVICE_TYPE");
    }


    public DeviceMappingModelDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceMappingModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SYSTEM_ID is TEXT PRIMARY KEY NOT NULL. Inserting an entity whose SystemID is null
        // leaves parameter 1 unbound, and SQLite rejects the row. A plain insert with a duplicate
        // SystemID also fails.
        db.execSQL("CREATE TABLE " + constraint + "\"c_device_mapping\" (" + //
                "\"SYSTEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: SystemID
                "\"SEARCH_ID\" TEXT," + // 1: SearchID
                "\"MOBILE_DEVICE_TYPE\" TEXT);"); // 2: MobileDeviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_device_mapping\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceMappingModel entity) {
        // clearBindings resets the reused statement so a null field becomes NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        String SystemID = entity.getSystemID();
        if (SystemID != null) {
            stmt.bindString(1, SystemID);
        }
 
        String SearchID = entity.getSearchID();
        if (SearchID != null) {
            stmt.bindString(2, SearchID);
        }
 
        String MobileDeviceType = entity.getMobileDeviceType();
        if (MobileDeviceType != null) {
            stmt.bindString(3, MobileDeviceType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android statement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceMappingModel entity) {
        stmt.clearBindings();
 
        String SystemID = entity.getSystemID();
        if (SystemID != null) {
            stmt.bindString(1, SystemID);
        }
 
        String SearchID = entity.getSearchID();
        if (SearchID != null) {
            stmt.bindString(2, SearchID);
        }
 
        String MobileDeviceType = entity.getMobileDeviceType();
        if (MobileDeviceType != null) {
            stmt.bindString(3, MobileDeviceType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column; offset is where its columns start in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceMappingModel readEntity(Cursor cursor, int offset) {
        // Arguments go positionally in column order and must match the three-argument constructor:
        // SystemID, SearchID, MobileDeviceType.
        DeviceMappingModel entity = new DeviceMappingModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // SystemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // SearchID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // MobileDeviceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceMappingModel entity, int offset) {
        entity.setSystemID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearchID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobileDeviceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DeviceMappingModel entity, long rowId) {
        // The SQLite row id is ignored because the key is the caller-set string. The entity is
        // left unchanged, and its existing SystemID is returned.
        return entity.getSystemID();
    }
    
    @Override
    public String getKey(DeviceMappingModel entity) {
        if(entity != null) {
            return entity.getSystemID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceMappingModel entity) {
        // Dereferences entity without a null check; true means a SystemID is set, whether or not
        // the row exists yet.
        return entity.getSystemID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
