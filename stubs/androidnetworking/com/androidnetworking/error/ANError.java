/*
 * Stand-in for Fast Android Networking's com.androidnetworking.error.ANError: a small replacement
 * written for this project. It keeps its cause, so toString() holds the cause's message.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorDetail;

    /** errorDetail: "connectionError", "parseError" or "responseFromServerError". */
    public ANError(Throwable cause, String errorDetail) {
        super(cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
