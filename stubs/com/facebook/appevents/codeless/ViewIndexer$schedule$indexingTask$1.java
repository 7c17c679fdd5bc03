// Stand-in for the Facebook SDK's ViewIndexer indexing task (named only by the R8 dispatcher).
package com.facebook.appevents.codeless;

public final class ViewIndexer$schedule$indexingTask$1 {
}
