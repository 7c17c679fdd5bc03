/*
 * Runs the SDK start-up screen: it counts launches, fills the shared IXBEVELConfig from string
 * resources and shows a loading overlay. After 500 ms it asks mGDCheckVersionAction to check the
 * version, and GDUmp.init runs alongside. The response comes back through requestSuccess or
 * requestFail with request type 1. It leads to a forced update, an optional update, an error tip
 * with retry, or notUpdate, which starts plugins and ads and may show a notice first. isUmpDone
 * and isCheckVersion join the GDUmp callback with the version path, so callback() reports success
 * and closes the screen only after both are done; the exit paths go through handlerError instead.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoginLoading;
import com.gd.platform.view.GDTip;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.ump.GDUmp;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.IXBEVELConfig;
import com.gd.sdk.util.GDUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GdCheckVersionActivity extends GDBaseActivity implements
        GDNoticeDialog.GDNoticeCloseListener {

    /**
     * Each flag records that one side finished first. isUmpDone is set when the GDUmp callback
     * arrives before the version path ends, and isCheckVersion in the opposite case. Whichever
     * side finishes second sees the other's flag and calls callback().
     */
    private boolean isUmpDone = false;
    private boolean isCheckVersion = false;

    /**
     * Sends the version request. Its answer comes back to this activity through requestSuccess or
     * requestFail, and a retry calls checkVersion again.
     */
    private GDCheckVersionAction mGDCheckVersionAction;

    private GDNoticeDialog mGDNoticeDialog;

    private GDLoginLoading mGDLoginLoading;

    /**
     * Cached in init. callback and handlerError fall back to the controller's current listener
     * when this is null.
     */
    private GamedreamerStartListener mGamedreamerStartListener;

    /**
     * Set from the response in requestSuccess, and read by notUpdate through getShowNotice, so it
     * must be filled before notUpdate runs.
     */
    private GDVersionInfo mVersionInfo;

    private ImageView gd_logo_gamedreamer;
    private GDFixRelativeLayout gd_loading_layout_bg;
    private GDFixRelativeLayout gd_loading_download_layout;
    private GDFixRelativeLayout gd_loading_update_layout;
    private ImageView gd_loading_image;
    private ProgressBar gd_loading_progressBar;
    private TextView gd_loading_text;
    private TextView gd_loading_progress;

    private ArrayList<String> listPermission;

    @Override
    public void init() {
        // The launch counter is incremented and written back before isFirstOpenSdk reads it. So on
        // a stored 0 it becomes 1 and "1" is sent as the first open; on a stored 1 it becomes 2
        // and "0" is sent.
        int fistAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
        fistAd++;

        GDLib.getInstance().getConfigSP(this).setFirstAd(fistAd);
        GDDebug.debug(this, "GDLib.getInstance().getConfigSP(this).getFistAd() === " + GDLib.getInstance().getConfigSP(this).getFirstAd());
        if (isFirstOpenSdk()) {
            GDAD.openSdkStartViewEvent(this, "1");
        } else {
            GDAD.openSdkStartViewEvent(this, "0");
        }
        // setInstalledState runs after the first-open events, so later starts no longer count as a
        // first install and skip these events.
        if (GDUtil.isFirstInstall(this)){
            GDAD.adFirstOpenEvent(this);
            mGDCheckVersionAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FIRST_OPEN,null);
            GDUtil.setInstalledState(this);
        }

        mGamedreamerStartListener = GDController.getInstance().getGamedreamerStartListener();

        new GDDebugSharedPreferences(this).addRequiredMethod(
                GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN,
                null);

        initIXBEVELConfig();

        setScreenOrientation();

        int orientation = IXBEVELConfig.getInstance(this.getActivity()).getOrientation();
        String logonName = "gd_logo_landscape";
        // The fixed landscape and portrait constants choose the logo directly. Any other value
        // falls back to GDUtil.isScreenChange, where true picks the landscape logo.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                logonName = "gd_logo_landscape";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                logonName = "gd_logo_portrait";
                break;
            default:
                if (GDUtil.isScreenChange(this)) {
                    logonName = "gd_logo_landscape";
                } else {
                    logonName = "gd_logo_portrait";
                }
                break;
        }
        gd_logo_gamedreamer.setImageResource(ResLoader.getId(this, "drawable", logonName));
        // 153 out of 255 makes the overlay background about 60 percent opaque.
        gd_loading_layout_bg.getBackground().setAlpha(153);
        mGDLoginLoading = new GDLoginLoading(this, gd_loading_image);
        gd_loading_layout_bg.setVisibility(View.VISIBLE);
        gd_loading_update_layout.setVisibility(View.VISIBLE);
        mGDLoginLoading.show();
        gd_loading_text.setText(ResLoader.getString(this, "gd_loading_text"));

        // The Handler is created on the thread running init, so the request starts there after a
        // 500 ms delay, while the overlay is already visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGDCheckVersionAction.checkVersion();
            }
        }, 500);

        // The consent step runs in parallel with the version request. If the version path has
        // already finished it completes the start at once; otherwise it only sets isUmpDone for
        // checkVersionDone to see later.
        GDUmp.init(this, (status, msg) -> {
            GDDebug.debug(this, "GDUmp return:" + msg);
            if(isCheckVersion){
                callback();
            }else{
                isUmpDone = true;
            }
        });
    }

    /**
     * 初始化SDK配置
     */
    private void initIXBEVELConfig() {
        IXBEVELConfig config = IXBEVELConfig.getInstance(this);

        // "1" stays as the default when the resource lookup throws.
        String gp_pay_enable = "1";
        try{
            gp_pay_enable = ResLoader.getString(this, "gp_pay_enable");
        }catch(Exception e){

        }

        config.setGPPayEnable(gp_pay_enable);
        // The server list is used unless the resource reads "0", ignoring case; any other value,
        // including an empty one, turns it on.
        config.setIsUseServerList(!ResLoader.getString(this, "gd_is_use_server_list").equalsIgnoreCase("0"));
        config.setLineId(ResLoader.getString(this, "gd_line_id"));
        config.setFacebookAppId(ResLoader.getString(this, "facebook_app_id"));

        // Both stay "unknown" if the package lookup throws, and the error is logged.
        String versionCode = "unknown";
        String versionName = "unknown";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode + "";
            versionName = info.versionName + "";
        } catch (Exception e) {
            Log.e("IXBEVEL", e.getLocalizedMessage());
        }
        config.setVersionCode(versionCode);
        config.setVersionName(versionName);

        // The game name comes from the app's label resource. If that lookup throws, the game_name
        // string resource is used instead.
        String gameName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int stringId = packageInfo.applicationInfo.labelRes;
            gameName = this.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
            gameName = ResLoader.getString(this, "game_name");
        }
        config.setGameName(gameName);
        config.setGameCode(ResLoader.getString(this, "gd_gamecode"));
        config.setPlatform(ResLoader.getString(this, "gd_platform"));
        // Integer.parseInt is not guarded here, so these three resources must hold integer text or
        // init throws NumberFormatException.
        config.setOrientation(Integer.parseInt(ResLoader.getString(this, "gd_orientation")));
        config.setOrientationLogin(Integer.parseInt(ResLoader.getString(this, "gd_orientation_login")));
        config.setOrientationPay(Integer.parseInt(ResLoader.getString(this, "gd_orientation_pay")));
    }

    /**
     * True only when the stored counter is exactly 1. Because init increments it before any call
     * here, that means the very first start.
     */
    private boolean isFirstOpenSdk() {
        int fistAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
        if (fistAd == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Created on first use and then reused. This activity is passed as its close listener, so
     * closing the notice reaches onNoticeClose.
     */
    public GDNoticeDialog getNoticeView() {
        if (mGDNoticeDialog == null) {
            mGDNoticeDialog = new GDNoticeDialog(this, this);
        }
        return mGDNoticeDialog;
    }

    @Override
    public void onNoticeClose() {
        // Waits 200 ms after the notice closes before joining the consent side through
        // checkVersionDone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersionDone();
            }
        }, 200);
    }

    /**
     * The version-side half of the join: it calls callback() right away if GDUmp has already
     * answered, otherwise it sets isCheckVersion so the GDUmp callback finishes the start.
     */
    private void checkVersionDone(){
        if(isUmpDone){
            callback();
        }else{
            isCheckVersion = true;
        }
    }
    /**
     * 非强制更新时SDk回调
     */
    private void callback() {
        // Prefers the listener cached in init and falls back to the controller's. If both are null
        // nothing is reported, but the activity still finishes. overridePendingTransition(0, 0)
        // drops the close animation.
        if (mGamedreamerStartListener == null) {
            if (GDController.getInstance().getGamedreamerStartListener() != null) {
                GDController.getInstance().getGamedreamerStartListener().onSuccess();
            }
        } else {
            mGamedreamerStartListener.onSuccess();
        }
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 退出时SDK回调
     */
    public void handlerError() {
        GDDebug.debug(this, "GdCheckVersionActivity,handlerError:" + "gamedreamerStartListener=" + (mGamedreamerStartListener != null ? mGamedreamerStartListener.toString() : "null"));

        // Cleared here and in notUpdate, so both the exit path and the continue path reset
        // isStartCall before the listener hears the result.
        GDApiCallUtil.getInstance().isStartCall = false;
        if (mGamedreamerStartListener == null) {
            if (GDController.getInstance().getGamedreamerStartListener() != null) {
                GDController.getInstance().getGamedreamerStartListener().onExit();
            }
        } else {
            mGamedreamerStartListener.onExit();
        }
        this.finish();
    }

    @Override
    public void requestSuccess(GData gdata) {
        int requestType = gdata.getRequestType();
        int code = (Integer) gdata.getData().get("code");
        // Only request type 1, the version check, is handled; other request types are ignored.
        if (requestType == 1) {

            gd_loading_layout_bg.setVisibility(View.GONE);
            gd_loading_update_layout.setVisibility(View.GONE);
            mGDLoginLoading.cancel();

            mVersionInfo = (GDVersionInfo) gdata.getData().get("versionInfo");

            // Code 1000 means a usable answer. packageUpdate == 1 takes priority and forces an
            // update; otherwise showPackageUpdateView == 1 offers one. For example, packageUpdate
            // 0 with showPackageUpdateView 1 leads to showNeedUpdate, and 0 with 0 goes on to
            // notUpdate.
            if (code == 1000) {
                int packageUpdate = mVersionInfo.getPackageUpdate();
                int showPackageUpdateView = mVersionInfo.getShowPackageUpdateView();

                if (1 == packageUpdate) {
                    showMustUpdate(mVersionInfo);
                } else if (1 == showPackageUpdateView) {
                    showNeedUpdate(mVersionInfo);
                } else {
                    notUpdate();
                }
            } else {
                // Any other code shows the server's message with exit and retry buttons.
                String msg = (String) gdata.getData().get("message");
                showUpdateException(msg);
            }
        }
    }

    @Override
    public void requestFail(GData gdata) {
        int requestType = gdata.getRequestType();
        if (requestType == 1) {
            showUpdateException(ResLoader.getString(this, "gd_update_error_content"));
            gd_loading_layout_bg.setVisibility(View.GONE);
            gd_loading_update_layout.setVisibility(View.GONE);
            mGDLoginLoading.cancel();
        }
    }

    /**
     * Retry shows the overlay again and resends the same request; its answer comes back through
     * requestSuccess or requestFail as before. Exit reports onExit through handlerError.
     */
    public void showUpdateException(String msg) {
        new GDTip(this)
                .setMessageStr(msg)
                .setOnDoubleListener("gd_exist", "gd_retry", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        gd_loading_layout_bg.setVisibility(View.VISIBLE);
                        gd_loading_update_layout.setVisibility(View.VISIBLE);
                        mGDLoginLoading.show();
                        mGDCheckVersionAction.checkVersion();
                    }
                }).show();
    }

    /**
     * Cancel goes on as if no update were needed. Update opens the download page and then ends the
     * start with onExit.
     */
    public void showNeedUpdate(final GDVersionInfo info) {
        new GDTip(this).setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_cancel", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        notUpdate();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }

    /**
     * Both buttons end in handlerError, so a forced update never lets the start reach onSuccess.
     */
    public void showMustUpdate(final GDVersionInfo info) {
        new GDTip(this).setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_exist", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }


    public void goDownloadGame(String packageName) {
        // The argument may hold either a package id or a full URI. Text starting with "com." is
        // turned into a store details URL for that id; anything else is parsed as it is. If it is
        // empty, or if startActivity throws (for example when no app handles the intent), the
        // store search is opened instead.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                if (packageName.startsWith("com.")) {
                    packageName = "https://play.google.com/store/apps/details?id=" + packageName;
                    Uri uri = Uri.parse(packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    Uri uri = Uri.parse(packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                goSearchView();
            }
        } else {
            goSearchView();
        }
    }

    public void goSearchView() {
        // Searches the market for this app's own package name. This call is not wrapped in a try
        // block.
        Uri uri = Uri.parse("market://search?q=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * Hides the overlay, starts plugins and ads and sends ad events 15 and 16 with this activity
     * as the "activity" parameter. It then either shows the notice or joins the consent side.
     */
    public void notUpdate() {
        boolean isFirstInit = isFirstOpenSdk();
        GDAD.sdkPluginFinish(this, isFirstInit ? "1" : "0");
        gd_loading_layout_bg.setVisibility(View.GONE);
        gd_loading_update_layout.setVisibility(View.GONE);
        mGDLoginLoading.cancel();
        GDController.getInstance().initPlugin(this);
        GDController.getInstance().initAD(this);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("activity", GdCheckVersionActivity.this);
        GDController.getInstance().handlerAD(this, 15, param);

        GDDebug.debug(this, "GdCheckVersionActivity,handlerSuccess:" + "gamedreamerStartListener=" + (mGamedreamerStartListener != null ? mGamedreamerStartListener.toString() : "null"));
        GDApiCallUtil.getInstance().isStartCall = false;
        if (isFirstOpenSdk()) {
            GDAD.sdkStartViewFinish(this, "1");
        } else {
            GDAD.sdkStartViewFinish(this, "0");
        }
        HashMap<String, Object> param1 = new HashMap<String, Object>();
        param1.put("activity", GdCheckVersionActivity.this);
        GDController.getInstance().handlerAD(this, 16, param1);

        // With showNotice == 1 the notice comes first, and checkVersionDone runs only after it
        // closes through onNoticeClose.
        if (mVersionInfo.getShowNotice() == 1) {
            getNoticeView().showNotice();
        } else {
            checkVersionDone();
        }
    }


}
