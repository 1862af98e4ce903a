// Stand-in for the QN scale SDK, which is not served: the measured person.
package com.qn.device.out;

import com.qingniu.scale.model.BleUser;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;

import java.util.Date;

public class QNUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private UserShape userShape = UserShape.SHAPE_NONE;
    private UserGoal userGoal = UserGoal.GOAL_NONE;
    private double clothesWeight;
    private int index;
    private int secret;
    private int selfhood = -1;
    private boolean indicateDis = true;
    private boolean measureFat = true;

    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape,
                            UserGoal userGoal, double clothesWeight, int bmrLevelIndex, int bmrCalculateSecret, QNIndicateConfig indicateConfig) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        return this;
    }

    /** Null when the gender is neither "male" nor "female". */
    public BleUser toBleUser(QNUser user, boolean isUserScale) {
        if (!"male".equals(user.gender) && !"female".equals(user.gender)) return null;
        BleUser b = new BleUser();
        b.setHeight(user.height);
        b.setGender("male".equals(user.gender) ? 1 : 0);
        b.setBirthday(user.birthDay);
        b.setAthleteType(user.athleteType);
        b.setUserIndex(isUserScale ? user.index : 0);
        b.setUserKey(user.secret);
        return b;
    }

    public void setBleUser(BleUser b) {
        height = b.getHeight();
        gender = b.getGender() == 1 ? "male" : "female";
        birthDay = b.getBirthday();
        athleteType = b.getAthleteType();
        index = b.getUserIndex();
        indicateDis = !b.isHideIndicator();
        measureFat = !b.isCloseMeasureBodyFat();
    }

    public Date getBirthDay() { return birthDay; }
    public String getGender() { return gender; }
    public int getIndex() { return index; }
    public int getSecret() { return secret; }
    public int getSelfhood() { return selfhood; }
    public boolean isSelfhoodValid() { return selfhood >= 0; }
    public UserShape getUserShape() { return userShape; }
    public UserGoal getUserGoal() { return userGoal; }
    public boolean isAdjustBodyAge() { return false; }
    public boolean isIndicateDis() { return indicateDis; }
    public boolean isMeasureFat() { return measureFat; }

    @Override
    public String toString() {
        return "QNUser{id=" + userId + ", height=" + height + ", gender=" + gender + ", birthDay=" + birthDay + "}";
    }
}
