// Stand-in for Glide (com.bumptech.glide.Glide) under its shrunk name; hands on to the real Glide.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

public final class b_2 {
    /** The request manager retriever of this Glide (Glide.getRequestManagerRetriever). */
    public final Retriever f;

    private b_2(Glide glide) {
        f = new Retriever(glide.getRequestManagerRetriever());
    }

    /** The Glide singleton (Glide.get). */
    public static b_2 b(Context context) {
        return new b_2(Glide.get(context));
    }

    /** A request manager for the context (Glide.with). */
    public static m_2 c(Context context) {
        return new m_2(Glide.with(context));
    }

    /** Stand-in for RequestManagerRetriever. */
    public static final class Retriever {
        private final RequestManagerRetriever retriever;

        Retriever(RequestManagerRetriever retriever) {
            this.retriever = retriever;
        }

        /** The request manager of the Activity (RequestManagerRetriever.get). */
        public m_2 b(Activity activity) {
            return new m_2(retriever.get(activity));
        }
    }
}
