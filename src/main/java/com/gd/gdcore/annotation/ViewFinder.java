package com.gd.gdcore.annotation;

import android.content.Context;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

/**
 * The root view and the context that ViewUtilV2.initView searches when it fills a dialog's,
 * view's or holder's fields. Ids are looked up by name in the context's package.
 */
public class ViewFinder {
    private final View view;
    private final Context context;

    public ViewFinder(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null when no id of that name exists or the root holds no view with it.
     */
    public View findViewByName(String idName) {
        return ResLoader.findView(context, view, idName);
    }
}
