package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_message".
 */
public class CMessageModelDao extends AbstractDao<CMessageModel, Long> {

    public static final String TABLENAME = "c_message";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property To = new Property(1, String.class, "to", false, "TO");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Unread = new Property(3, boolean.class, "unread", false, "UNREAD");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Create_time = new Property(5, Double.class, "create_time", false, "CREATE_TIME");
        public final static Property Version = new Property(6, Integer.class, "version", false, "VERSION");
        public final static Property Category = new Property(7, String.class, "category", false, "CATEGORY");
        public final static Property Group_id = new Property(8, long.class, "group_id", false, "GROUP_ID");
        public final static Property Sender_id = new Property(9, String.class, "sender_id", false, "SENDER_ID");
        public final static Property Unreceived = new Property(10, boolean.class, "unreceived", false, "UNRECEIVED");
        public final static Property ServerId = new Property(11, int.class, "serverId", false, "SERVER_ID");
        public final static Property AudioDownloaded = new Property(12, int.class, "audioDownloaded", false, "AUDIO_DOWNLOADED");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
    }

    public CMessageModelDao(DaoConfig config) {
        super(config);
    }

    public CMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TO\" TEXT," + // 1: to
                "\"TYPE\" TEXT," + // 2: type
                "\"UNREAD\" INTEGER NOT NULL ," + // 3: unread
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATE_TIME\" REAL," + // 5: create_time
                "\"VERSION\" INTEGER," + // 6: version
                "\"CATEGORY\" TEXT," + // 7: category
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: group_id
                "\"SENDER_ID\" TEXT," + // 9: sender_id
                "\"UNRECEIVED\" INTEGER NOT NULL ," + // 10: unreceived
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 11: serverId
                "\"AUDIO_DOWNLOADED\" INTEGER NOT NULL ," + // 12: audioDownloaded
                "\"STATUS\" INTEGER NOT NULL );"); // 13: status
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMessageModel entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String to = entity.to;
        if (to != null) {
            stmt.bindString(2, to);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.unread ? 1L: 0L);
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Double create_time = entity.create_time;
        if (create_time != null) {
            stmt.bindDouble(6, create_time);
        }
 
        Integer version = entity.version;
        if (version != null) {
            stmt.bindLong(7, version);
        }
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(8, category);
        }
        stmt.bindLong(9, entity.group_id);
 
        String sender_id = entity.sender_id;
        if (sender_id != null) {
            stmt.bindString(10, sender_id);
        }
        stmt.bindLong(11, entity.unreceived ? 1L: 0L);
        stmt.bindLong(12, entity.serverId);
        stmt.bindLong(13, entity.audioDownloaded);
        stmt.bindLong(14, entity.status);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMessageModel entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String to = entity.to;
        if (to != null) {
            stmt.bindString(2, to);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.unread ? 1L: 0L);
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Double create_time = entity.create_time;
        if (create_time != null) {
            stmt.bindDouble(6, create_time);
        }
 
        Integer version = entity.version;
        if (version != null) {
            stmt.bindLong(7, version);
        }
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(8, category);
        }
        stmt.bindLong(9, entity.group_id);
 
        String sender_id = entity.sender_id;
        if (sender_id != null) {
            stmt.bindString(10, sender_id);
        }
        stmt.bindLong(11, entity.unreceived ? 1L: 0L);
        stmt.bindLong(12, entity.serverId);
        stmt.bindLong(13, entity.audioDownloaded);
        stmt.bindLong(14, entity.status);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CMessageModel readEntity(Cursor cursor, int offset) {
        CMessageModel entity = new CMessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // to
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getShort(offset + 3) != 0, // unread
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // create_time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.getLong(offset + 8), // group_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sender_id
            cursor.getShort(offset + 10) != 0, // unreceived
            cursor.getInt(offset + 11), // serverId
            cursor.getInt(offset + 12), // audioDownloaded
            cursor.getInt(offset + 13) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CMessageModel entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.to = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.unread = cursor.getShort(offset + 3) != 0;
        entity.content = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.create_time = cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5);
        entity.version = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.category = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.group_id = cursor.getLong(offset + 8);
        entity.sender_id = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.unreceived = cursor.getShort(offset + 10) != 0;
        entity.serverId = cursor.getInt(offset + 11);
        entity.audioDownloaded = cursor.getInt(offset + 12);
        entity.status = cursor.getInt(offset + 13);
     }

    @Override
    protected final Long updateKeyAfterInsert(CMessageModel entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CMessageModel entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CMessageModel entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
