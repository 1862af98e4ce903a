/*
 * Callback that receives either a typed result or a ResponseError.
 */
package com.eltetra.archerfish.http;

/**
 * 回调接口
 */
public interface IResponse<T> {
    void onSuccess(T result);
    void onError(ResponseError ex);
}
