// Stand-in for Fast Android Networking's ANError: the failure handed to onError/onFailed.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorBody;

    public ANError(String message, String errorBody) {
        super(message);
        this.errorBody = errorBody;
    }

    public ANError(Throwable cause) {
        super(cause);
        this.errorBody = null;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
