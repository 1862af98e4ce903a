/*
 * Describes a schedule made of a master switch, an item count and a list of Item entries. Each
 * Item holds an hour, a minute, a repeat flag and one flag per weekday. The list starts empty, so
 * getItems returns null only after setItems(null).
 */
package com.welsanex.blepro.ext.bp3;

import java.util.ArrayList;

public class TimingInfo {

  private boolean switchOn;
  /**
   * itemSize is stored apart from items. Neither setItems nor adding to the list updates it, so
   * the two can disagree.
   */
  private int itemSize;
  private ArrayList<Item> items = new ArrayList<>();

  public int getItemSize() {
    return itemSize;
  }


  /**
   * Returns the live list, so adding to or removing from it changes this object.
   */
  public ArrayList<Item> getItems() {
    return items;
  }


  public boolean isSwitchOn() {
    return switchOn;
  }

  public void setItemSize(int itemSize) {
    this.itemSize = itemSize;
  }


  /**
   * Replaces the list reference itself rather than copying the entries into the existing list.
   */
  public void setItems(ArrayList<Item> items) {
    this.items = items;
  }


  public void setSwitchOn(boolean switchOn) {
    this.switchOn = switchOn;
  }

  @Override
  public String toString() {
    return "TimingInfo{" +
        "switchOn=" + switchOn +
        ", itemSize=" + itemSize +
        ", items=" + items +
        '}';
  }

  /**
   * Item is an inner, non-static class, so creating one needs an enclosing TimingInfo, as in
   * timingInfo.new Item().
   */
  public class Item {

    /**
     * hour and minute are plain ints that nothing here limits to clock ranges; for example, hour
     * 25 is stored unchanged.
     */
    private int hour;
    private int minute;

    /**
     * repeatOn and the seven day flags are independent booleans, and no rule here ties the day
     * flags to repeatOn.
     */
    private boolean repeatOn;
    private boolean everySunday;
    private boolean everyMonday;
    private boolean everyTuesday;
    private boolean everyWednesday;
    private boolean everyThursday;
    private boolean everyFriday;
    private boolean everySaturday;

    public int getHour() {
      return hour;
    }

    public int getMinute() {
      return minute;
    }


    public boolean isEveryFriday() {
      return everyFriday;
    }

    public boolean isEveryMonday() {
      return everyMonday;
    }

    public boolean isEverySaturday() {
      return everySaturday;
    }

    public boolean isEverySunday() {
      return everySunday;
    }

    public boolean isEveryThursday() {
      return everyThursday;
    }

    public boolean isEveryTuesday() {
      return everyTuesday;
    }

    public boolean isEveryWednesday() {
      return everyWednesday;
    }

    public boolean isRepeatOn() {
      return repeatOn;
    }

    public void setEveryFriday(boolean everyFriday) {
      this.everyFriday = everyFriday;
    }

    public void setEveryMonday(boolean everyMonday) {
      this.everyMonday = everyMonday;
    }

    public void setEverySaturday(boolean everySaturday) {
      this.everySaturday = everySaturday;
    }

    public void setEverySunday(boolean everySunday) {
      this.everySunday = everySunday;
    }

    public void setEveryThursday(boolean everyThursday) {
      this.everyThursday = everyThursday;
    }

    public void setEveryTuesday(boolean everyTuesday) {
      this.everyTuesday = everyTuesday;
    }

    public void setEveryWednesday(boolean everyWednesday) {
      this.everyWednesday = everyWednesday;
    }

    public void setHour(int hour) {
      this.hour = hour;
    }

    public void setMinute(int minute) {
      this.minute = minute;
    }

    public void setRepeatOn(boolean repeatOn) {
      this.repeatOn = repeatOn;
    }

    /**
     * The output lists the flags first and hour and minute last, which differs from the field
     * order.
     */
    @Override
    public String toString() {
      return "Item{" +
          "repeatOn=" + repeatOn +
          ", everySunday=" + everySunday +
          ", everyMonday=" + everyMonday +
          ", everyTuesday=" + everyTuesday +
          ", everyWednesday=" + everyWednesday +
          ", everyThursday=" + everyThursday +
          ", everyFriday=" + everyFriday +
          ", everySaturday=" + everySaturday +
          ", hour=" + hour +
          ", minute=" + minute +
          '}';
    }
  }
}
