/*
 * Integer constants for server error codes. Values 0–10 cover generic request and permission
 * failures, 101–200 client, token, account and case errors, and the 100000 range covers token,
 * account and validation failures.
 */
package com.eltetra.archerfish.http;

/**
 * 用于表示服务器返回的错误码(ResponseError.errorCode)
 */
public interface ErrorCode {
    /**
     * Codes are distinct but not contiguous: 104 and 100005 are absent, so code that maps these
     * must not assume a dense range.
     */
    int UNKNOWN =   0;
    int URL_NOT_FOUND=  1;
    int INVALID_CONTENT_TYPE=   2;
    int INVALID_REQUEST_BODY=   3;
    int UNAUTHORIZED=   4;
    int SERVER_ERROR=   5;
    int ACCESSTOKEN_PERMISSION_DENIED=   6;
    int USER_PERMISSION_DENIED=  7;
    int APP_PERMISSION_DENIED=  8;
    int MISS_REQUIRED_FIELDS=   9;
    int INVALID_VALUES=   10;

    int INVALID_CLIENT_ID=   101;
    int INVALID_REFRESH_TOKEN=   102;
    int INVALID_GRANT_TYPE=   103;

    int USERNAME_ALREADY_EXIST=   105;
    int CASE_NOT_EXIST=   200;

    int EMAIL_NOT_EXISTS=   100010;


    int ACCESS_TOKEN_REQUIRED=    100001;
    int EMAIL_EXISTS=    100003;
    int MOBILE_EXISTS=   100004;
    int MOBILE_NOT_EXISTS=   100009;
    /**
     * The lowest value in its range, though it is declared after the others.
     */
    int INVALID_ACCESS_TOKEN=100000;

    /**
     * 无效的用户名或者密码
     */
    int INVALID_USERNAME_OR_PASSWORD =100002;
    int INVALID_VALIDATION_CODE =100006;
    int INVALID_EMAIL_OR_CODE =100007;
    int INVALID_MOBILE_OR_CODE =100008;


}
