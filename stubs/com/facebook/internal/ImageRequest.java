// Stand-in for the Facebook SDK's ImageRequest (its callback is implemented by the R8 dispatcher).
package com.facebook.internal;

public final class ImageRequest {
    public interface Callback {
        void onCompleted(ImageResponse response);
    }
}
