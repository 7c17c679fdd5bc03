package com.gd.platform.view;

import android.app.Activity;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ViewUtilV2;

/**
 * Base of the page views that screens put into pagers and containers. Like GDBaseDialog, the
 * constructor inflates the view (onCreateView) and fills the subclass's fields; then it binds the
 * listeners. onCreate runs once, on the first getView(), so a screen can hand the view its actions
 * (setViewAction) between construction and getView().
 */
public abstract class GDBaseView implements View.OnClickListener {
    public Activity activity;
    private final View contentView;
    private boolean created;

    /**
     * The hooks run before any subclass constructor body or field initializer.
     */
    public GDBaseView(Activity activity) {
        this.activity = activity;
        contentView = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(contentView, activity));
        bindListener();
    }

    public abstract View onCreateView();

    public abstract void bindListener();

    public abstract void onCreate();

    public View getView() {
        if (!created) {
            created = true;
            onCreate();
        }
        return contentView;
    }

    public void setOnClick(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
