/*
 * Abstract base for the SDK's network actions, adding debug logging, error reporting and loading
 * and error UI on top of GDBaseActionV2's request pipeline. Any response code other than
 * default_code is reported, unless the request itself is urlid 501: a Base64-encoded,
 * timestamp-signed record is posted as a 501 request. Events go through handlerLogEvent, which
 * gathers user, role and server data and then appends and uploads the local log on a worker thread
 * as a 502 request. Volley failures are mapped to string-resource names and marshalled to the main
 * thread through handlerError, which shows a retry dialog or toast, or re-sends the request.
 * Subclasses build their own requests and read results in jsonRequestHandle.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dialog.GDRetryDialog;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDLogDto;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDIOUtil;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;
import com.android.volley.TimeoutError;
import com.android.volley.ParseError;
import com.android.volley.NetworkResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;

public abstract class GDAction extends GDBaseActionV2 {
    private static final String TAG = "IXBEVEL_GDAction";
    /**
     * Created only when setContext receives an Activity; otherwise it keeps its previous value
     * (null at first), and the show and cancel calls skip it.
     */
    private       GDLoadingTips mGDLoadingTips;


    /**
     * Message codes for handlerError: errorWhat carries a map with the error details, while the
     * other two carry no payload and drive loading show and cancel.
     */
    private int errorWhat        = 1;
    private int showLoadingWhat  = 2; //显示loading
    private int cancelLoadingWhat= 3; //取消loading

    public        GDAction(Context context) {
        super(context);
    }

    /**
     * Response code that codeHandle treats as success; it is static, so setDefault_code changes it
     * for every GDAction instance, not just this one.
     */
    public static int default_code = 1000;


    public  void setDefault_code(int code) {
        default_code = code;
    }

    public int getDefault_code(){
        return default_code;
    }

    /**
     * Assigns the field directly without going through setContext, so no loading dialog is created
     * here.
     */
    public void setContextInit(Context context) {
        this.context = context;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // A loading dialog needs an Activity; with any other context the dialog field is left as
        // it was.
        if(context!=null && context instanceof Activity) {
            mGDLoadingTips = new GDLoadingTips(context);
        }
    }

    /**
     * Picks a string-resource name by the VolleyError subtype and forwards it to sendError with
     * the HTTP status, which stays -1 when the error carries no network response.
     */
    private void checkVolleyError(VolleyError error, GDPostBean bean) {
        // Nothing is reported without an error, a context or resources, because the resource name
        // is resolved against context later.
        if (error == null || context == null || context.getResources() == null) {
            return;
        }
        NetworkResponse networkResponse = error.networkResponse;
        int code = -1;
        if(networkResponse!=null) {
            code = networkResponse.statusCode;
        }

        // ServerError and AuthFailureError share one message; any subtype not listed falls through
        // to the generic name.
        if (error instanceof ServerError
                || error instanceof AuthFailureError) {

            sendError(code, "gd_network_response_server_error",bean);

        } else if (error instanceof TimeoutError) {
            sendError(code, "gd_network_response_timeout_error",bean);

        } else if (error instanceof ParseError) {
            sendError(code, "gd_network_response_data_error",bean);
        } else {
            sendError(code, "gd_network_response_error",bean);

        }
    }

    @Override
    public void handlerParams(GDPostBean bean) {
        super.handlerParams(bean);
        int urlid = bean.getUrlid();
        GDDebug.debug(context,"请求的code: "+urlid);
        GDDebug.debug(context,"请求的url："+bean.getUrl());
        // Log-upload (502) and error-report (501) requests print only a label instead of their
        // header and body maps.
        if(urlid==502) {
            GDDebug.debug(context,"行為日誌請求");
        }else if(urlid==501){
            GDDebug.debug(context,"異常日誌提交請求");
        }else {
            GDDebug.debug(context,"请求的HeaderMap: "+bean.getHeaderMap());
            GDDebug.debug(context,"请求的BodyMap："+bean.getBodyMap());
        }

    }

    @Override
    public void handlerUrl(String url, HashMap<String, String> bodyMap) {
        super.handlerUrl(url, bodyMap);
        // A null URL, or one containing "/log/db", is not passed to debugUrl.
        if(url!=null && !url.contains("/log/db")) {
            GDDebug.debugUrl(context,url,bodyMap);
        }
    }

    @Override
    public void handlerResponse(org.json.JSONObject response) {
        super.handlerResponse(response);
        GDDebug.debug(context,"请求response:"+response);

    }


    /**
     * The default failure hook only logs; GDAppoitServerAction and GDCheckUserServerAction
     * override it.
     */
    @Override
    public void requestFailed(VolleyError error, int requestCode, GDPostBean gdPostBase) {
        Log.e(TAG,"requestFailed() called with: error = [" + error + "], requestType = [" + requestCode + "], bean = [" + gdPostBase + "]");

    }

    /**
     * Empty here; each concrete action overrides it to read results for its own request codes.
     */
    @Override
    public void jsonRequestHandle(org.json.JSONObject result, int requestCode, int code, GDPostBean bean) {

    }

    /**
     * Runs with each response's code: a non-success code triggers an error report, and a
     * successful reply from the behaviour-log URL calls GDIOUtil.addLogToFile(context, false, "").
     */
    @Override
    public void codeHandle(int code,String result,GDPostBean bean) {
        if(context==null) {
            Log.e(TAG,"codeHandle(),context==null!!,codeHandle() called with: code = [" + code + "], result = [" + result + "], bean = [" + bean + "]");
            return;
        }
        if (code != default_code) {
            // Reports are skipped for urlid 501, so a failing error upload never produces another
            // error upload.
            if(bean.getUrlid()!=501) { //异常日志不用给异常日志上传
                // 非成功响应errorid=urlid+返回码（字符串拼接）
                HashMap errorMap = new HashMap();
                errorMap.put("type", "3");
                errorMap.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
                errorMap.put("sdkVersion", GDAppInfo.getInstance().getSDKVersion(context));
                errorMap.put("gameVersion", GDAppInfo.getInstance().getVersionCode(context));
                errorMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
                errorMap.put("model", Build.MODEL);
                errorMap.put("modelOSVersion", Build.VERSION.RELEASE);
                errorMap.put("time", System.currentTimeMillis() + "");
                // userid falls back to "" when no user is stored, and that empty id is still used
                // for the role lookup.
                String userid = GDAppInfo.getInstance().getUserInfo(context) != null ?
                        GDAppInfo.getInstance().getUserInfo(context).getUserid() : "";
                errorMap.put("userid", userid);
                GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);
                errorMap.put("roleid", roleInfo != null ? roleInfo.getRoleId() : "");
                errorMap.put("rolename", roleInfo != null ? roleInfo.getRoleName() : "");
                GDServerInfo server = GDAppInfo.getInstance().getServer(context);
                errorMap.put("servercode", server != null ? server.getServercode() : "");
                // The urlid and code are joined as text, not added: urlid 402 with code 1005 gives
                // "4021005".
                String errorid = "" + bean.getUrlid() + code;
                errorMap.put("errorid", errorid);
                errorMap.put("steps", "");
                errorMap.put("urlid", "" + bean.getUrlid());
                String url = bean.getUrl();
                errorMap.put("url", url);
                String postContent = JSON.toJSONString(bean.getBodyMap());
                errorMap.put("postContent", postContent);
                String resultContent = result;
                errorMap.put("resultContent", resultContent);

                String modelIDFA = GDAppInfo.getInstance().getMachineID(context);
                errorMap.put("modelIDFA", modelIDFA);

                // The single record is wrapped in a JSON array and the array text is
                // Base64-encoded; the DEFAULT flag inserts line breaks into the output.
                JSONArray errorArrayLog = new JSONArray();
                errorArrayLog.add(errorMap);
                String content = errorArrayLog.toString();
                content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
                String timestamp = System.currentTimeMillis() + "";
                //生成签名
                String md5 = ActionUtil.computeMd5(new StringBuilder(timestamp), GDConfig.LOGIN_KEY);
                HashMap params = new HashMap();
                params.put("content", content);
                params.put("timestamp", timestamp);
                params.put("signature", md5);
                // Loading, error handling, service handling and the error toast are all off, so a
                // failing report is neither shown to the user nor re-sent by handlerError.
                GDPostBean errorBean = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, params);
                errorBean.setNative(true);
                errorBean.setShowLoading(false);
                errorBean.setHandlerError(false);
                errorBean.setHandlerService(false);
                errorBean.setShowErrorToast(false);
                jsonRequest(errorBean);
            }
        }

        //行为日志请求回调,清除本地日志
        if(bean.getUrl()!=null && bean.getUrl().equalsIgnoreCase(GDUtil.getLogUrl(context)) && code == default_code) {
            GDIOUtil.addLogToFile(context,false,"");

        }
    }

    /**
     * Runs on the thread started by handlerLogEvent: it appends the event through GDLog, reads the
     * whole local log back, and uploads every line that parses as JSON in one signed 502 request.
     */
    public void addLogEvent(Context context,Object eventType,Map<String,Object> params,GDLogDto logDto) {

        // GDLog has an overload without parameters, chosen when params is null.
        if (params != null) {
            GDLog.addLogEvent(context,eventType, params, logDto);
        } else {
            GDLog.addLogEvent(context,eventType, logDto);
        }

        //获取本地日志
        List<String> readLog = GDIOUtil.readLog(context);
        //如果有日志文件则请求日志请求
        if(!readLog.isEmpty()) {

            // The FCM token is read once, and every uploaded entry is stamped with it and with
            // noticeVersion "v1".
            String token = new GDFCMTokenShare(context).get();
            //日志上报单独请求


            JSONArray ja = new JSONArray();
            for (String line : readLog) {
                try {
                    JSONObject jsonObject = JSON.parseObject(line); // converts JSON to JSONObject
                    jsonObject.put("noticeToken", token);
                    jsonObject.put("noticeVersion", "v1");
                    ja.add(jsonObject);  //添加
                } catch (Exception e) {
                    Log.e(TAG, "Invalid event log skipped", e);
                }
            }
            // If no line parsed, nothing is sent.
            if (ja.size() != 0) {
                //有效日志才添加
                String content = ja.toJSONString();

                content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
                String timestamp = System.currentTimeMillis() + "";
                //生成签名
                String md5 = ActionUtil.computeMd5(new StringBuilder(timestamp), GDConfig.LOGIN_KEY);
                HashMap params1 = new HashMap();
                params1.put("content", content);
                params1.put("timestamp", timestamp);
                params1.put("signature", md5);
                String url = GDUtil.getLogUrl(context);
                // Without a log URL no request is made and only an error message naming the event
                // type is logged.
                if (url != null && !url.isEmpty()) {
                    GDPostBean logBean = new GDPostBean(url, 502, params1);
                    logBean.setHandlerError(false);
                    logBean.setShowLoading(false);
                    logBean.setHandlerService(false);
                    logBean.setShowErrorToast(false);
                    logBean.setNative(true);
                    jsonRequest(logBean);
                } else {
                    GDLog.log(String.format("錯誤，獲取eventType=%s的url為null！", eventType));
                }
            }
        }

    }

    /**
     * Builds the user, session, role and server snapshot on the calling thread, then moves the
     * file write and upload to a new thread so the caller is not blocked.
     */
    public void handlerLogEvent(Object eventType, Map<String,Object> params) {

        GDLogDto logDto = new GDLogDto();
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        if(userInfo!=null) {
            userid = userInfo.getUserid();
        }
        // A missing user, role or server leaves the matching fields as empty strings rather than
        // null.
        String sessid = "";
        if(userInfo!=null) {
            sessid = userInfo.getSessionid();
        }
        String roleid = "";
        String rolename = "";
        String roleLevel = "";
        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);
        if(roleInfo!=null) {
            roleid = roleInfo.getRoleId();
            rolename = roleInfo.getRoleName();
            roleLevel = roleInfo.getLevel();
        }
        String servercode = "";
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if(serverInfo!=null) {
            servercode = serverInfo.getServercode();
        }

        logDto.setUserid(userid);
        logDto.setRoleid(roleid);
        logDto.setRoleLevel(roleLevel);
        logDto.setRolename(rolename);
        logDto.setSessid(sessid);
        logDto.setServercode(servercode);


        // The map is copied before crossing threads so later changes by the caller do not reach
        // the logged event; null stays null so the parameterless GDLog overload is used.
        HashMap<String,Object> paramsCopy = params != null ? new HashMap<>(params) : null;

        // 在子线程中写入并上报日志
        new Thread(() -> addLogEvent(context, eventType, paramsCopy, logDto)).start();
    }

    /**
     * Packs the status, resource name and failed bean into a map and posts it to handlerError, so
     * the dialog, toast or re-send runs on the main thread.
     */
    private void sendError(int code, String name,GDPostBean bean) {
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("errorCode", code);
        obj.put("errorName", name);
        obj.put("errorBean", bean);
        Message handleMsg = handlerError.obtainMessage(errorWhat, obj);
        handlerError.sendMessage(handleMsg);
    }

    private void sendLoading(int what) {
        Message handleMsg = handlerError.obtainMessage(what);
        handlerError.sendMessage(handleMsg);
    }


    /**
     * Bound to the main looper; dispatches on msg.what to the loading helpers or to error display
     * and retry.
     */
    private final Handler handlerError = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what== showLoadingWhat) {
                handlerShowLoading();
            }else if(what==cancelLoadingWhat) {
                handlerCancelLoading();
            }else if(what==errorWhat){

                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                int errorCode = (int) map.get("errorCode");
                String errorString = (String) map.get("errorName");
                GDPostBean errorBean = (GDPostBean) map.get("errorBean");

                StringBuilder stringBuilder = new StringBuilder();
                // The resource text gets the urlid and, when known, the status appended, for
                // example "... (code:402 500)", or "... (code:402)" when the status is -1.
                String errorName = ResLoader.getString(context, errorString);
                stringBuilder.append(errorName);
                if (errorCode != -1) {
                    stringBuilder.append(" (code:"+errorBean.getUrlid()+" " + errorCode + ")");
                } else {
                    stringBuilder.append(" (code:"+errorBean.getUrlid()+")");
                }

                // At retry count 2 the user is told: a retry dialog if the bean handles service
                // errors and allows retry, otherwise a toast if toasts are on. At any other count
                // the same bean is re-sent silently when isHandlerError is set.
                if(errorBean.getRetryCount()==2) {
                    if(errorBean.isHandlerService() && errorBean.isShowRetry()) {
                        new GDRetryDialog(context, stringBuilder.toString())
                                .setOnRetryClick(new GDRetryDialog.onRetryClick() {
                                    @Override
                                    public void onRetry() {
                                        // Tapping retry re-sends the same bean object.
                                        jsonRequest(errorBean);
                                    }
                                }).show();
                    }else if(errorBean.isShowErrorToast()){
                        GDToast.showToast(context, stringBuilder.toString());
                    }
                }else {
                    if(errorBean.isHandlerError()){
                        jsonRequest(errorBean);
                    }
                }


            }


        }
    };

    @Override
    public void handlerTokenInvaild(int requestCode, HashMap<String,Object> bean) {
        super.handlerTokenInvaild(requestCode,bean);

        // Requests 101, 102 and 402 keep the session when the token is reported invalid, and 104
        // goes to handlerFreeLoginTokenInvaild. Every other code logs out of the SDK, passes
        // result 11 to GDController and calls GDApplication's finishActivity.
        if(requestCode==102
                ||requestCode==101
                ||requestCode==402){
            // 这些code不登出
        }else if(requestCode==104){
            //免費登入移除
            handlerFreeLoginTokenInvaild(requestCode, bean);
        }else {
            GDApp.logoutSdk(context);
            GDController.getInstance().handlerResult(11,"");
            GDApplication.getInstance().finishActivity();
        }

    }
    /**
     * Empty hook for subclasses that react to an invalid token on request 104.
     */
    public void handlerFreeLoginTokenInvaild(int requestCode, HashMap<String, Object> bean) {

    }

    @Override
    public void handlerVolleyError(VolleyError volleyError, int what, GDPostBean bean) {
        super.handlerVolleyError(volleyError,what,bean);
        // Runs after the base handling and turns the failure into a queued user-facing error.
        checkVolleyError(volleyError,bean);
    }

    @Override
    public void handlerShowLoading() {
        super.handlerShowLoading();
        // Null when the context is not an Activity; the same guard applies to cancel.
        if(mGDLoadingTips!=null) {
            mGDLoadingTips.show();
        }
    }

    @Override
    public void handlerCancelLoading() {
        super.handlerCancelLoading();
        if(mGDLoadingTips!=null) {
            mGDLoadingTips.cancel();
        }
    }


    /**
     * Collects the linked logins into one GDBindingUserRecord and saves it for this loginType; a
     * null or empty list still saves a record holding only the user id.
     */
    public void checkBinding(int loginType,String userid, List<GDBindingUserAccountInfo> accountList){
        GDBindingUserRecord userRecord = new GDBindingUserRecord();
        userRecord.setUserId(userid);

        //provider 3:Email 4:Phone 5:Facebook 6:LINE 7:TWITTER 8:Google 9:Apple 11:WhatsApp

        if(accountList!=null && !accountList.isEmpty()) {
            for (GDBindingUserAccountInfo info : accountList) {
                // Providers 3, 4, 5 and 6 set both a type and a name, while 7, 8, 9 and 11 set
                // only a name; any other value is ignored. A later entry for the same provider
                // overwrites an earlier one.
                int provider = info.getType();
                if(provider == 4) {
                    //手机绑定
                    userRecord.setUserTypePhone(provider);
                    userRecord.setUserPhoneName(info.getUsername());
                }else if(provider==3){
                    //邮箱绑定
                    userRecord.setUserTypeEmail(provider);
                    userRecord.setUserEmailName(info.getUsername());
                }else if(provider==5){
                    //脸书
                    userRecord.setUserTypeFacebook(provider);
                    userRecord.setUserFacebookName(info.getUsername());
                }else if(provider==6){
                    //LINE
                    userRecord.setUserTypeLine(provider);
                    userRecord.setUserLineName(info.getUsername());
                }else if(provider==8) {
                    //GOOGLE
                    userRecord.setUserGoogleName(info.getUsername());
                }else if(provider==7) {
                    //TWITTER
                    userRecord.setUserTwitterName(info.getUsername());
                }else if(provider==9) {
                    //APPLE
                    userRecord.setUserAppleName(info.getUsername());
                }else if(provider==11) {
                    //WHATSAPP
                    userRecord.setUserWhatsAppName(info.getUsername());
                }
            }
        }

        GDAppInfo.getInstance().saveUserBindingAccount(context,loginType,userRecord);

    }

}
