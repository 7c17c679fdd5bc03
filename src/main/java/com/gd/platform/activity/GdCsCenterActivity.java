/*
 * Shows the customer-service menu with an email entry, an online-chat entry and a back button.
 * init hides the online entry when no user is logged in, sets the title and logs the open-service
 * event. Clicking email opens GdCsEmailActivity. Clicking online resolves a server code, from the
 * saved server if none is set yet, and passes it to GdCsOnlineActivity in the "PROXY_INTENT_DATA"
 * extra. Back finishes the activity.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDLog;
import com.gd.platform.view.GDBaseActivity;

import java.util.HashMap;

public class GdCsCenterActivity extends GDBaseActivity {
    private Activity mActivity;

    private Button gd_header_back;
    private TextView gd_header_title;

    private GDFixRelativeLayout gd_online;
    private GDFixRelativeLayout gd_email;

    /**
     * Filled lazily on the first online click, or by checkIntentParams, and then kept for later
     * clicks.
     */
    private String serverCode; //客服用的伺服器編號

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        // Uses this rather than mActivity, so it can run before mActivity is assigned on the next
        // line.
        setGdOnlineVisible();
        mActivity = getActivity();

        // Must come after mActivity is set, because the private getString resolves resources
        // through mActivity.
        gd_header_title.setText(getString("gd_cs_center"));

        GDLog.addLogEvent(mActivity, GDEventTypeNum.GD_EVENT_TYPE_OPEN_CS);
    }

    private void setGdOnlineVisible() {
        if (GDLib.getInstance().getUserInfo(this) == null) {
            gd_online.setVisibility(View.GONE);
        }
    }


    @Override
    public void requestFail(GData gd) {
    }

    @Override
    public void requestSuccess(GData gd) {
    }

    @Override
    public void bindListener() {
        setOnClick(gd_email, gd_online, gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_email) {
            Intent i = new Intent(mActivity, GdCsEmailActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (v == gd_online) {
            HashMap<String, Object> extra = new HashMap<>();
            // 客服用的伺服器編號
            if (serverCode == null || serverCode.isEmpty()) {
                GDServerInfo currentServerName = GDAppInfo.getInstance().getServer(this);
                // If no server is saved, the call on null throws. The catch logs it, and
                // serverCode keeps its null or empty value, which is still put into the extra
                // below.
                try {
                    serverCode = currentServerName.getServercode();
                } catch (Exception e) {
                    Log.e("IXBEVEL", "獲取GDUserServer失敗，serverCode置空。");
                }
                GDDebug.debug(this, "客服中心，從儲存獲取serverCode=" + serverCode);
            }
            extra.put("serverCode", serverCode);
            Intent i = new Intent(mActivity, GdCsOnlineActivity.class);
            i.putExtra("PROXY_INTENT_DATA", extra);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (v == gd_header_back) {
            mActivity.finish();
        }
    }

    @Deprecated
    public boolean checkIntentParams() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {

            HashMap<String, Object> params = (HashMap<String, Object>) extra.getSerializable("PROXY_INTENT_DATA");
            if (params != null) {
                if (!params.containsKey("serverCode")) {
                    showParamsError(401);
                    return false;
                }
                serverCode = (String) params.get("serverCode");
            } else {
                gd_online.setVisibility(View.GONE);
            }
        } else {
            gd_online.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Resolves a string resource by name through ResLoader. mActivity must be set first.
     */
    private String getString(String key) {
        return ResLoader.getString(mActivity, key);
    }
}
