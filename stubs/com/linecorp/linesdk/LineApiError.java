// Stand-in for the LINE SDK's LineApiError.
package com.linecorp.linesdk;

/**
 * Keeps only a message; the SDK's class also has an HTTP code.
 */
public final class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
