package com.eltetra.archerfish.data.dbentity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "c_medical_device".
 */
public class MedicalDeviceModelDao extends AbstractDao<MedicalDeviceModel, String> {

    public static final String TABLENAME = "c_medical_device";

    public static class Properties {
        public final static Property Category = new Property(0, String.class, "category", false, "CATEGORY");
        public final static Property CategoryDisplayName = new Property(1, String.class, "categoryDisplayName", false, "CATEGORY_DISPLAY_NAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property BtProtocol = new Property(3, String.class, "btProtocol", false, "BT_PROTOCOL");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", true, "DEVICE_NAME");
        public final static Property Binding = new Property(5, int.class, "binding", false, "BINDING");
        public final static Property Vendor = new Property(6, String.class, "vendor", false, "VENDOR");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
    }

    public MedicalDeviceModelDao(DaoConfig config) {
        super(config);
    }

    public MedicalDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"c_medical_device\" (" + //
                "\"CATEGORY\" TEXT," + // 0: category
                "\"CATEGORY_DISPLAY_NAME\" TEXT," + // 1: categoryDisplayName
                "\"MODEL\" TEXT," + // 2: model
                "\"BT_PROTOCOL\" TEXT," + // 3: btProtocol
                "\"DEVICE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 4: deviceName
                "\"BINDING\" INTEGER NOT NULL ," + // 5: binding
                "\"VENDOR\" TEXT," + // 6: vendor
                "\"REMARK\" TEXT);"); // 7: remark
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"c_medical_device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedicalDeviceModel entity) {
        stmt.clearBindings();
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(1, category);
        }
 
        String categoryDisplayName = entity.categoryDisplayName;
        if (categoryDisplayName != null) {
            stmt.bindString(2, categoryDisplayName);
        }
 
        String model = entity.model;
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String btProtocol = entity.btProtocol;
        if (btProtocol != null) {
            stmt.bindString(4, btProtocol);
        }
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
        stmt.bindLong(6, entity.binding);
 
        String vendor = entity.vendor;
        if (vendor != null) {
            stmt.bindString(7, vendor);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MedicalDeviceModel entity) {
        stmt.clearBindings();
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(1, category);
        }
 
        String categoryDisplayName = entity.categoryDisplayName;
        if (categoryDisplayName != null) {
            stmt.bindString(2, categoryDisplayName);
        }
 
        String model = entity.model;
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String btProtocol = entity.btProtocol;
        if (btProtocol != null) {
            stmt.bindString(4, btProtocol);
        }
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
        stmt.bindLong(6, entity.binding);
 
        String vendor = entity.vendor;
        if (vendor != null) {
            stmt.bindString(7, vendor);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    @Override
    public MedicalDeviceModel readEntity(Cursor cursor, int offset) {
        MedicalDeviceModel entity = new MedicalDeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // category
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryDisplayName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // btProtocol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceName
            cursor.getInt(offset + 5), // binding
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vendor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MedicalDeviceModel entity, int offset) {
        entity.category = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.categoryDisplayName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.model = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.btProtocol = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.deviceName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.binding = cursor.getInt(offset + 5);
        entity.vendor = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.remark = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
     }

    @Override
    protected final String updateKeyAfterInsert(MedicalDeviceModel entity, long rowId) {
        return entity.deviceName;
    }

    @Override
    public String getKey(MedicalDeviceModel entity) {
        if(entity != null) {
            return entity.deviceName;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedicalDeviceModel entity) {
        return entity.deviceName != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
