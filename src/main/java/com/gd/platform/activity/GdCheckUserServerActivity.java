/*
 * Checks whether a chosen game server is open before the player enters it. init reads userId,
 * serverCode and isControlByGame from the "PROXY_INTENT_DATA" extra, logs the check and starts the
 * request, and the reply comes back as request type 404. On code 1000 the server's status mark
 * picks one of three outcomes: maintenance gives an error, open hands the server to the host on
 * callback 8 and saves the user/server pair, and any other value gives an error with the code.
 * Every error goes through checkFailAction. When the game controls the flow, a failure payload
 * goes to callback 8 and the activity closes. Otherwise a one-button tip is shown, and confirming
 * it closes the activity.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.action.GDCheckUserServerAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;

public class GdCheckUserServerActivity extends GDBaseActivity {
    private GDCheckUserServerAction mAction;
    private Activity mActivity;
    private String userId;
    private String serverCode;
    /**
     * Stays false unless the intent passes the string "true", compared ignoring case.
     */
    private boolean isControlByGame = false;

    @Override
    public int getScreenOrientation() {
        return IXBEVELConfig.getInstance(this).getOrientationLogin();
    }


    //檢查該伺服器的狀態
    @Override
    public void init() {

        mActivity = getActivity();
        boolean isValid = this.checkIntentParams();
        // checkIntentParams has already shown an error dialog, so init stops without sending a
        // request.
        if (!isValid) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("serverCode", serverCode);
        mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHECK_SERVER, data);

        new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_CHECK_SERVER, GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN,
                "{" + "userId:" + userId + ", serverCode:" + serverCode + "}");

        // The flag is forwarded so the request knows which caller mode is in use.
        mAction.checkServer(mActivity, serverCode, isControlByGame);
    }

    @Override
    public void requestSuccess(GData gd) {
        int type = gd.getRequestType();
        int code = (int) gd.getData().get("code");
        // Only the server-check reply (404) is handled; other request types fall through with no
        // action.
        if (type == 404) {
            HashMap<String, Object> returnParams = new HashMap<>();
            if (code == 1000) {
                GDServerInfo serverInfo = (GDServerInfo) gd.getData().get("server");

                //讕位：0：維護、1：正常開啟
                String status = serverInfo.getStatusMark();
                // The status mark is Base64-decoded, and only its last character is parsed as a
                // digit, e.g. decoded text ending in "1" gives 1. A last character that is not a
                // digit makes parseInt throw NumberFormatException.
                String encodeStr = new String(Base64.decode(status.getBytes(), Base64.DEFAULT));
                int penultimate = Integer.parseInt(encodeStr.substring(encodeStr.length() - 1, encodeStr.length()));
                //狀態為：維護
                if (penultimate == 0) {
                    String errorMsg = serverInfo.getRepairNoticeContext();
                    // A null or blank maintenance notice is replaced by the
                    // "gd_server_maintain_wraning" resource text.
                    if (errorMsg == null || errorMsg.trim().equals("")) {
                        errorMsg = ResLoader.getString(getActivity(), "gd_server_maintain_wraning");
                    }
                    checkFailAction(errorMsg);
                    return;
                } else if (penultimate == 1) {
                    //狀態為：正常
                    Server resultServer = gdServer2Server(serverInfo);

                    // In game-controlled mode the server JSON is wrapped in a map with isSuccess
                    // and isControByGame. Otherwise the bare server JSON is the callback payload.
                    if (isControlByGame) {
                        returnParams.put("isSuccess", true);
                        returnParams.put("isControByGame", isControlByGame);
                        returnParams.put("server", GDUtil.toExtraJson(resultServer));
                        handlerCallback(8, JSON.toJSONString(returnParams));
                    } else {
                        handlerCallback(8, GDUtil.toExtraJson(resultServer));
                    }

                    // The user/server pair is saved only on this open path, never on the error
                    // paths.
                    GDAppInfo.getInstance().saveUserServer(mActivity, new GDUserServer(userId, serverInfo)); //保存伺服器狀態
                    mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_GAME, null);
                    mActivity.finish();
                } else {
                    // The status digit is neither 0 nor 1. The message is the request-fail text,
                    // then the error-code label, then the code, which is 1000 here.
                    StringBuffer errorMsg = new StringBuffer(mAction.getString("gd_request_fail"));
                    errorMsg.append(mAction.getString("gd_error_code")).append(code);
                    checkFailAction(errorMsg.toString());
                    return;
                }
            } else {
                // The reply code is not 1000, e.g. code 1002 gives the request-fail text, the
                // error-code label, then "1002".
                StringBuffer errorMsg = new StringBuffer(mAction.getString("gd_request_fail"));
                errorMsg.append(mAction.getString("gd_error_code")).append(code);
                checkFailAction(errorMsg.toString());
                return;
            }
        }
    }

    @Override
    public void requestFail(GData gd) {
        int type = gd.getRequestType();
        String errorMsg = mAction.getString("gd_network_fail");
        // A network failure on the server check goes through the same failure handling as an error
        // reply.
        if (type == 404) {
            checkFailAction(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindListener() {

    }

    /**
     * Needs intent extras to be present, since getSerializable is called on them directly. userId
     * comes from the params if given, otherwise from the stored login. With no stored login it
     * shows a 402 dialog and returns false. A missing map or missing serverCode shows error 401
     * and returns false.
     */
    public boolean checkIntentParams() {
        Bundle extra = getIntent().getExtras();
        HashMap<String, Object> params = (HashMap<String, Object>) extra.getSerializable("PROXY_INTENT_DATA");
        if(params == null) {
            showParamsError(401);
            return false;
        }

        if(params.containsKey("userId")) {
            userId = (String) params.get("userId");
        } else {
            if(GDAppInfo.getInstance().getUserInfo(getActivity()) == null) {
                showLoginInfoError();
                return false;
            } else {
                userId = GDAppInfo.getInstance().getUserInfo(getActivity()).getUserid();
            }
        }

        if(!params.containsKey("serverCode")) {
            showParamsError(401);
            return false;
        }
        serverCode = (String) params.get("serverCode");

        // The value must be a String. "TRUE" or "True" also turns the flag on.
        if(params.containsKey("isControlByGame") && ((String) params.get("isControlByGame")).equalsIgnoreCase("true")) {
            isControlByGame = true;
        }
        return true;
    }


    /***
     * server失敗處理
     * @param errorMsg 錯誤訊息
     */
    private void checkFailAction(String errorMsg) {
        // Game-controlled mode shows no UI. The failure goes back to the game and this screen
        // closes at once.
        if(isControlByGame) {
            HashMap<String, Object> returnParams = new HashMap<>();
            handlerFailCallback(returnParams, errorMsg);
            mActivity.finish();
        } else {
            alertErrTip(errorMsg);
        }
    }


    /**
     * The failure payload mirrors the success keys, isControByGame and isSuccess, with server set
     * to null and failMsg added.
     */
    private void handlerFailCallback(HashMap returnParams, String failMsg) {
        returnParams.put("failMsg", failMsg); //錯誤訊息
        returnParams.put("isControByGame", isControlByGame);
        returnParams.put("isSuccess", false);
        returnParams.put("server", null);
        handlerCallback(8, JSON.toJSONString(returnParams));
    }

    private void showLoginInfoError() {
        // Appends " code:402" to the resource text so the dialog shows which check failed.
        String msg = ResLoader.getString(mActivity, "gd_login_info_null") + " code:402";
        new GDTip(mActivity)
                .setMessageStr(msg)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        mActivity.finish();
                    }
                })
                .show();
    }

    private void alertErrTip(String msg) {
        new GDTip(mActivity)
                .setMessageStr(msg)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        mActivity.finish();
                    }
                })
                .show();
    }

    /**
     * Copies seven fields into the shared Server type. Status here comes from getStatus, not from
     * the decoded status mark.
     */
    private Server gdServer2Server(GDServerInfo serverInfo) {
        Server resultServer = new Server();
        resultServer.setStatus(serverInfo.getStatus());
        resultServer.setAddress(serverInfo.getAddress());
        resultServer.setGamecode(serverInfo.getGamecode());
        resultServer.setPort(serverInfo.getPort());
        resultServer.setRepairNoticeContext(serverInfo.getRepairNoticeContext());
        resultServer.setServercode(serverInfo.getServercode());
        resultServer.setServername(serverInfo.getServerName());
        return resultServer;
    }

}
