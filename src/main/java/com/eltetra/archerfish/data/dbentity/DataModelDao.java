/*
 * Maps DataModel objects to rows of the SQLite table t_data through greenDAO's AbstractDao, keyed
 * by a nullable Long id. Properties, createTable, both bindValues overloads and both readEntity
 * methods all follow one column order. Property ordinal n is SQL parameter n+1 when writing and
 * cursor column offset+n when reading. On insert, SQLite assigns the row id when id is null, and
 * updateKeyAfterInsert writes that id back into the entity. Nullable boxed fields become NULL
 * columns. The four primitive fields are always written and are declared NOT NULL.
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
 * DAO for table "t_data".
 */
public class DataModelDao extends AbstractDao<DataModel, Long> {

    /**
     * Table name shared in meaning with the SQL in createTable and dropTable, which spell it out
     * literally, so a rename has to change all three places.
     */
    public static final String TABLENAME = "t_data";

    /**
     * Properties of entity DataModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here fix column positions. A new property must take the next ordinal and be
         * added at the same position in createTable, in both bindValues methods and in both
         * readEntity methods. Id is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Measure_time = new Property(1, Double.class, "measure_time", false, "MEASURE_TIME");
        public final static Property Create_time = new Property(2, Double.class, "create_time", false, "CREATE_TIME");
        public final static Property Customized = new Property(3, String.class, "customized", false, "CUSTOMIZED");
        /**
         * State, Version, ServerId and Isvisible use primitive types, so their columns are NOT
         * NULL and the DAO binds and reads them without null checks.
         */
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property Version = new Property(5, int.class, "version", false, "VERSION");
        public final static Property ServerId = new Property(6, long.class, "serverId", false, "SERVER_ID");
        public final static Property Uuid = new Property(7, String.class, "uuid", false, "UUID");
        public final static Property Isvisible = new Property(8, boolean.class, "isvisible", false, "ISVISIBLE");
        public final static Property Value1 = new Property(9, Float.class, "value1", false, "VALUE1");
        public final static Property Value2 = new Property(10, Float.class, "value2", false, "VALUE2");
        public final static Property Value3 = new Property(11, Float.class, "value3", false, "VALUE3");
        public final static Property Value4 = new Property(12, Float.class, "value4", false, "VALUE4");
        public final static Property StrValue1 = new Property(13, String.class, "strValue1", false, "STR_VALUE1");
        public final static Property StrValue2 = new Property(14, String.class, "strValue2", false, "STR_VALUE2");
        public final static Property StrValue3 = new Property(15, String.class, "strValue3", false, "STR_VALUE3");
        public final static Property StrValue4 = new Property(16, String.class, "strValue4", false, "STR_VALUE4");
        public final static Property Source = new Property(17, String.class, "source", false, "SOURCE");
        public final static Property Note = new Property(18, String.class, "note", false, "NOTE");
        /**
         * userId and childType keep camel-case column names, unlike the upper-case names of the
         * other columns, so queries should take the column name from these constants rather than
         * retyping it.
         */
        public final static Property UserId = new Property(19, String.class, "userId", false, "userId");
        public final static Property Type = new Property(20, String.class, "type", false, "TYPE");
        public final static Property ChildType = new Property(21, String.class, "childType", false, "childType");
    }


    /**
     * Used when no DaoSession is involved; the two-argument form also hands the session to the
     * base class.
     */
    public DataModelDao(DaoConfig config) {
        super(config);
    }
    
    public DataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has t_data without failing.
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when an
        // insert leaves it NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_data\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEASURE_TIME\" REAL," + // 1: measure_time
                "\"CREATE_TIME\" REAL," + // 2: create_time
                "\"CUSTOMIZED\" TEXT," + // 3: customized
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"VERSION\" INTEGER NOT NULL ," + // 5: version
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 6: serverId
                "\"UUID\" TEXT," + // 7: uuid
                "\"ISVISIBLE\" INTEGER NOT NULL ," + // 8: isvisible
                "\"VALUE1\" REAL," + // 9: value1
                "\"VALUE2\" REAL," + // 10: value2
                "\"VALUE3\" REAL," + // 11: value3
                "\"VALUE4\" REAL," + // 12: value4
                "\"STR_VALUE1\" TEXT," + // 13: strValue1
                "\"STR_VALUE2\" TEXT," + // 14: strValue2
                "\"STR_VALUE3\" TEXT," + // 15: strValue3
                "\"STR_VALUE4\" TEXT," + // 16: strValue4
                "\"SOURCE\" TEXT," + // 17: source
                "\"NOTE\" TEXT," + // 18: note
                "\"userId\" TEXT," + // 19: userId
                "\"TYPE\" TEXT," + // 20: type
                "\"childType\" TEXT);"); // 21: childType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw; with it the
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from the entity. clearBindings must run first: a
     * nullable field that is null is skipped, and without the clear it would keep the previous
     * entity's value instead of becoming NULL. Parameter indexes are ordinal plus one, so value1
     * (ordinal 9) binds at 10 and childType (ordinal 21) binds at 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DataModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks a new row id for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double measure_time = entity.getMeasure_time();
        if (measure_time != null) {
            stmt.bindDouble(2, measure_time);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(3, create_time);
        }
 
        String customized = entity.getCustomized();
        if (customized != null) {
            stmt.bindString(4, customized);
        }
        // Primitive getters cannot return null, so these three are bound unconditionally, with the
        // int values widened to long.
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getServerId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(8, uuid);
        }
        // The boolean is stored as 1 or 0 in an INTEGER column; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(9, entity.getIsvisible() ? 1L: 0L);
 
        Float value1 = entity.getValue1();
        if (value1 != null) {
            // The Float widens to double for binding into the REAL column, and readEntity narrows
            // it back with getFloat.
            stmt.bindDouble(10, value1);
        }
 
        Float value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindDouble(11, value2);
        }
 
        Float value3 = entity.getValue3();
        if (value3 != null) {
            stmt.bindDouble(12, value3);
        }
 
        Float value4 = entity.getValue4();
        if (value4 != null) {
            stmt.bindDouble(13, value4);
        }
 
        String strValue1 = entity.getStrValue1();
        if (strValue1 != null) {
            stmt.bindString(14, strValue1);
        }
 
        String strValue2 = entity.getStrValue2();
        if (strValue2 != null) {
            stmt.bindString(15, strValue2);
        }
 
        String strValue3 = entity.getStrValue3();
        if (strValue3 != null) {
            stmt.bindString(16, strValue3);
        }
 
        String strValue4 = entity.getStrValue4();
        if (strValue4 != null) {
            stmt.bindString(17, strValue4);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(18, source);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(19, note);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
 
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(22, childType);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both must bind the same value at the same index, or rows written through
     * the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double measure_time = entity.getMeasure_time();
        if (measure_time != null) {
            stmt.bindDouble(2, measure_time);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(3, create_time);
        }
 
        String customized = entity.getCustomized();
        if (customized != null) {
            stmt.bindString(4, customized);
        }
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getServerId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(8, uuid);
        }
        stmt.bindLong(9, entity.getIsvisible() ? 1L: 0L);
 
        Float value1 = entity.getValue1();
        if (value1 != null) {
            stmt.bindDouble(10, value1);
        }
 
        Float value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindDouble(11, value2);
        }
 
        Float value3 = entity.getValue3();
        if (value3 != null) {
            stmt.bindDouble(12, value3);
        }
 
        Float value4 = entity.getValue4();
        if (value4 != null) {
            stmt.bindDouble(13, value4);
        }
 
        String strValue1 = entity.getStrValue1();
        if (strValue1 != null) {
            stmt.bindString(14, strValue1);
        }
 
        String strValue2 = entity.getStrValue2();
        if (strValue2 != null) {
            stmt.bindString(15, strValue2);
        }
 
        String strValue3 = entity.getStrValue3();
        if (strValue3 != null) {
            stmt.bindString(16, strValue3);
        }
 
        String strValue4 = entity.getStrValue4();
        if (strValue4 != null) {
            stmt.bindString(17, strValue4);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(18, source);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(19, note);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
 
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(22, childType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at
        // offset+0. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataModel readEntity(Cursor cursor, int offset) {
        // Passes every column positionally, so the argument order must match DataModel's
        // constructor. Nullable columns check isNull first because getLong, getDouble and getFloat
        // return primitives and cannot express NULL. The primitive fields are read directly.
        DataModel entity = new DataModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // measure_time
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // create_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customized
            cursor.getInt(offset + 4), // state
            cursor.getInt(offset + 5), // version
            cursor.getLong(offset + 6), // serverId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uuid
            cursor.getShort(offset + 8) != 0, // isvisible
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // value1
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // value2
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // value3
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // value4
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // strValue1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // strValue2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // strValue3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // strValue4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // source
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // note
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // childType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataModel entity, int offset) {
        // Overwrites every field of an existing DataModel from the current row, with the same
        // offsets and null handling as the constructing readEntity. Keep the two in step when
        // columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeasure_time(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setCreate_time(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setCustomized(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setVersion(cursor.getInt(offset + 5));
        entity.setServerId(cursor.getLong(offset + 6));
        entity.setUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsvisible(cursor.getShort(offset + 8) != 0);
        entity.setValue1(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setValue2(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setValue3(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setValue4(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setStrValue1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStrValue2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStrValue3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStrValue4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSource(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNote(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChildType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * Receives the row id SQLite returned after an insert. Because _id is the row id, that number
     * is the entity's key and is stored back. For example, an entity inserted with a null id that
     * lands as row 42 then returns 42 from getId().
     */
    @Override
    protected final Long updateKeyAfterInsert(DataModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataModel entity) {
        // Returns null both for a null entity and for one that has not been given an id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataModel entity) {
        // Dereferences entity directly, so the argument must not be null; true means the entity
        // already carries an _id value.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true. This entity's setters let the key and fields be written back into an
        // existing object, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
