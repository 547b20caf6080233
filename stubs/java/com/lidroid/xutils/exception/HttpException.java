// Replacement of xUtils 2 written for this project: a failed request (HTTP status, or 0 for I/O errors).
package com.lidroid.xutils.exception;

public class HttpException extends BaseException {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
