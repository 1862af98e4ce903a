package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_group".
 */
public class Group4DbModelDao extends AbstractDao<Group4DbModel, Long> {

    public static final String TABLENAME = "c_group";

    public static class Properties {
        public final static Property Group_id = new Property(0, Long.class, "group_id", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Parent_id = new Property(4, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Is_management_group = new Property(5, boolean.class, "is_management_group", false, "IS_MANAGEMENT_GROUP");
        public final static Property Activated = new Property(6, boolean.class, "activated", false, "ACTIVATED");
        public final static Property G2u = new Property(7, String.class, "g2u", false, "G2U");
        public final static Property U2g = new Property(8, String.class, "u2g", false, "U2G");
        public final static Property Config_visit_handling_mode = new Property(9, String.class, "config_visit_handling_mode", false, "CONFIG_VISIT_HANDLING_MODE");
        public final static Property Config_provide_care_service = new Property(10, boolean.class, "config_provide_care_service", false, "CONFIG_PROVIDE_CARE_SERVICE");
        public final static Property Config_provide_visit_service = new Property(11, boolean.class, "config_provide_visit_service", false, "CONFIG_PROVIDE_VISIT_SERVICE");
        public final static Property LatestMsgId = new Property(12, long.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property LatestMsgTime = new Property(13, double.class, "latestMsgTime", false, "LATEST_MSG_TIME");
    }

    public Group4DbModelDao(DaoConfig config) {
        super(config);
    }

    public Group4DbModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_group\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: group_id
                "\"NAME\" TEXT," + // 1: name
                "\"DESC\" TEXT," + // 2: desc
                "\"LOGO\" TEXT," + // 3: logo
                "\"PARENT_ID\" INTEGER," + // 4: parent_id
                "\"IS_MANAGEMENT_GROUP\" INTEGER NOT NULL ," + // 5: is_management_group
                "\"ACTIVATED\" INTEGER NOT NULL ," + // 6: activated
                "\"G2U\" TEXT," + // 7: g2u
                "\"U2G\" TEXT," + // 8: u2g
                "\"CONFIG_VISIT_HANDLING_MODE\" TEXT," + // 9: config_visit_handling_mode
                "\"CONFIG_PROVIDE_CARE_SERVICE\" INTEGER NOT NULL ," + // 10: config_provide_care_service
                "\"CONFIG_PROVIDE_VISIT_SERVICE\" INTEGER NOT NULL ," + // 11: config_provide_visit_service
                "\"LATEST_MSG_ID\" INTEGER NOT NULL ," + // 12: latestMsgId
                "\"LATEST_MSG_TIME\" REAL NOT NULL );"); // 13: latestMsgTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group4DbModel entity) {
        stmt.clearBindings();
 
        Long group_id = entity.group_id;
        if (group_id != null) {
            stmt.bindLong(1, group_id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String logo = entity.logo;
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        Long parent_id = entity.parent_id;
        if (parent_id != null) {
            stmt.bindLong(5, parent_id);
        }
        stmt.bindLong(6, entity.is_management_group ? 1L: 0L);
        stmt.bindLong(7, entity.activated ? 1L: 0L);
 
        String g2u = entity.g2u;
        if (g2u != null) {
            stmt.bindString(8, g2u);
        }
 
        String u2g = entity.u2g;
        if (u2g != null) {
            stmt.bindString(9, u2g);
        }
 
        String config_visit_handling_mode = entity.config_visit_handling_mode;
        if (config_visit_handling_mode != null) {
            stmt.bindString(10, config_visit_handling_mode);
        }
        stmt.bindLong(11, entity.config_provide_care_service ? 1L: 0L);
        stmt.bindLong(12, entity.config_provide_visit_service ? 1L: 0L);
        stmt.bindLong(13, entity.latestMsgId);
        stmt.bindDouble(14, entity.latestMsgTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group4DbModel entity) {
        stmt.clearBindings();
 
        Long group_id = entity.group_id;
        if (group_id != null) {
            stmt.bindLong(1, group_id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String logo = entity.logo;
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        Long parent_id = entity.parent_id;
        if (parent_id != null) {
            stmt.bindLong(5, parent_id);
        }
        stmt.bindLong(6, entity.is_management_group ? 1L: 0L);
        stmt.bindLong(7, entity.activated ? 1L: 0L);
 
        String g2u = entity.g2u;
        if (g2u != null) {
            stmt.bindString(8, g2u);
        }
 
        String u2g = entity.u2g;
        if (u2g != null) {
            stmt.bindString(9, u2g);
        }
 
        String config_visit_handling_mode = entity.config_visit_handling_mode;
        if (config_visit_handling_mode != null) {
            stmt.bindString(10, config_visit_handling_mode);
        }
        stmt.bindLong(11, entity.config_provide_care_service ? 1L: 0L);
        stmt.bindLong(12, entity.config_provide_visit_service ? 1L: 0L);
        stmt.bindLong(13, entity.latestMsgId);
        stmt.bindDouble(14, entity.latestMsgTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Group4DbModel readEntity(Cursor cursor, int offset) {
        Group4DbModel entity = new Group4DbModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // group_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parent_id
            cursor.getShort(offset + 5) != 0, // is_management_group
            cursor.getShort(offset + 6) != 0, // activated
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // g2u
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // u2g
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // config_visit_handling_mode
            cursor.getShort(offset + 10) != 0, // config_provide_care_service
            cursor.getShort(offset + 11) != 0, // config_provide_visit_service
            cursor.getLong(offset + 12), // latestMsgId
            cursor.getDouble(offset + 13) // latestMsgTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group4DbModel entity, int offset) {
        entity.group_id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.desc = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.logo = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.parent_id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.is_management_group = cursor.getShort(offset + 5) != 0;
        entity.activated = cursor.getShort(offset + 6) != 0;
        entity.g2u = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.u2g = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.config_visit_handling_mode = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.config_provide_care_service = cursor.getShort(offset + 10) != 0;
        entity.config_provide_visit_service = cursor.getShort(offset + 11) != 0;
        entity.latestMsgId = cursor.getLong(offset + 12);
        entity.latestMsgTime = cursor.getDouble(offset + 13);
     }

    @Override
    protected final Long updateKeyAfterInsert(Group4DbModel entity, long rowId) {
        return entity.group_id;
    }

    @Override
    public Long getKey(Group4DbModel entity) {
        if(entity != null) {
            return entity.group_id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group4DbModel entity) {
        return entity.group_id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
