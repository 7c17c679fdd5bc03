// Stand-in for the Facebook SDK's ProfilePictureView widget (named only by the R8 dispatcher).
package com.facebook.login.widget;

import com.facebook.internal.ImageResponse;

public final class ProfilePictureView {
    public static void a(ProfilePictureView view, ImageResponse response) {
    }
}
