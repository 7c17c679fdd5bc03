/*
 * Fetches the current Facebook user's app requests, reports the senders back through
 * handlerCallback with code 16, then closes. init uses the current access token if there is one;
 * otherwise it starts a read-permission login whose success leads to the same Graph request. Each
 * outcome sends one JSON result and finishes: 200 with the parsed senders, 300 for a Graph error,
 * 301 for a login error and 302 for a cancelled login. callbackManager is created only on the
 * login path, and onActivityResult forwards to it.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.DataBean;
import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * 获取Facebook应用请求（apprequests）的Activity，未登录时先进行Facebook登录
 */
public class GdFacebookGetAppRequestsActivity extends GDBaseActivity {

    /**
     * Created in fbLogin only, so it stays null when init found an existing token.
     */
    private CallbackManager callbackManager;

    private AccessToken mToken;

    /**
     * Taken from the token and included in the 200 and 300 results; the login-failure results
     * carry null instead.
     */
    private String mFbUserId;

    private static final String TAG = "GhFacebookGetAppRequest";

    /**
     * 使用FB进行登录
     */
    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        // The callback is registered before logInWithReadPermissions so the login outcome,
        // delivered through onActivityResult, reaches it.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: "+mFbUserId);
                        // Uses the now-current token for the request rather than the login
                        // result's own token object.
                        mToken = AccessToken.getCurrentAccessToken();
                        graphReuestForAppRequests(mToken);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");

                        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(302, "user fblogin cancel.", null, null);

                        handlerCallback(16,GDUtil.toExtraJson(result));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.e("fbLogin,onError: "+error.getMessage());

                        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(301, "user fblogin error with:"+error.getMessage(), null, null);

                        handlerCallback(16,GDUtil.toExtraJson(result));
                        getActivity().finish();
                    }
                });

        // Asks only for user_friends and public_profile.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }

    /**
     * 使用登录token请求/me/apprequests，并处理返回结果
     * @param token 登录的token
     */
    private void graphReuestForAppRequests(AccessToken token) {
        // Requests the /me/apprequests Graph path with the given token and runs it asynchronously;
        // the outcome arrives in onCompleted.
        GraphRequest graphRequest = GraphRequest.newGraphPathRequest(token, "/me/apprequests", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookRequestError error = response.getError( );
                if (error != null){
                    LogUtil.e("FacebookGraphRequest/apprequests,onError: "+error.getErrorMessage());
                    GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(300, error.getErrorMessage(), mFbUserId, null);
                    handlerCallback(16,GDUtil.toExtraJson(result));
                    getActivity().finish();
                }else {
                    // A missing "data" array yields null, which setAppRequestsData turns into an
                    // empty set while still reporting success.
                    JSONArray rawName = response.getJSONObject().optJSONArray("data");
                    setAppRequestsData(rawName);
                }
            }
        });
        graphRequest.executeAsync();
    }

    /**
     * 从JSONArray中解析请求数据到Set集合中
     *
     * @param jsonArray 待解析的JSONArray
     * @return 解析后的FromBean集合
     */
    private Set<DataBean.FromBean> parseJsonDataToSet(JSONArray jsonArray) {
        // The HashSet drops senders that FromBean's equals and hashCode treat as equal, and it
        // keeps no order.
        Set<DataBean.FromBean> dataList = new HashSet<>();

        if (jsonArray == null || jsonArray.length() == 0) {
            return dataList;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            DataBean.FromBean fromBean = parseJsonItem(jsonArray, i);
            if (fromBean != null) {
                dataList.add(fromBean);
                Log.d(TAG, "setAppRequestsData: "+dataList.toString());
            }
        }

        return dataList;
    }

    /**
     * 从JSONArray中提取并解析单个JSON数据
     *
     * @param jsonArray 待解析的JSONArray
     * @param index     数组索引
     * @return 解析后的FromBean，解析失败时返回null
     */
    private DataBean.FromBean parseJsonItem(JSONArray jsonArray, int index) {
        // Each element is turned back into JSON text and parsed into DataBean; an element without
        // a "from" object, or one that fails to parse, yields null and is skipped, so one bad item
        // does not stop the rest.
        try {
            String jsonString = jsonArray.getString(index);
            if (jsonString == null || jsonString.isEmpty()) {
                Log.w(TAG, "Empty json string at index: " + index);
                return null;
            }

            DataBean dataBean = JSON.parseObject(jsonString, DataBean.class);
            if (dataBean != null && dataBean.getFrom() != null) {
                return dataBean.getFrom();
            }

            Log.w(TAG, "Invalid dataBean or from is null at index: " + index);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error parsing json at index: " + index, e);
            return null;
        }
    }

    /**
     * 成功获取到“邀请好友”data数据后，将数据传入handlerCallback()，并finish本界面
     * @param rawName 转化后的data
     */
    private void setAppRequestsData(JSONArray rawName) {
        Set<DataBean.FromBean> dataList = parseJsonDataToSet(rawName);

        // Result code 200 carries the user id and the possibly empty sender set.
        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(200, "success", mFbUserId, dataList);
        handlerCallback(16, GDUtil.toExtraJson(result));
        finish();

    }

    @Override
    public void init() {
        // With a current token, the request runs at once with that token's user id, and no login
        // screen appears.
        mToken = AccessToken.getCurrentAccessToken();
        if (mToken != null){
            mFbUserId = mToken.getUserId();
            graphReuestForAppRequests(mToken);
        }else {
            fbLogin();
        }
    }



    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GData gData) {

    }

    @Override
    public void requestFail(GData gData) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the login screen's result to the Facebook login callback registered in fbLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
