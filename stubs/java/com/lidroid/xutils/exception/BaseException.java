// Replacement of xUtils 2 written for this project: base of the library's checked exceptions.
package com.lidroid.xutils.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
