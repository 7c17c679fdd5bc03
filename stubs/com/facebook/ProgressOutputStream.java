// Stand-in for the Facebook SDK's ProgressOutputStream (named only by the R8 dispatcher).
package com.facebook;

public final class ProgressOutputStream {
    public static void a(GraphRequestBatch.OnProgressCallback callback, ProgressOutputStream stream) {
    }
}
