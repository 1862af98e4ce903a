package com.eltetra.archerfish.data.dbentity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blackListModelDaoConfig;
    private final DaoConfig cMessageModelDaoConfig;
    private final DaoConfig dataModelDaoConfig;
    private final DaoConfig deviceMappingModelDaoConfig;
    private final DaoConfig districtModelDaoConfig;
    private final DaoConfig group4DbModelDaoConfig;
    private final DaoConfig groupContactModelDaoConfig;
    private final DaoConfig medicalDeviceModelDaoConfig;
    private final DaoConfig readMessageIDModelDaoConfig;
    private final DaoConfig taskModelDaoConfig;
    private final DaoConfig visitStatusModelDaoConfig;

    private final BlackListModelDao blackListModelDao;
    private final CMessageModelDao cMessageModelDao;
    private final DataModelDao dataModelDao;
    private final DeviceMappingModelDao deviceMappingModelDao;
    private final DistrictModelDao districtModelDao;
    private final Group4DbModelDao group4DbModelDao;
    private final GroupContactModelDao groupContactModelDao;
    private final MedicalDeviceModelDao medicalDeviceModelDao;
    private final ReadMessageIDModelDao readMessageIDModelDao;
    private final TaskModelDao taskModelDao;
    private final VisitStatusModelDao visitStatusModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        blackListModelDaoConfig = daoConfigMap.get(BlackListModelDao.class).clone();
        blackListModelDaoConfig.initIdentityScope(type);

        cMessageModelDaoConfig = daoConfigMap.get(CMessageModelDao.class).clone();
        cMessageModelDaoConfig.initIdentityScope(type);

        dataModelDaoConfig = daoConfigMap.get(DataModelDao.class).clone();
        dataModelDaoConfig.initIdentityScope(type);

        deviceMappingModelDaoConfig = daoConfigMap.get(DeviceMappingModelDao.class).clone();
        deviceMappingModelDaoConfig.initIdentityScope(type);

        districtModelDaoConfig = daoConfigMap.get(DistrictModelDao.class).clone();
        districtModelDaoConfig.initIdentityScope(type);

        group4DbModelDaoConfig = daoConfigMap.get(Group4DbModelDao.class).clone();
        group4DbModelDaoConfig.initIdentityScope(type);

        groupContactModelDaoConfig = daoConfigMap.get(GroupContactModelDao.class).clone();
        groupContactModelDaoConfig.initIdentityScope(type);

        medicalDeviceModelDaoConfig = daoConfigMap.get(MedicalDeviceModelDao.class).clone();
        medicalDeviceModelDaoConfig.initIdentityScope(type);

        readMessageIDModelDaoConfig = daoConfigMap.get(ReadMessageIDModelDao.class).clone();
        readMessageIDModelDaoConfig.initIdentityScope(type);

        taskModelDaoConfig = daoConfigMap.get(TaskModelDao.class).clone();
        taskModelDaoConfig.initIdentityScope(type);

        visitStatusModelDaoConfig = daoConfigMap.get(VisitStatusModelDao.class).clone();
        visitStatusModelDaoConfig.initIdentityScope(type);

        blackListModelDao = new BlackListModelDao(blackListModelDaoConfig, this);
        cMessageModelDao = new CMessageModelDao(cMessageModelDaoConfig, this);
        dataModelDao = new DataModelDao(dataModelDaoConfig, this);
        deviceMappingModelDao = new DeviceMappingModelDao(deviceMappingModelDaoConfig, this);
        districtModelDao = new DistrictModelDao(districtModelDaoConfig, this);
        group4DbModelDao = new Group4DbModelDao(group4DbModelDaoConfig, this);
        groupContactModelDao = new GroupContactModelDao(groupContactModelDaoConfig, this);
        medicalDeviceModelDao = new MedicalDeviceModelDao(medicalDeviceModelDaoConfig, this);
        readMessageIDModelDao = new ReadMessageIDModelDao(readMessageIDModelDaoConfig, this);
        taskModelDao = new TaskModelDao(taskModelDaoConfig, this);
        visitStatusModelDao = new VisitStatusModelDao(visitStatusModelDaoConfig, this);

        registerDao(BlackListModel.class, blackListModelDao);
        registerDao(CMessageModel.class, cMessageModelDao);
        registerDao(DataModel.class, dataModelDao);
        registerDao(DeviceMappingModel.class, deviceMappingModelDao);
        registerDao(DistrictModel.class, districtModelDao);
        registerDao(Group4DbModel.class, group4DbModelDao);
        registerDao(GroupContactModel.class, groupContactModelDao);
        registerDao(MedicalDeviceModel.class, medicalDeviceModelDao);
        registerDao(ReadMessageIDModel.class, readMessageIDModelDao);
        registerDao(TaskModel.class, taskModelDao);
        registerDao(VisitStatusModel.class, visitStatusModelDao);
    }

    public void clear() {
        blackListModelDaoConfig.clearIdentityScope();
        cMessageModelDaoConfig.clearIdentityScope();
        dataModelDaoConfig.clearIdentityScope();
        deviceMappingModelDaoConfig.clearIdentityScope();
        districtModelDaoConfig.clearIdentityScope();
        group4DbModelDaoConfig.clearIdentityScope();
        groupContactModelDaoConfig.clearIdentityScope();
        medicalDeviceModelDaoConfig.clearIdentityScope();
        readMessageIDModelDaoConfig.clearIdentityScope();
        taskModelDaoConfig.clearIdentityScope();
        visitStatusModelDaoConfig.clearIdentityScope();
    }

    public BlackListModelDao getBlackListModelDao() {
        return blackListModelDao;
    }

    public CMessageModelDao getCMessageModelDao() {
        return cMessageModelDao;
    }

    public DataModelDao getDataModelDao() {
        return dataModelDao;
    }

    public DeviceMappingModelDao getDeviceMappingModelDao() {
        return deviceMappingModelDao;
    }

    public DistrictModelDao getDistrictModelDao() {
        return districtModelDao;
    }

    public Group4DbModelDao getGroup4DbModelDao() {
        return group4DbModelDao;
    }

    public GroupContactModelDao getGroupContactModelDao() {
        return groupContactModelDao;
    }

    public MedicalDeviceModelDao getMedicalDeviceModelDao() {
        return medicalDeviceModelDao;
    }

    public ReadMessageIDModelDao getReadMessageIDModelDao() {
        return readMessageIDModelDao;
    }

    public TaskModelDao getTaskModelDao() {
        return taskModelDao;
    }

    public VisitStatusModelDao getVisitStatusModelDao() {
        return visitStatusModelDao;
    }

}
