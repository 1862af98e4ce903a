/*
 * Maps VisitStatusModel objects to rows of the SQLite table t_visit through greenDAO's
 * AbstractDao, keyed by a nullable Long in the _id column. createTable and dropTable manage the
 * schema. The two bindValues overloads write an object's eleven fields into insert and update
 * statements. readKey and the two readEntity methods read those fields back from a cursor. Four
 * sequences must stay in step: the Properties ordinals, the column order in createTable, the bind
 * positions and the cursor offsets. Property n is bound at position n+1 and read at cursor column
 * offset+n. updateKeyAfterInsert copies the row id SQLite assigns back into the object.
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
 * DAO for table "t_visit".
*/
public class VisitStatusModelDao extends AbstractDao<VisitStatusModel, Long> {

    /**
     * Table name shared by createTable, dropTable and the DAO's generated SQL.
     */
    public static final String TABLENAME = "t_visit";

    /**
     * Properties of entity VisitStatusModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Id is the only key property. Because it is a nullable Long, an unsaved
         * object can leave it null and let SQLite pick the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Status is a primitive int. Its column is therefore NOT NULL, it is always bound, and it
         * is read back without a null check.
         */
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(2, Double.class, "createTime", false, "CREATE_TIME");
        public final static Property TerminatedTime = new Property(3, Double.class, "terminatedTime", false, "TERMINATED_TIME");
        public final static Property TerminatedReason = new Property(4, String.class, "terminatedReason", false, "TERMINATED_REASON");
        public final static Property DeadlineTime = new Property(5, Double.class, "deadlineTime", false, "DEADLINE_TIME");
        /**
         * ExpireTime is the only time property stored as Long/INTEGER; the other times are
         * Double/REAL. Code that compares them must convert.
         */
        public final static Property ExpireTime = new Property(6, Long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property LocalModifyTime = new Property(7, Double.class, "localModifyTime", false, "LOCAL_MODIFY_TIME");
        public final static Property StartTime = new Property(8, Double.class, "startTime", false, "START_TIME");
        public final static Property SimpleTitle = new Property(9, String.class, "simpleTitle", false, "SIMPLE_TITLE");
        public final static Property SimpleDescription = new Property(10, String.class, "simpleDescription", false, "SIMPLE_DESCRIPTION");
    }

    public VisitStatusModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware variant, so the DAO can belong to a DaoSession.
     */
    public VisitStatusModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes _id an alias of SQLite's rowid. An insert that leaves
        // _id NULL therefore receives a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"CREATE_TIME\" REAL," + // 2: createTime
                "\"TERMINATED_TIME\" REAL," + // 3: terminatedTime
                "\"TERMINATED_REASON\" TEXT," + // 4: terminatedReason
                "\"DEADLINE_TIME\" REAL," + // 5: deadlineTime
                "\"EXPIRE_TIME\" INTEGER," + // 6: expireTime
                "\"LOCAL_MODIFY_TIME\" REAL," + // 7: localModifyTime
                "\"START_TIME\" REAL," + // 8: startTime
                "\"SIMPLE_TITLE\" TEXT," + // 9: simpleTitle
                "\"SIMPLE_DESCRIPTION\" TEXT);"); // 10: simpleDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "t_visit".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields to 1-based positions that match the column order (id 1 through
     * simpleDescription 11). A null field is simply not bound, so after clearBindings that
     * parameter is NULL. A null id inserted this way makes SQLite assign the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitStatusModel entity) {
        // The statement is reused across objects. Without clearing, a null field would keep the
        // previous object's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because status is a primitive and the column is NOT NULL.
        stmt.bindLong(2, entity.getStatus());
 
        Double createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindDouble(3, createTime);
        }
 
        Double terminatedTime = entity.getTerminatedTime();
        if (terminatedTime != null) {
            stmt.bindDouble(4, terminatedTime);
        }
 
        String terminatedReason = entity.getTerminatedReason();
        if (terminatedReason != null) {
            stmt.bindString(5, terminatedReason);
        }
 
        Double deadlineTime = entity.getDeadlineTime();
        if (deadlineTime != null) {
            stmt.bindDouble(6, deadlineTime);
        }
 
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            // expireTime is bound as an integer, unlike the REAL time columns around it.
            stmt.bindLong(7, expireTime);
        }
 
        Double localModifyTime = entity.getLocalModifyTime();
        if (localModifyTime != null) {
            stmt.bindDouble(8, localModifyTime);
        }
 
        Double startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindDouble(9, startTime);
        }
 
        String simpleTitle = entity.getSimpleTitle();
        if (simpleTitle != null) {
            stmt.bindString(10, simpleTitle);
        }
 
        String simpleDescription = entity.getSimpleDescription();
        if (simpleDescription != null) {
            stmt.bindString(11, simpleDescription);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. The two
     * must be edited together or inserts and updates will differ by path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitStatusModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
 
        Double createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindDouble(3, createTime);
        }
 
        Double terminatedTime = entity.getTerminatedTime();
        if (terminatedTime != null) {
            stmt.bindDouble(4, terminatedTime);
        }
 
        String terminatedReason = entity.getTerminatedReason();
        if (terminatedReason != null) {
            stmt.bindString(5, terminatedReason);
        }
 
        Double deadlineTime = entity.getDeadlineTime();
        if (deadlineTime != null) {
            stmt.bindDouble(6, deadlineTime);
        }
 
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(7, expireTime);
        }
 
        Double localModifyTime = entity.getLocalModifyTime();
        if (localModifyTime != null) {
            stmt.bindDouble(8, localModifyTime);
        }
 
        Double startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindDouble(9, startTime);
        }
 
        String simpleTitle = entity.getSimpleTitle();
        if (simpleTitle != null) {
            stmt.bindString(10, simpleTitle);
        }
 
        String simpleDescription = entity.getSimpleDescription();
        if (simpleDescription != null) {
            stmt.bindString(11, simpleDescription);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this object's columns begin, so the key is column
        // offset+0. It is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VisitStatusModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the VisitStatusModel constructor order. Each isNull check turns SQL
        // NULL into Java null, since getLong, getDouble and getInt cannot return null.
        VisitStatusModel entity = new VisitStatusModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // terminatedTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // terminatedReason
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // deadlineTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // expireTime
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // localModifyTime
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // startTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // simpleTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // simpleDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitStatusModel entity, int offset) {
        // Refills an existing object in place from the same columns and offsets as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No null check, matching the NOT NULL status column.
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setTerminatedTime(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setTerminatedReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeadlineTime(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setExpireTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalModifyTime(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setSimpleTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSimpleDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitStatusModel entity, long rowId) {
        // rowId is the id SQLite gave the new row, which is also _id because _id aliases rowid.
        // For example, rowId 42 sets id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitStatusModel entity) {
        // A null object yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VisitStatusModel entity) {
        // An object whose id is still null counts as having no key, as before its first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO run update and refresh on this type.
        return true;
    }

}
