/*
 * Base for SDK screens: onCreate sets the language, the package name and a 1080x1920 design grid,
 * applies orientation and the domain URL, and runs ViewUtilV2.initAll. It then calls the subclass
 * hooks bindListener and init, registers the activity with GDApplication and goes full screen.
 * Requests run through actions passed to setAction; the activity observes each action, and update
 * routes the GData result to requestSuccess or requestFail. Touch-downs are dropped while
 * GDClickUtils reports a fast click, and finish turns off the exit animation.
 */
package com.gd.platform.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.gdcore.view.GDFixView;
import com.gd.gdcore.view.GDViewConfig;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.plugin.GDPluginActivity;
import com.gd.platform.util.GDClickUtils;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDLanguage;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDToast;
import com.gd.sdk.util.IXBEVELConfig;
import com.gd.sdk.util.GDUtil;

import java.util.Observable;
import java.util.Observer;

public abstract class GDBaseActivity extends GDPluginActivity implements View.OnClickListener, Observer {
    /**
     * Read at the end of onCreate, after init() returns, so a subclass can turn full screen off by
     * calling setFullScreen(false) from init() or bindListener().
     */
    private boolean isFullScreen = true;

    public GDBaseActivity() {
    }

    public abstract void init();

    public abstract void bindListener();

    public abstract void requestFail(GData data);

    public abstract void requestSuccess(GData data);

    /**
     * Subclasses return false to keep this activity from being added to GDApplication's activity
     * list in onCreate.
     */
    public boolean isAddActivity() {
        return true;
    }

    /**
     * Sets a 1020x1020 inner area inside the design size and takes the text rate from the current
     * language. Runs before ViewUtilV2.initAll and the subclass hooks, so GDFixView is already
     * initialised when they run.
     */
    private void onInit() {
        GDViewConfig config = new GDViewConfig();
        config.setDesignWidth(1080.0F);
        config.setDesignHeight(1920.0F);
        config.setDesignInnerWidth(1020.0F);
        config.setDesignInnerHeight(1020.0F);
        config.setTextRate(GDLanguage.getTextRate(this.getActivity()));
        GDFixView.getInstance().init(this.getActivity(), config);
        GDDebug.debug(this.getActivity(), "onInit() called,viewConfig=\n" + config);
        this.setScreenOrientation();
        GDDomains.setUrl(this.getActivity());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN; returning true consumes the down event of a
        // too-quick repeat tap so no view sees it start, while later events of that gesture still
        // go to super.
        if (event.getAction() == 0 && GDClickUtils.isFastClick()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids remove the close transition; it is called right after super.finish()
        // so it applies to this exit.
        this.overridePendingTransition(0, 0);
    }

    public int getScreenOrientation() {
        return IXBEVELConfig.getInstance(this).getOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDUtil.setLanguage(this);
        GDApplication.getInstance().setPackageName(this.getPackageName());
        this.onInit();
        ViewUtilV2.initAll(this);
        // Subclass hooks run as bindListener then init, both after ViewUtilV2.initAll; the
        // activity is registered only after init returns.
        this.bindListener();
        this.init();
        if (this.isAddActivity()) {
            GDApplication.getInstance().addActivity(this.getActivity());
        }

        if (this.isFullScreen) {
            WindowManager.LayoutParams attributes;
            // Display cutout modes exist from API 28; short-edges mode lets the window draw into a
            // cutout along the short screen edges.
            if (Build.VERSION.SDK_INT >= 28) {
                attributes = this.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setAttributes(attributes);
            }
            // Hides the status and navigation bars; immersive sticky lets a swipe show them
            // briefly without leaving full screen.
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GDApplication.getInstance().removeActivity(this.getActivity());
    }

    /**
     * Registers this activity as observer so the action's notifications reach update(); a null
     * action is ignored and returns false.
     */
    public boolean setAction(GDBaseActionV2 action) {
        if (action != null) {
            action.addObserver(this);
            action.setContext(this.getActivity());
            return true;
        } else {
            return false;
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * A null array and null elements are skipped; every other view sends its clicks to this
     * activity's onClick.
     */
    public void setOnClick(View... views) {
        if (views != null) {
            int count = views.length;

            for (int i = 0; i < count; ++i) {
                View view = views[i];
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }

        }
    }

    public void setScreenOrientation() {
        // On API 26 no fixed orientation is requested (-1, unspecified). Elsewhere the config
        // values 0, 6, 1 and 7 pass straight through as ActivityInfo constants (landscape, sensor
        // landscape, portrait, sensor portrait), and any other value becomes unspecified; for
        // example config 6 gives setRequestedOrientation(6).
        if (Build.VERSION.SDK_INT == 26) {
            GDLog.log("Build.VERSION.SDK_INT =26,setScreenOrientation() called,android 8.0環境不調用setRequestedOrientation");
            this.setRequestedOrientation(-1);
        } else {
            if (this.getScreenOrientation() == 0) {
                this.setRequestedOrientation(0);
            } else if (this.getScreenOrientation() == 6) {
                this.setRequestedOrientation(6);
            } else if (this.getScreenOrientation() == 1) {
                this.setRequestedOrientation(1);
            } else if (this.getScreenOrientation() == 7) {
                this.setRequestedOrientation(7);
            } else {
                this.setRequestedOrientation(-1);
            }

        }
    }

    /**
     * Shows a dialog with the gd_no_params string followed by the code, e.g. code 3 gives "<text>
     * code:3"; confirming finishes the activity.
     */
    public void showParamsError(int code) {
        String msg = ResLoader.getString(this.getActivity(), "gd_no_params") + " code:" + code;
        new GDTip(getActivity()).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                getActivity().finish();
            }
        }).show();
    }

    /**
     * Same dialog, but the caller's text replaces the resource string.
     */
    public void showParamsError(String msg, int code) {
        String showMsg = msg + " code:" + code;
        new GDTip(getActivity()).setMessageStr(showMsg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                getActivity().finish();
            }
        }).show();
    }

    public void showToast(String msg) {
        GDToast.showFastToast(this.getActivity(), msg);
    }

    public void showToastForStr(String msg) {
        GDToast.showToast(this.getActivity(), msg);
    }

    @Override
    public void update(final Observable observable, final Object arg) {
        // arg must be a GData sent by an action registered through setAction; any other type fails
        // the cast and null throws at isSuccess().
        GData param = (GData) arg;
        if (param.isSuccess()) {
            requestSuccess(param);
        } else {
            requestFail(param);
        }
    }
}
