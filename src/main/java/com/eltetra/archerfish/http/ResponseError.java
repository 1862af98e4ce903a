/*
 * Plain holder for a failed request: the server's errorCode (see ErrorCode), a short message and
 * the HTTP status code, which toString prints together.
 */
package com.eltetra.archerfish.http;

/**
 * 表示http请求的错误
 */
public class ResponseError {
    /**
     * 服务器返回的错误码
     */
    public int errorCode;

    /**
     * 错误简要信息
     */
    public String shortDetail;

    /**
     * Http状态码
     */
    public int statusCode;


    @Override
    public String toString() {
        return "ResponseError [errorCode=" + errorCode + ", shortDetail=" + shortDetail + ", statusCode=" + statusCode + "]";
    }

}
