/*
 * Fetches the signed-in Facebook user's friends (id, name and picture) through the Graph API and
 * sends their ids to the server through mAction as one comma-joined string. It then reports back,
 * through handlerCallback type 13, the friends whose ids appear in the server reply, and finishes.
 * Control runs from init to requestFriends. That step either queries friends directly or goes
 * through fbLogin, whose success handler raises mCount and re-enters requestFriends. mFriendsData
 * is filled by the Graph callback and read later by requestSuccess, so the server reply can only
 * be matched after the friend query has completed.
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
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.platform.action.GDFacebookGetFriUserAction;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdFacebookGetInvitableFriActivity extends GDBaseActivity {

    private static final String TAG = "GdFacebookGetInvitableF";

    /**
     * Issues the id lookup whose reply arrives asynchronously in requestSuccess or requestFail.
     */
    private GDFacebookGetFriUserAction mAction; //获取Facebook好友列表接口，是GDFacebookGetFriUserAction的实现
    private JSONArray mFriendsData; //每一次调用 Facebook 好友列表， 储存在次变量内
    private String mFbUserId; //每一次登錄 Facebook 會得到此次法戶的ID，保存在此変量内
    private CallbackManager callbackManager;
    private List<String> fbUserIdList;
    /**
     * Counts passes through requestFriends. It starts at 1 in init and each successful login adds
     * 1, which limits the code to a single login attempt when the user_friends permission is
     * missing.
     */
    private int mCount;
    /**
     * Keeps a copy of the last comma-joined id string passed to getFbUserList.
     */
    private String mStringbuildstr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        // Must be reset before requestFriends so that the first missing-permission case leads to a
        // login rather than a failure callback.
        mCount = 1;
        requestFriends();

    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------//
    //在调用Facebook的登录界面之前，需要 自定义一些逻辑，来保证要获取Facebook好友，是登录状态 + 获取到user_friends权限 这两点，
    // 分别是 isFacebookTokenValid()  和  isHavePermission（），
    // Faebook登录之前，查看是否获取到 user_friends 权限
    private void requestFriends() {
        Log.d(TAG, "requestFriends: ");
        if (isFacebookTokenValid()) {
            if (isHavePermission()) {
                graphRequestWithFriends();
            } else {
                /**
                 * 已登錄狀態並沒有獲取到user_friends的獲取未登錄並登錄
                 */
                if (mCount > 1) {
                    handlerCallback(13, "fail:user_authorizate_no_user_friends");
                    finish();
                } else {
                    fbLogin();
                }
            }
        } else {
            fbLogin();
        }
    }

    /**
     * 判断Facebook Token是否有效
     */
    private boolean isFacebookTokenValid() {
        // Only requires that a current token exists; its expiry is not examined here.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有调用user_friends的权限
     */
    private boolean isHavePermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Called only after isFacebookTokenValid returned true, because it dereferences the
        // current token without a null check.
        if (accessToken.getPermissions().contains("user_friends")) {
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
                        //成功登录后, 获取用户的ID
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                        mCount++;
                        //重新请求好友列表
                        requestFriends();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
                        handlerCallback(13, GDUtil.toExtraJson("fail:fb_cancel"));
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.e("fbLogin,onError: " + exception.getMessage());
                        handlerCallback(13, GDUtil.toExtraJson("fail:fb_error"));
                        finish();
                    }
                });
        // Asks for user_friends together with public_profile so that the repeated requestFriends
        // call after login can find the permission on the new token.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * facebook 好友列表查询
     */
    private void graphRequestWithFriends() {
        // Refreshes the id from the current token, so it overrides any id stored by the login
        // callback.
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        GraphRequest gr2 = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                        Log.d(TAG, "onCompleted: " + jsonArray);
                        Log.d(TAG, "onCompleted: " + graphResponse.toString());
                        FacebookRequestError error = graphResponse.getError();
                        if (error != null) {
                            LogUtil.e("FacebookGraphRequest/me/friends,onError: " + error.getErrorMessage());
                            // On a Graph error a type-13 failure is sent and the activity closes.
                            handlerCallback(13, GDUtil.toExtraJson("fail:fb_error"));
                            getActivity().finish();
                        } else {
                            // Stored so requestSuccess can match the server's ids against the same
                            // friend records, including name and picture.
                            mFriendsData = graphResponse.getJSONObject().optJSONArray("data");
                            setInvitableFri(mFriendsData);
                        }
                    }
                });

        Bundle param = new Bundle();
        param.putString("fields", "id,name,picture"); //Add any other parameters you want
        // Asks for up to 1000 friends in one response; only the "data" array of this response is
        // read, and no further pages are requested.
        param.putString("limit", "1000");

        gr2.setParameters(param);
        gr2.executeAsync();
    }

    /**
     * 获取到FacebookId列表
     *
     * @param friendsData
     */
    private void setInvitableFri(JSONArray friendsData) {
        StringBuilder stringbuild = new StringBuilder();
        List<GDFBFriend> invitableFri = new ArrayList<GDFBFriend>();
        // A missing or empty friend list is reported as an empty JSON list under type 13, not as a
        // failure, and no server request is made.
        if (friendsData == null || friendsData.length() == 0) {
            LogUtil.e("getInvitalbeFri/getFriends,friendsData == null || friendsData.length() == 0,回調空集合。");
            handlerCallback(13, GDUtil.toExtraJson(invitableFri));
            finish();
        } else {
            for (int i = 0; i < friendsData.length(); i++) {
                try {
                    // Every id is followed by a comma, so friends "11" and "22" produce "11,22,".
                    // A malformed entry is skipped after printing its stack trace.
                    stringbuild.append(friendsData.getJSONObject(i).optString("id")).append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //获取到的ID以逗号分隔一次性传送到服务器，
            String stringbuildstr = stringbuild.toString();
            mStringbuildstr = stringbuildstr;
            mAction.getFbUserList(stringbuildstr, mFbUserId);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Facebook login flow deliver its result to the callback registered in fbLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestSuccess(GData o) {
        int requestType = o.getRequestType();
        // The reply's data map must hold an integer-compatible "code"; the cast fails otherwise.
        int code = (int) o.getData().get("code");
        List<GDFBFriend> invitableFri = new ArrayList<GDFBFriend>();

        // Replies of any other request type are ignored here, with no callback and no finish.
        if (requestType == 506) {
            if (code == 1000) {
                //将后台返回的好友ID和facebook好友列表信息作匹配
                String user_id = (String) o.getData().get("fbUserIdList");
                // The server sends a JSON object keyed by Facebook id; the value for each key
                // becomes the friend's userId.
                Map<String, Integer> fbUser = JSON.parseObject(user_id, Map.class);//将后台传过来的数据转化成map
                Set<String> fbUserId = fbUser.keySet();//获取后台返回的好友的FacebookID
                fbUserIdList = new ArrayList<String>(fbUserId);//facebook好友列表转换成list
                // Each server id is compared with every stored friend. Example: server map
                // {"22":7} and friends with ids 11 and 22 yield one GDFBFriend with id "22",
                // userId "7", and the name and picture URL of friend 22.
                for (int j = 0; j < fbUserIdList.size(); j++) {
                    for (int i = 0; i < mFriendsData.length(); i++) {
                        JSONObject data = null;
                        try {
                            data = mFriendsData.getJSONObject(i);
                            GDFBFriend item = new GDFBFriend();
                            //查询到结果后 需要将查询到的与第一次自定义的数据list 做对比 匹配之后 取出id，name picture
                            if (fbUserIdList.get(j).equals(data.optString("id"))) {//需要判断获取到的自定义好友ID是否存在于FacebookID中
                                item.setUserId(String.valueOf(fbUser.get(fbUserIdList.get(j))));
                                //这里取出的值就是该好友的FacebookID
                                item.setId(data.optString("id"));
                                item.setName(data.optString("name"));
                                // Reads picture.data.url. If that path is missing, a JSONException
                                // drops only this friend.
                                item.setPictureUrl(data.getJSONObject("picture").getJSONObject("data").optString
                                        ("url"));
                                invitableFri.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handlerCallback(13, GDUtil.toExtraJson(invitableFri));
            } else if (code == 4010) {
                // Code 4010 is answered with an empty list, the same shape as a success with no
                // matches.
                handlerCallback(13, GDUtil.toExtraJson(invitableFri));
            } else if (code == 5011) {
                handlerCallback(13, "fail:5011mismatch");
            } else {
                handlerCallback(13, "fail:no_1000");
            }
            // Every type-506 reply, whatever its code, ends the activity after the callback.
            finish();
        }
    }

    @Override
    public void requestFail(GData o) {
        // Any request failure is reported with a fixed string under type 13.
        handlerCallback(13, "fail:internet_error");
        finish();
    }
}
