/*
 * Plain data holder for one row of the c_black_list table, which BlackListModelDao maps. Its
 * fields are public and are also exposed through the getters and setters the DAO calls.
 */
package com.eltetra.archerfish.data.dbentity;

public class BlackListModel {

  /**
   * Primary key. The DAO treats an entity with a null value here as having no key.
   */
  public String SystemID;
  public String DeviceName;
  /**
   * Boxed so the value can be null; the DAO stores true as 1 and false as 0.
   */
  public Boolean locked;
  /**
   * Stored in a REAL column. A null value leaves the column NULL.
   */
  public Double create_time;
  public Double delete_time;
  public String extendField1;
  public String extendField2;
  public String extendField3;

  /**
   * The argument order matches column indexes 0 to 7, which readEntity relies on when it calls
   * this constructor.
   */
  public BlackListModel(String SystemID, String DeviceName, Boolean locked, Double create_time, Double delete_time,
      String extendField1, String extendField2, String extendField3) {
    this.SystemID = SystemID;
    this.DeviceName = DeviceName;
    this.locked = locked;
    this.create_time = create_time;
    this.delete_time = delete_time;
    this.extendField1 = extendField1;
    this.extendField2 = extendField2;
    this.extendField3 = extendField3;
  }

  /**
   * Leaves every field null.
   */
  public BlackListModel() {
  }

  public String getSystemID() {
    return this.SystemID;
  }

  public void setSystemID(String SystemID) {
    this.SystemID = SystemID;
  }

  public String getDeviceName() {
    return this.DeviceName;
  }

  public void setDeviceName(String DeviceName) {
    this.DeviceName = DeviceName;
  }

  public Boolean getLocked() {
    return this.locked;
  }

  public void setLocked(Boolean locked) {
    this.locked = locked;
  }

  public Double getCreate_time() {
    return this.create_time;
  }

  public void setCreate_time(Double create_time) {
    this.create_time = create_time;
  }

  public Double getDelete_time() {
    return this.delete_time;
  }

  public void setDelete_time(Double delete_time) {
    this.delete_time = delete_time;
  }

  public String getExtendField1() {
    return this.extendField1;
  }

  public void setExtendField1(String extendField1) {
    this.extendField1 = extendField1;
  }

  public String getExtendField2() {
    return this.extendField2;
  }

  public void setExtendField2(String extendField2) {
    this.extendField2 = extendField2;
  }

  public String getExtendField3() {
    return this.extendField3;
  }

  public void setExtendField3(String extendField3) {
    this.extendField3 = extendField3;
  }

}
