// Replacement of xUtils 2 written for this project: the result of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
