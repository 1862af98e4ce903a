/*
 * Holds a list of users decoded from a byte array, together with a file version and a file type.
 * The byte constructor wraps the data in a dof reader and reads the two header values. It then
 * walks the list returned by reader.doae(), casting each element to doen and copying its fields
 * into a new UserInfo with its own Icon. The no-argument constructor leaves the list empty for
 * callers to fill through getUserList or setUserList.
 */
package com.welsanex.blepro.ext.bp3;

import doad.doen;
import doad.dof;

import java.util.ArrayList;

public class UserList {

  private int fileVersion;
  private int fileType;
  /**
   * Starts empty and non-null; setUserList can replace it with any list, null included.
   */
  private ArrayList<UserInfo> userList = new ArrayList<>();

  public int getFileType() {
    return fileType;
  }

  public int getFileVersion() {
    return fileVersion;
  }

  public ArrayList<UserInfo> getUserList() {
    return userList;
  }

  public void setFileType(int fileType) {
    this.fileType = fileType;
  }

  public void setFileVersion(int fileVersion) {
    this.fileVersion = fileVersion;
  }

  public void setUserList(ArrayList<UserInfo> userList) {
    this.userList = userList;
  }

  @Override
  public String toString() {
    return "UserList{" +
        "fileVersion=" + fileVersion +
        ", fileType=" + fileType +
        ", userList=" + userList +
        '}';
  }

  /**
   * Icon is an inner, non-static class, so each instance needs an enclosing UserList; the byte
   * constructor supplies this implicitly.
   */
  public class Icon {

    private int width;
    private int height;
    /**
     * The bytes are kept as returned by the reader, and nothing here checks width and height
     * against their length.
     */
    private byte[] icon;

    public int getHeight() {
      return height;
    }

    public byte[] getIcon() {
      return icon;
    }

    public int getWidth() {
      return width;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public void setIcon(byte[] icon) {
      this.icon = icon;
    }

    public void setWidth(int width) {
      this.width = width;
    }
  }

  public class UserInfo {

    /**
     * These defaults only matter for users built by hand: zero ids, empty names, the birthday
     * string "0-0-0" and zero height and weight. The byte constructor overwrites every one of
     * them. A hand-built user's icon stays null until setIcon.
     */
    private int aid = 0;
    private int uid = 0;
    private String firstName = "";
    private String lastName = "";
    private String birthday = "0-0-0";
    private float height = 0.0f;
    private float weight = 0.0f;
    private int gender = 0;
    private Icon icon;

    public int getAid() {
      return aid;
    }

    public String getBirthday() {
      return birthday;
    }

    public String getFirstName() {
      return firstName;
    }

    public int getGender() {
      return gender;
    }

    public float getHeight() {
      return height;
    }

    public Icon getIcon() {
      return icon;
    }

    public String getLastName() {
      return lastName;
    }

    public int getUid() {
      return uid;
    }

    public float getWeight() {
      return weight;
    }

    public void setAid(int aid) {
      this.aid = aid;
    }

    public void setBirthday(String birthday) {
      this.birthday = birthday;
    }

    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setHeight(float height) {
      this.height = height;
    }

    public void setIcon(Icon icon) {
      this.icon = icon;
    }

    public void setLastName(String lastName) {
      this.lastName = lastName;
    }

    public void setUid(int uid) {
      this.uid = uid;
    }

    public void setWeight(float weight) {
      this.weight = weight;
    }

    /**
     * icon is left out of the output.
     */
    @Override
    public String toString() {
      return "UserInfo{" +
          "aid=" + aid +
          ", uid=" + uid +
          ", firstName='" + firstName + '\'' +
          ", lastName='" + lastName + '\'' +
          ", birthday='" + birthday + '\'' +
          ", height=" + height +
          ", weight=" + weight +
          ", gender=" + gender +
          '}';
    }
  }

  public UserList() {

  }


  /**
   * reader.doae() is called again for the size check and for every field. The loop relies on each
   * call returning the same list, with element i holding one user's record.
   */
  public UserList(byte[] data) {
    dof reader = new dof(data);
    this.fileVersion = reader.doac();
    this.fileType = reader.doab();
    // An empty list leaves userList empty. An element that is not a doen fails the cast with a
    // ClassCastException.
    for (int i = 0; i < reader.doae().size(); i++) {
      UserInfo user = new UserInfo();
      user.aid = ((doen) reader.doae().get(i)).doa();
      user.uid = ((doen) reader.doae().get(i)).doai();
      user.firstName = ((doen) reader.doae().get(i)).doad();
      user.lastName = ((doen) reader.doae().get(i)).doah();
      user.birthday = ((doen) reader.doae().get(i)).doab();
      user.height = ((doen) reader.doae().get(i)).doaf();
      user.weight = ((doen) reader.doae().get(i)).doaj();
      user.gender = ((doen) reader.doae().get(i)).doae();
      // Every decoded user gets a fresh Icon, so getIcon is non-null for them. Its three values
      // come through the element's field doaj.
      Icon icon = new Icon();
      icon.width = ((doen) reader.doae().get(i)).doaj.doad();
      icon.height = ((doen) reader.doae().get(i)).doaj.doab();
      icon.icon = ((doen) reader.doae().get(i)).doaj.doac();
      user.icon = icon;
      // Users are appended in the order the reader's list holds them.
      this.userList.add(user);
    }
  }
}
