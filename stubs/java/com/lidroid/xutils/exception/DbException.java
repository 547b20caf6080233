// Replacement of xUtils 2 written for this project: a failed database operation.
package com.lidroid.xutils.exception;

public class DbException extends BaseException {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
