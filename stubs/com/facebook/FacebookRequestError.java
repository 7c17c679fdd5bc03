// Stand-in for the Facebook SDK's FacebookRequestError (a Graph request the local data cannot answer).
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
