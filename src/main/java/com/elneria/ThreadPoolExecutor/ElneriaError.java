/*
 * Pairs an exception with an error code, which stays -1 unless setErrorCode is called.
 */
package com.elneria.ThreadPoolExecutor;

/*
 * CN: 自定义的请求结果错误的封装类;
 */
public class ElneriaError {

    private Exception exception;
    private int errorCode = -1;

    public Exception getException() {
        return exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns this so the code can be set inline, as in new ElneriaError(e).setErrorCode(code).
     */
    public ElneriaError setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ElneriaError(Exception e) {
        this.exception = e;

    }

}
