/*
 * Plain holder for one account's name and password, as returned by VideoUtils.getAccount; both
 * fields are public and mutable.
 */
package com.eltetra.apprtc;

public class XmppAccount {
    public String name;
    public String pwd;

    public XmppAccount(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return "XmppAccount{" +
                "name='" + name + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
