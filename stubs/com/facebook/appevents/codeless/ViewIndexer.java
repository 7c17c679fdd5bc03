// Stand-in for the Facebook SDK's codeless ViewIndexer (named only by the R8 dispatcher).
package com.facebook.appevents.codeless;

public final class ViewIndexer {
    public static void a(String tree, ViewIndexer indexer) {
    }

    public static void b(ViewIndexer indexer, ViewIndexer$schedule$indexingTask$1 task) {
    }
}
