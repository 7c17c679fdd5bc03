// Stand-in for the Facebook SDK's GraphRequestBatch (named only by the R8 dispatcher).
package com.facebook;

public final class GraphRequestBatch {
    public interface OnProgressCallback {
    }
}
