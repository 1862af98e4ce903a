/*
 * Checked exception whose numeric code and message msg are assigned directly through public
 * fields.
 */
package com.eltetra.archerfish.exception;

/**
 * 登录异常
 */
public class LoginException extends Exception {

    public int code;
    public String msg;

}
