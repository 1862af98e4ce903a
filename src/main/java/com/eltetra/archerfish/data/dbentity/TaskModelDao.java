/*
 * Maps TaskModel objects to rows of the SQLite table c_task through greenDAO's AbstractDao, which
 * calls the methods below. Properties gives each of the 22 fields an ordinal that equals its
 * column position. createTable and dropTable manage the schema. The two bindValues overloads write
 * an entity into statement parameters in that same order, and the readEntity methods read the
 * fields back from a cursor starting at a given offset. The _id column is the key: readKey and
 * getKey read it, and it is filled from the SQLite row id after an insert, so any column change
 * must be made at the same position in every one of these places.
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
 * The key type is Long, so a task without an id has a null key; bindValues leaves such a key
 * unbound, and hasKey reports it as keyless.
 */
public class TaskModelDao extends AbstractDao<TaskModel, Long> {

    /**
     * createTable and dropTable spell out "c_task" literally rather than using this constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "c_task";

    /**
     * Properties of entity TaskModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the cursor offset used by readEntity and one less than the bind index used by
         * bindValues; for example, Title has ordinal 7, is read at offset + 7 and is bound at
         * index 8. Only this property is flagged as the primary key, and it maps to the _id column
         * rather than TASK_ID.
         */
        public final static Property Task_id = new Property(0, Long.class, "task_id", true, "_id");
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property Create_time = new Property(2, Double.class, "create_time", false, "CREATE_TIME");
        public final static Property Modified_time = new Property(3, Double.class, "modified_time", false, "MODIFIED_TIME");
        /**
         * The int properties (group_id, version, priority, newComment, newAttachment) match the
         * NOT NULL INTEGER columns, so they are bound and read without a null check.
         */
        public final static Property Group_id = new Property(4, int.class, "group_id", false, "GROUP_ID");
        public final static Property Patient_id = new Property(5, String.class, "patient_id", false, "PATIENT_ID");
        public final static Property Creator_id = new Property(6, String.class, "creator_id", false, "CREATOR_ID");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property Version = new Property(9, int.class, "version", false, "VERSION");
        public final static Property Due_time = new Property(10, Double.class, "due_time", false, "DUE_TIME");
        public final static Property Close_time = new Property(11, Double.class, "close_time", false, "CLOSE_TIME");
        public final static Property Priority = new Property(12, int.class, "priority", false, "PRIORITY");
        /**
         * DESC is an SQL keyword; createTable can use it as a column name only because every
         * column name there is wrapped in double quotes.
         */
        public final static Property Desc = new Property(13, String.class, "desc", false, "DESC");
        public final static Property Start_time = new Property(14, Double.class, "start_time", false, "START_TIME");
        public final static Property Terminator_id = new Property(15, String.class, "terminator_id", false, "TERMINATOR_ID");
        public final static Property Assignee = new Property(16, String.class, "assignee", false, "ASSIGNEE");
        public final static Property Comment = new Property(17, String.class, "comment", false, "COMMENT");
        public final static Property Attachment = new Property(18, String.class, "attachment", false, "ATTACHMENT");
        public final static Property NewComment = new Property(19, int.class, "newComment", false, "NEW_COMMENT");
        public final static Property NewAttachment = new Property(20, int.class, "newAttachment", false, "NEW_ATTACHMENT");
        public final static Property Task_action = new Property(21, String.class, "task_action", false, "TASK_ACTION");
    }


    public TaskModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao along with the config; the other constructor passes the
     * config alone.
     */
    public TaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "c_task" (...),
        // which has no effect when the table already exists; with false, SQLite rejects the
        // statement if the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
        // This is why inserting a row with a NULL _id gets a new id, and why updateKeyAfterInsert
        // can store rowId as the task id.
        db.execSQL("CREATE TABLE " + constraint + "\"c_task\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: task_id
                "\"CATEGORY\" TEXT," + // 1: category
                "\"CREATE_TIME\" REAL," + // 2: create_time
                "\"MODIFIED_TIME\" REAL," + // 3: modified_time
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 4: group_id
                "\"PATIENT_ID\" TEXT," + // 5: patient_id
                "\"CREATOR_ID\" TEXT," + // 6: creator_id
                "\"TITLE\" TEXT," + // 7: title
                "\"STATUS\" TEXT," + // 8: status
                "\"VERSION\" INTEGER NOT NULL ," + // 9: version
                "\"DUE_TIME\" REAL," + // 10: due_time
                "\"CLOSE_TIME\" REAL," + // 11: close_time
                "\"PRIORITY\" INTEGER NOT NULL ," + // 12: priority
                "\"DESC\" TEXT," + // 13: desc
                "\"START_TIME\" REAL," + // 14: start_time
                "\"TERMINATOR_ID\" TEXT," + // 15: terminator_id
                "\"ASSIGNEE\" TEXT," + // 16: assignee
                "\"COMMENT\" TEXT," + // 17: comment
                "\"ATTACHMENT\" TEXT," + // 18: attachment
                "\"NEW_COMMENT\" INTEGER NOT NULL ," + // 19: newComment
                "\"NEW_ATTACHMENT\" INTEGER NOT NULL ," + // 20: newAttachment
                "\"TASK_ACTION\" TEXT);"); // 21: task_action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "c_task", which SQLite rejects if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_task\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskModel entity) {
        // Clearing resets every parameter to NULL. Null fields are skipped below rather than
        // bound, so without this step a reused statement would keep the previous entity's value at
        // those indexes.
        stmt.clearBindings();
 
        // Bind indexes are 1-based and follow the column order of createTable, so index n holds
        // the property with ordinal n - 1. A null task_id leaves parameter 1 NULL, so SQLite
        // assigns a new row id on insert.
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, category);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(3, create_time);
        }
 
        Double modified_time = entity.getModified_time();
        if (modified_time != null) {
            stmt.bindDouble(4, modified_time);
        }
        // Primitive ints cannot be null, so they are bound unconditionally and always satisfy the
        // NOT NULL constraint.
        stmt.bindLong(5, entity.getGroup_id());
 
        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(6, patient_id);
        }
 
        String creator_id = entity.getCreator_id();
        if (creator_id != null) {
            stmt.bindString(7, creator_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        stmt.bindLong(10, entity.getVersion());
 
        Double due_time = entity.getDue_time();
        if (due_time != null) {
            stmt.bindDouble(11, due_time);
        }
 
        Double close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindDouble(12, close_time);
        }
        stmt.bindLong(13, entity.getPriority());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(14, desc);
        }
 
        Double start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindDouble(15, start_time);
        }
 
        String terminator_id = entity.getTerminator_id();
        if (terminator_id != null) {
            stmt.bindString(16, terminator_id);
        }
 
        String assignee = entity.getAssignee();
        if (assignee != null) {
            stmt.bindString(17, assignee);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(18, comment);
        }
 
        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(19, attachment);
        }
        // newComment and newAttachment go to indexes 20 and 21, the last two NOT NULL columns;
        // task_action follows at 22.
        stmt.bindLong(20, entity.getNewComment());
        stmt.bindLong(21, entity.getNewAttachment());
 
        String task_action = entity.getTask_action();
        if (task_action != null) {
            stmt.bindString(22, task_action);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskModel entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. The two must stay identical in index order and null handling, or rows
        // will differ depending on which statement type is used.
        stmt.clearBindings();
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, category);
        }
 
        Double create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindDouble(3, create_time);
        }
 
        Double modified_time = entity.getModified_time();
        if (modified_time != null) {
            stmt.bindDouble(4, modified_time);
        }
        stmt.bindLong(5, entity.getGroup_id());
 
        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(6, patient_id);
        }
 
        String creator_id = entity.getCreator_id();
        if (creator_id != null) {
            stmt.bindString(7, creator_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        stmt.bindLong(10, entity.getVersion());
 
        Double due_time = entity.getDue_time();
        if (due_time != null) {
            stmt.bindDouble(11, due_time);
        }
 
        Double close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindDouble(12, close_time);
        }
        stmt.bindLong(13, entity.getPriority());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(14, desc);
        }
 
        Double start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindDouble(15, start_time);
        }
 
        String terminator_id = entity.getTerminator_id();
        if (terminator_id != null) {
            stmt.bindString(16, terminator_id);
        }
 
        String assignee = entity.getAssignee();
        if (assignee != null) {
            stmt.bindString(17, assignee);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(18, comment);
        }
 
        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(19, attachment);
        }
        stmt.bindLong(20, entity.getNewComment());
        stmt.bindLong(21, entity.getNewAttachment());
 
        String task_action = entity.getTask_action();
        if (task_action != null) {
            stmt.bindString(22, task_action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so the key is at offset +
        // 0. A NULL _id gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 22-argument constructor in column order. Nullable
        // columns become null through isNull, while the int columns use getInt directly. With
        // offset 0, title is column 7; if a query puts other columns first, the offset shifts
        // every index by the same amount.
        TaskModel entity = new TaskModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // task_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // create_time
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // modified_time
            cursor.getInt(offset + 4), // group_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // patient_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creator_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.getInt(offset + 9), // version
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // due_time
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // close_time
            cursor.getInt(offset + 12), // priority
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // desc
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // start_time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // terminator_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // assignee
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // comment
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // attachment
            cursor.getInt(offset + 19), // newComment
            cursor.getInt(offset + 20), // newAttachment
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // task_action
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskModel entity, int offset) {
        // Fills an existing entity in place instead of allocating one, reading the same offsets as
        // the constructor variant. Every field is overwritten, including the key.
        entity.setTask_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_time(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setModified_time(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setGroup_id(cursor.getInt(offset + 4));
        entity.setPatient_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreator_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.getInt(offset + 9));
        entity.setDue_time(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setClose_time(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setPriority(cursor.getInt(offset + 12));
        entity.setDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStart_time(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setTerminator_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAssignee(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setComment(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAttachment(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNewComment(cursor.getInt(offset + 19));
        entity.setNewAttachment(cursor.getInt(offset + 20));
        entity.setTask_action(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskModel entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Because _id aliases the row id, writing
        // it into task_id makes the entity match its row; for example, inserting with a null id
        // that lands in row 42 leaves task_id = 42.
        entity.setTask_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTask_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TaskModel entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must be non-null. A
        // task whose id is null counts as having no key.
        return entity.getTask_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so AbstractDao treats TaskModel instances as modifiable rather than
        // read-only.
        return true;
    }
    
}
