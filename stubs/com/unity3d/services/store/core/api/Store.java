// Stand-in for Unity Ads' store API (named only by the R8 dispatcher files).
package com.unity3d.services.store.core.api;

public final class Store {
    public static void a(Integer operationId, String value) {
    }
}
