/*
 * greenDAO mapping between BlackListModel and the c_black_list table, keyed by the text column
 * SYSTEM_ID. Properties lists each column with its ordinal. createTable and dropTable run the
 * table DDL. The two bindValues overloads write the fields into 1-based statement parameters in
 * the same order, and the readEntity overloads read them back from a cursor starting at an offset.
 * The entity key is always SystemID, not the SQLite row id.
 */
package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BlackListModelDao extends AbstractDao<BlackListModel, String> {

    public static final String TABLENAME = "c_black_list";

    /**
     * Properties of entity BlackListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key. Ordinals 0 to 7 must match the column
         * order in createTable, the bind indexes (ordinal + 1) and the cursor offsets.
         */
        public final static Property SystemID = new Property(0, String.class, "SystemID", true, "SYSTEM_ID");
        public final static Property DeviceName = new Property(1, String.class, "DeviceName", false, "DEVICE_NAME");
        /**
         * Declared as Boolean but kept in an INTEGER column.
         */
        public final static Property Locked = new Property(2, Boolean.class, "locked", false, "LOCKED");
        public final static Property Create_time = new Property(3, Double.class, "create_time", false, "CREATE_TIME");
        public final static Property Delete_time = new Property(4, Double.class, "delete_time", false, "DELETE_TIME");
        public final static Property ExtendField1 = new Property(5, String.class, "extendField1", false, "EXTEND_FIELD1");
        public final static Property ExtendField2 = new Property(6, String.class, "extendField2", false, "EXTEND_FIELD2");
        public final static Property ExtendField3 = new Property(7, String.class, "extendField3", false, "EXTEND_FIELD3");
    }


    public BlackListModelDao(DaoConfig config) {
        super(config);
    }

    public BlackListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating the
        // call is harmless. With false, SQLite reports an error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_black_list\" (" +
                "\"SYSTEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: SystemID
                "\"DEVICE_NAME\" TEXT," + // 1: DeviceName
                "\"LOCKED\" INTEGER," + // 2: locked
                "\"CREATE_TIME\" REAL," + // 3: create_time
                "\"DELETE_TIME\" REAL," + // 4: delete_time
                "\"EXTEND_FIELD1\" TEXT," + // 5: extendField1
                "\"EXTEND_FIELD2\" TEXT," + // 6: extendField2
                "\"EXTEND_FIELD3\" TEXT);"); // 7: extendField3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_black_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackListModel entity) {
        // Bindings are cleared first so that a null field leaves its parameter as NULL, rather
        // than a value left over from the previous entity on a reused statement.
        stmt.clearBindings();
 
        String SystemID = entity.getSystemID();
        if (SystemID != null) {
            // Parameters are 1-based, so column ordinal 0 binds at index 1.
            stmt.bindString(1, SystemID);
        }
 
        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(2, DeviceName);
        }
 
        Boolean locked = entity.getLocked();
        if (locked != null) {
            // Writes true as 1 and false as 0, matching the != 0 test in readEntity.
            stmt.bindLong(3, locked ? 1L: 0L);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(4, create_time);
        }
 
        Double delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindDouble(5, delete_time);
        }
 
        String extendField1 = entity.getExtendField1();
        if (extendField1 != null) {
            stmt.bindString(6, extendField1);
        }
 
        String extendField2 = entity.getExtendField2();
        if (extendField2 != null) {
            stmt.bindString(7, extendField2);
        }
 
        String extendField3 = entity.getExtendField3();
        if (extendField3 != null) {
            stmt.bindString(8, extendField3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackListModel entity) {
        stmt.clearBindings();
 
        String SystemID = entity.getSystemID();
        if (SystemID != null) {
            stmt.bindString(1, SystemID);
        }
 
        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(2, DeviceName);
        }
 
        Boolean locked = entity.getLocked();
        if (locked != null) {
            stmt.bindLong(3, locked ? 1L: 0L);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(4, create_time);
        }
 
        Double delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindDouble(5, delete_time);
        }
 
        String extendField1 = entity.getExtendField1();
        if (extendField1 != null) {
            stmt.bindString(6, extendField1);
        }
 
        String extendField2 = entity.getExtendField2();
        if (extendField2 != null) {
            stmt.bindString(7, extendField2);
        }
 
        String extendField3 = entity.getExtendField3();
        if (extendField3 != null) {
            stmt.bindString(8, extendField3);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset. A NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlackListModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. Each column is checked for NULL
        // first, so SQL NULL becomes Java null instead of 0, 0.0 or false.
        BlackListModel entity = new BlackListModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // SystemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DeviceName
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // locked
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // create_time
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // delete_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extendField1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extendField2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extendField3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackListModel entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructor
        // version.
        entity.setSystemID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocked(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCreate_time(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setDelete_time(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setExtendField1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtendField2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtendField3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BlackListModel entity, long rowId) {
        // The key is the text SystemID, so the SQLite rowId is not used.
        return entity.getSystemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BlackListModel entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getSystemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BlackListModel entity) {
        // Unlike getKey, this reads the entity directly, so it needs a non-null argument.
        return entity.getSystemID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity.
        return true;
    }
    
}
