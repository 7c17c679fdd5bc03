/*
 * Sends Facebook game-request invitations with a title, a message and an optional list of friends,
 * all read from the PROXY_INTENT_DATA JSON extra. It then records which recipients were newly
 * invited, per game user and server, and reports a GDFaceBookInviteFrisResult under
 * handlerCallback type 14. init validates the input, chooses the dialog mode and creates the
 * shared CallbackManager, then shows the dialog directly when a token exists or after a login.
 * resultInfo is created in init and filled in by whichever dialog callback fires, so init must run
 * before any of them.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDFacebookInviteFriendPreferences;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GdFacebookInviteFriendsActivity extends GDBaseActivity {

    // 邀請好友有模式 與 無模式
    private static int INVITE_FRI_WITH_NATIVE_VIEW = 0, INVITE_FRI_WITHOUT_NATIVE_VIEW = 1;
    private int mode = INVITE_FRI_WITHOUT_NATIVE_VIEW;

    private CallbackManager callbackManager;
    private List<GDFBFriend> fbFriinfos;
    /**
     * userId and serverCode come from GDAppInfo in init and together key the stored set of
     * already-invited friends.
     */
    private String title, message, mFbUserId, userId, serverCode;
    private String fbId;
    private GDFaceBookInviteFrisResult resultInfo;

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
        GDAppInfo appInfo = GDAppInfo.getInstance();
        userId = appInfo.getUserInfo(this).getUserid();
        serverCode = appInfo.getServer(this).getServercode();
        // Parses the caller's JSON into title, message and the optional friend list; a null extra
        // or malformed JSON fails here, before any validation.
        GDFacebookInviteFrisContent intentContentJson = JSON.parseObject(getIntent().getStringExtra(
                "PROXY_INTENT_DATA"), GDFacebookInviteFrisContent.class);
        title = intentContentJson.getTitle();
        message = intentContentJson.getMessage();
        fbFriinfos = intentContentJson.getInvitedFriList();

        resultInfo = new GDFaceBookInviteFrisResult();
        // Missing title reports code 401 and missing message reports code 402, each with type 14;
        // the return stops login and dialog setup.
        if (title == null) {
            resultInfo.setCode(401);
            resultInfo.setMessage("參數title不能爲空");
            handlerCallback(14, GDUtil.toExtraJson(resultInfo));
            getActivity().finish();
            return;
        } else if (message == null) {
            resultInfo.setCode(402);
            resultInfo.setMessage("參數message不能爲空");
            handlerCallback(14, GDUtil.toExtraJson(resultInfo));
            getActivity().finish();
            return;
        } else {
            // No supplied friends switches to mode 0, so the dialog still opens and lets the user
            // choose recipients.
            if (fbFriinfos == null || fbFriinfos.size() == 0) {//當fbId不存在的情況下使用有模式
                mode = INVITE_FRI_WITH_NATIVE_VIEW;
            }
        }


        // Created before either branch because fbLogin and the game-request dialog both register
        // on it, and onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            fbId = accessToken.getUserId();
            showDialogForDirectedRequests();
        } else {
            //用户未登录
            fbLogin();
        }
    }

    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //成功登录后, 获取用户的ID
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                        showDialogForDirectedRequests();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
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


    private void showDialogForDirectedRequests() {
        FacebookDialogBase<GameRequestContent, GameRequestDialog.Result>  gameRequestDialog;
        gameRequestDialog = new GameRequestDialog(getActivity());
        // Registering on the shared manager is what lets onActivityResult deliver the dialog's
        // outcome here.
        gameRequestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        result.getRequestId();
                        List<String> recipients = result.getRequestRecipients();
                        LogUtil.e("FacebookShowDialogForDirectedRequests,onSuccess: " + recipients);
                        // Stores and reports the recipients before finishing, so the type-14
                        // callback is sent while the activity is still alive.
                        compareSavedRecipientList(recipients);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {
                        resultInfo.setMessage("facebook invite friends cancel");
                        resultInfo.setCode(302);
                        handlerCallback(14, GDUtil.toExtraJson(resultInfo));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Code 300 carries the exception message; 301 is used when no exception
                        // object is given.
                        if (exception != null) {
                            exception.printStackTrace();
                            resultInfo.setMessage(exception.getMessage());
                            resultInfo.setCode(300);
                        } else {
                            resultInfo.setCode(301);
                        }
                        handlerCallback(14, GDUtil.toExtraJson(resultInfo));
                        getActivity().finish();
                    }
                });
        GameRequestContent content = null;
        if (mode == INVITE_FRI_WITHOUT_NATIVE_VIEW) {//无模式透过fbid
            List<String> recipients = new ArrayList<>();
            // Mode 1 always has a non-empty fbFriinfos, since an empty or null list would have
            // switched init to mode 0.
            for (int i = 0; i < fbFriinfos.size(); i++) {
                recipients.add(fbFriinfos.get(i).getId());
            }
            content = new GameRequestContent.Builder().
                    setTitle(title).setMessage(message).setRecipients(recipients).build();
        } else { //有模式
            content = new GameRequestContent.Builder().
                    setTitle(title).setMessage(message).build();
        }
        // When the dialog cannot show this content, only a toast is shown and the activity closes
        // with no type-14 callback.
        if (gameRequestDialog.canShow(content)) {
            gameRequestDialog.show(content);
        } else {
            Toast.makeText(getApplication(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }
    /**
     * 記錄已經記錄的好友的信息
     *
     * @param requestRecipients 好友 id 列表
     */
    public void compareSavedRecipientList(List<String> requestRecipients) {
        // Stays null when no recipient is new, and that null is what is stored in
        // invitedFriendsIdList.
        List<String> newInvitedFriend = null;
        GDFacebookInviteFriendPreferences preferences =
                new GDFacebookInviteFriendPreferences(getActivity());
        Set<String> preInvitedFriends = preferences.getInvitedFriends(userId, serverCode);
        int count = 0;
        for (int i = 0; i < requestRecipients.size(); i++) {
            // Example: saved set {"a"} and recipients [a, b] give new list [b], count 1, saved set
            // {a, b} and code 200. Recipients [a] alone give a null new list, count 0 and code
            // 201.
            if (!preInvitedFriends.contains(requestRecipients.get(i))) {
                preInvitedFriends.add(requestRecipients.get(i));
                count++;
                if (newInvitedFriend == null) {
                    newInvitedFriend = new ArrayList<>();
                }
                newInvitedFriend.add(requestRecipients.get(i));
            }
        }
        resultInfo.setInvitedFriendsIdList(newInvitedFriend);
        // The full list includes recipients that were already invited before, unlike the new list.
        resultInfo.setAllInvitedFriendsIdList(requestRecipients);
        resultInfo.setFacebookId(fbId);
        // A failed save yields code 202, whether or not any recipient was new; the counts are
        // still reported.
        if (preferences.setInvitedFriend(userId, serverCode, preInvitedFriends)) {
            if(newInvitedFriend != null && newInvitedFriend.size() > 0) {
                resultInfo.setCode(200);
                resultInfo.setNumOfInvited(count);
                resultInfo.setMessage("邀請成功");
            } else {
                resultInfo.setCode(201);
                resultInfo.setNumOfInvited(count);
                resultInfo.setMessage("邀請成功，存在重複邀請情況");
            }
        } else {
            resultInfo.setCode(202);
            resultInfo.setNumOfInvited(count);
            resultInfo.setMessage("邀請成功，本地緩存失敗");
        }
        handlerCallback(14, GDUtil.toExtraJson(resultInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to callbackManager so both the login and game-request callbacks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestSuccess(GData o) {

    }

    @Override
    public void requestFail(GData o) {

    }
}
