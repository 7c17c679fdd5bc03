/*
 * Reads the current Facebook user's display name and profile picture URL with a Graph "me" request
 * and returns them as a JSON map under handlerCallback type 31. init calls requestFriends, which
 * queries at once when a current token exists or otherwise starts a login asking only for
 * public_profile. A successful login re-enters requestFriends, which then finds the new token and
 * runs the query. A cancelled or failed login closes the activity without any callback.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdFacebookGetPicUrlActivity extends GDBaseActivity {

    private static final String TAG = "GdFacebookGetPicUrlActi";
    /**
     * Set only by fbLogin; onActivityResult forwards login results through it.
     */
    private CallbackManager callbackManager;

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        // Starts the token check, and the login if needed; the result is delivered asynchronously
        // from the Graph callback.
        requestFriends();
    }

    // 已登录时直接获取昵称和头像，否则先登录Facebook
    private void requestFriends() {
        Log.d(TAG, "requestFriends() called");
        if (isFacebookTokenValid()) {
            graphRequestPic();
        } else {
            fbLogin();
        }
    }

    /**
     * 判断Facebook Token是否有效
     */
    private boolean isFacebookTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A non-null current token is enough to skip login; its expiry is not checked here.
        if (accessToken != null) {
            return true;
        }
        return false;
    }

    //用户未登录时需要执行登录操作
    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        // Create a callback manager to handle the login responses.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //登录成功后重新请求
                        requestFriends();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
                        // Cancel and error only close the activity; the caller receives no type-31
                        // callback in these cases.
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.e("fbLogin,onError: " + exception.getMessage());
                        finish();
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("public_profile"));
    }

    /**
     * 调用 Facebook 获取 user 昵称 和头像 接口。
     */
    private void graphRequestPic() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            // If "name" or the picture.data.url path is missing, the JSONException
                            // is only printed, and the activity neither calls back nor finishes.
                            String nickName = object.getString("name");//昵称
                            //头像
                            String url = object
                                    .getJSONObject("picture")
                                    .getJSONObject("data")
                                    .getString("url");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("nick_name", nickName);
                            map.put("picture_url", url);
                            // The payload is a two-key JSON object such as
                            // {"nick_name":"...","picture_url":"..."}, serialised by fastjson.
                            handlerCallback(31, JSON.toJSONString(map));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the response to the two fields read in onCompleted.
        parameters.putString("fields", "name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void requestSuccess(GData o) {

    }

    @Override
    public void requestFail(GData o) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
