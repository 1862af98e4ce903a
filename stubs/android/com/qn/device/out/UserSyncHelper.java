// Stand-in for the QN scale SDK, which is not served: keeps the user to sync to a height station.
package com.qn.device.out;

public class UserSyncHelper {
    private QNUser user;

    public void setUser(QNUser user) {
        this.user = user;
    }
}
