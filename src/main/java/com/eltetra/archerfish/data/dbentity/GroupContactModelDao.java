package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_group_contact".
 */
public class GroupContactModelDao extends AbstractDao<GroupContactModel, String> {

    public static final String TABLENAME = "c_group_contact";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Group_id = new Property(2, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Biography = new Property(5, String.class, "biography", false, "BIOGRAPHY");
        public final static Property Contact_phone = new Property(6, String.class, "contact_phone", false, "CONTACT_PHONE");
        public final static Property Created = new Property(7, Double.class, "created", false, "CREATED");
        public final static Property Display_name = new Property(8, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Dob = new Property(9, String.class, "dob", false, "DOB");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property Firstname = new Property(11, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(12, String.class, "lastname", false, "LASTNAME");
        public final static Property Gender = new Property(13, String.class, "gender", false, "GENDER");
        public final static Property Height = new Property(14, Float.class, "height", false, "HEIGHT");
        public final static Property Is_staff = new Property(15, boolean.class, "is_staff", false, "IS_STAFF");
        public final static Property Handle_visit = new Property(16, boolean.class, "handle_visit", false, "HANDLE_VISIT");
        public final static Property Language = new Property(17, String.class, "language", false, "LANGUAGE");
        public final static Property Permission = new Property(18, String.class, "permission", false, "PERMISSION");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property Permission_set_alias = new Property(20, String.class, "permission_set_alias", false, "PERMISSION_SET_ALIAS");
    }

    public GroupContactModelDao(DaoConfig config) {
        super(config);
    }

    public GroupContactModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_group_contact\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"GROUP_ID\" INTEGER," + // 2: group_id
                "\"ADDRESS\" TEXT," + // 3: address
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"BIOGRAPHY\" TEXT," + // 5: biography
                "\"CONTACT_PHONE\" TEXT," + // 6: contact_phone
                "\"CREATED\" REAL," + // 7: created
                "\"DISPLAY_NAME\" TEXT," + // 8: display_name
                "\"DOB\" TEXT," + // 9: dob
                "\"EMAIL\" TEXT," + // 10: email
                "\"FIRSTNAME\" TEXT," + // 11: firstname
                "\"LASTNAME\" TEXT," + // 12: lastname
                "\"GENDER\" TEXT," + // 13: gender
                "\"HEIGHT\" REAL," + // 14: height
                "\"IS_STAFF\" INTEGER NOT NULL ," + // 15: is_staff
                "\"HANDLE_VISIT\" INTEGER NOT NULL ," + // 16: handle_visit
                "\"LANGUAGE\" TEXT," + // 17: language
                "\"PERMISSION\" TEXT," + // 18: permission
                "\"STATUS\" INTEGER NOT NULL ," + // 19: status
                "\"PERMISSION_SET_ALIAS\" TEXT);"); // 20: permission_set_alias
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_group_contact\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupContactModel entity) {
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        Long group_id = entity.group_id;
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String biography = entity.biography;
        if (biography != null) {
            stmt.bindString(6, biography);
        }
 
        String contact_phone = entity.contact_phone;
        if (contact_phone != null) {
            stmt.bindString(7, contact_phone);
        }
 
        Double created = entity.created;
        if (created != null) {
            stmt.bindDouble(8, created);
        }
 
        String display_name = entity.display_name;
        if (display_name != null) {
            stmt.bindString(9, display_name);
        }
 
        String dob = entity.dob;
        if (dob != null) {
            stmt.bindString(10, dob);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(11, email);
        }
 
        String firstname = entity.firstname;
        if (firstname != null) {
            stmt.bindString(12, firstname);
        }
 
        String lastname = entity.lastname;
        if (lastname != null) {
            stmt.bindString(13, lastname);
        }
 
        String gender = entity.gender;
        if (gender != null) {
            stmt.bindString(14, gender);
        }
 
        Float height = entity.height;
        if (height != null) {
            stmt.bindDouble(15, height);
        }
        stmt.bindLong(16, entity.is_staff ? 1L: 0L);
        stmt.bindLong(17, entity.handle_visit ? 1L: 0L);
 
        String language = entity.language;
        if (language != null) {
            stmt.bindString(18, language);
        }
 
        String permission = entity.permission;
        if (permission != null) {
            stmt.bindString(19, permission);
        }
        stmt.bindLong(20, entity.status);
 
        String permission_set_alias = entity.permission_set_alias;
        if (permission_set_alias != null) {
            stmt.bindString(21, permission_set_alias);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupContactModel entity) {
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        Long group_id = entity.group_id;
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String biography = entity.biography;
        if (biography != null) {
            stmt.bindString(6, biography);
        }
 
        String contact_phone = entity.contact_phone;
        if (contact_phone != null) {
            stmt.bindString(7, contact_phone);
        }
 
        Double created = entity.created;
        if (created != null) {
            stmt.bindDouble(8, created);
        }
 
        String display_name = entity.display_name;
        if (display_name != null) {
            stmt.bindString(9, display_name);
        }
 
        String dob = entity.dob;
        if (dob != null) {
            stmt.bindString(10, dob);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(11, email);
        }
 
        String firstname = entity.firstname;
        if (firstname != null) {
            stmt.bindString(12, firstname);
        }
 
        String lastname = entity.lastname;
        if (lastname != null) {
            stmt.bindString(13, lastname);
        }
 
        String gender = entity.gender;
        if (gender != null) {
            stmt.bindString(14, gender);
        }
 
        Float height = entity.height;
        if (height != null) {
            stmt.bindDouble(15, height);
        }
        stmt.bindLong(16, entity.is_staff ? 1L: 0L);
        stmt.bindLong(17, entity.handle_visit ? 1L: 0L);
 
        String language = entity.language;
        if (language != null) {
            stmt.bindString(18, language);
        }
 
        String permission = entity.permission;
        if (permission != null) {
            stmt.bindString(19, permission);
        }
        stmt.bindLong(20, entity.status);
 
        String permission_set_alias = entity.permission_set_alias;
        if (permission_set_alias != null) {
            stmt.bindString(21, permission_set_alias);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GroupContactModel readEntity(Cursor cursor, int offset) {
        GroupContactModel entity = new GroupContactModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // biography
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact_phone
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // created
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // display_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dob
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // firstname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastname
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // gender
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // height
            cursor.getShort(offset + 15) != 0, // is_staff
            cursor.getShort(offset + 16) != 0, // handle_visit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // language
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // permission
            cursor.getInt(offset + 19), // status
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // permission_set_alias
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupContactModel entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.user_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.group_id = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.address = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.biography = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.contact_phone = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.created = cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7);
        entity.display_name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.dob = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.email = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.firstname = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.lastname = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.gender = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.height = cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14);
        entity.is_staff = cursor.getShort(offset + 15) != 0;
        entity.handle_visit = cursor.getShort(offset + 16) != 0;
        entity.language = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.permission = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.status = cursor.getInt(offset + 19);
        entity.permission_set_alias = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
     }

    @Override
    protected final String updateKeyAfterInsert(GroupContactModel entity, long rowId) {
        return entity.id;
    }

    @Override
    public String getKey(GroupContactModel entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupContactModel entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
