// Stand-in for the Facebook SDK's FetchedAppSettings (named only by the R8 dispatcher).
package com.facebook.internal;

public final class FetchedAppSettings {
}
