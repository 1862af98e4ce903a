// Stand-in for the QN scale SDK, which is not served: a scale user slot.
package com.qingniu.scale.wsp.model.send;

public class VisitUser {
    private int userIndex;

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }
}
