// Stand-in for the LINE SDK's LineProfile: the profile of the local account made on this device.
package com.linecorp.linesdk;

public final class LineProfile {
    private final String userId;

    public LineProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LineProfile{userId='" + userId + "'}";
    }
}
