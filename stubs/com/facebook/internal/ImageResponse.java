// Stand-in for the Facebook SDK's ImageResponse (named only by the R8 dispatcher).
package com.facebook.internal;

public final class ImageResponse {
}
