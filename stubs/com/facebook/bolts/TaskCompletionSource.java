// Stand-in for the Facebook SDK's bolts TaskCompletionSource (named only by the R8 dispatcher).
package com.facebook.bolts;

public final class TaskCompletionSource {
}
