// Stand-in for the Facebook SDK's AccessTokenAppIdPair (named only by the R8 dispatcher).
package com.facebook.appevents;

public final class AccessTokenAppIdPair {
}
