/*
 * Builds a GDLoginView from the subclass's enabled channels and routes each button tag to a
 * channel method, which logs events and then hands off to the subclass's GDLoginAction.
 * loginLogEvent sends two callbacks and one log event before the visitor login and each
 * third-party login. getBindList matches saved bound accounts against the enabled channels. The
 * base class calls showBindDialog when that list is non-null, letting the user resume with a bound
 * account or carry on. Subclasses supply the channel list, the login action and the view type.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.activity.noemailactivity.GdPhoneMemberLoginActivity;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDBindingAccountTips;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDBindingUtil;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Login base offering email/phone/visitor/google/facebook/line/twitter/apple/whatsapp login entrances. */
abstract class GDChannelLoginActivity extends GDBaseLoginActivity {

    public GDChannelLoginActivity() {}

    /**
     * Every channel method follows the same order: a channel-specific log event, then
     * loginLogEvent, then the login call on the action.
     */
    public void appleLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_APPLE, null);

        loginLogEvent("apple");
        getLoginAction().appleLogin();
    }

    /**
     * These numbers match the type codes that showBindDialog receives. Unlisted numbers, such as
     * 10, are ignored without feedback.
     */
    public void bindingThirdChannelLogin(int channelNum) {
        switch (channelNum) {
            case 5:
                facebookLogin();
                break;
            case 6:
                lineLogin();
                break;
            case 7:
                twitterLogin(getActivity());
                break;
            case 8:
                googleLogin();
                break;
            case 9:
                appleLogin();
                break;
            case 11:
                whatsappLogin(getActivity());
                break;
        }
    }

    public void facebookLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_FACEBOOK, null);
        loginLogEvent("facebook");
        getLoginAction().facebookLogin();
    }

    public abstract List<String> getChannelList();

    public abstract GDLoginAction getLoginAction();

    public abstract String getLoginViewType();

    @Override
    public List<GDBindingAccount> getBindList() {
        // getChannelList must not return null, or the iterator call throws.
        List<String> channelList = getChannelList();
        List<GDBindingAccount> rtn = new ArrayList<>();
        List<String> loginChannel = new ArrayList<>();
        for (Iterator<String> item = channelList.iterator(); item.hasNext(); ) {
            String channel = item.next();
            // "account" stands for both email and phone bindings, so the channels ["account",
            // "google"] expand to ["email", "phone", "google"].
            if (channel.equals("account")) {
                loginChannel.add("email");
                loginChannel.add("phone");
            } else {
                loginChannel.add(channel);
            }
        }

        List<GDBindingAccount> bindList = GDBindingUtil.getBindList(getActivity());
        GDDebug.debug(this, String.format("getBindList()，loginChannel={%s}", loginChannel));
        GDDebug.debug(this, String.format("getBindList()，bindList={%s}", bindList));
        // Null comes back both when nothing is saved and, below, when no saved binding matches, so
        // callers never see an empty list. handleRefund treats null as the signal to finish login
        // directly.
        if (bindList == null) return null;

        for (Iterator<GDBindingAccount> accountIterator = bindList.iterator(); accountIterator.hasNext(); ) {
            GDBindingAccount bindingAccount = accountIterator.next();
            // Matching is exact on typeName. With the expanded list above and saved bindings for
            // google and line, only google is kept.
            if (loginChannel.contains(bindingAccount.typeName)) {
                rtn.add(bindingAccount);
            }
        }

        if (rtn.size() == 0) return null;
        return rtn;
    }

    public void googleLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_GOOGLE, null);
        loginLogEvent("google");
        getLoginAction().googleLogin();
    }

    public GDLoginView initGDLoginView(Activity activity) {
        GDLoginView mGDLoginView = new GDLoginView(activity);
        // The view draws its buttons from the same list that getBindList filters against.
        mGDLoginView.setLoginChannel(getChannelList());
        mGDLoginView.setCallBack(
                new GDLoginView.LoginViewListener() {
                    @Override
                    public void onCallBack(String tag) {
                        switch (tag) {
                            case "tourist":
                                getLoginAction()
                                        .handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_VISITOR, null);

                                loginLogEvent("visitor");
                                // When showWarningDialog is true, a confirmation tip comes first
                                // and loginTrial runs from its confirm button; otherwise
                                // loginTrial runs at once.
                                if (getLoginAction().showWarningDialog()) {
                                    new GDTip(GDChannelLoginActivity.this)
                                            .setTitle("gd_login_tour_dialog_title")
                                            .setMessage("gd_login_tour_dialog_message")
                                            .setOnSingleListener(
                                                    "gd_confirm",
                                                    new GDTip.SingleListener() {
                                                        @Override
                                                        public void onPositive() {
                                                            getLoginAction().loginTrial();
                                                        }
                                                    })
                                            .show();
                                } else {
                                    getLoginAction().loginTrial();
                                }
                                break;
                            case "account":
                                loginLogEvent("memberhub");
                                Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
                                // The subclass's view type goes along, so GdMemberLoginActivity
                                // knows which login screen opened it.
                                intent.putExtra("loginViewType", getLoginViewType());
                                GDPluginActivityHelper.startActivity(getActivity(), intent);
                                break;
                            case "phone":
                                // Unlike the other entries, the phone entry sends no login events
                                // before opening its screen.
                                Intent intent1 =
                                        new Intent(getActivity(), GdPhoneMemberLoginActivity.class);
                                GDPluginActivityHelper.startActivity(getActivity(), intent1);
                                break;
                            case "google":
                                googleLogin();
                                break;
                            // The view reports Facebook as "fb". twitter and whatsapp receive the
                            // activity passed to initGDLoginView, not getActivity().
                            case "fb":
                                facebookLogin();
                                break;
                            case "twitter":
                                twitterLogin(activity);
                                break;
                            case "line":
                                lineLogin();
                                break;
                            case "apple":
                                appleLogin();
                                break;
                            case "whatsapp":
                                whatsappLogin(activity);
                                break;
                            // Any tag not listed above, including a misspelled one, only shows
                            // this toast.
                            default:
                                GDToast.showToast(GDChannelLoginActivity.this, "Error！Unknown Login Channel.");
                                break;
                        }
                    }
                });
        return mGDLoginView;
    }

    public void lineLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_LINE, null);
        loginLogEvent("line");
        getLoginAction().lineLogin();
    }

    public void loginLogEvent(String loginType) {
        // One map serves all three reports, so order matters: callback 24 is serialized before
        // isFirst and loginViewType are added. For loginType "google" with first-ad 1 and view
        // type "0", callback 24 carries only loginType. Callback 27 and the log event also carry
        // isFirst "1" and loginViewType "0".
        HashMap extras = new HashMap();
        extras.put("loginType", loginType);
        handlerCallback(24, JSON.toJSONString(extras));

        if (isOpenSdk()) {
            extras.put("isFirst", "1");
        } else {
            extras.put("isFirst", "0");
        }
        extras.put("loginViewType", getLoginViewType());
        handlerCallback(27, JSON.toJSONString(extras));
        getLoginAction()
                .handlerLogEvent(
                        GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN, LogModel.toImeiMap(extras));
    }

    /**
     * Without a call to super, the back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void showBindDialog(List<GDBindingAccount> list) {
        new GDBindingAccountTips(getActivity())
                .setText(list)
                .setOnClickListener(
                        new GDBindingAccountTips.OnClickListener() {
                            @Override
                            public void onClick(int type, String obj) {
                                // Any choice clears the login-view flag first, even a type the
                                // switch ignores.
                                GDConfig.isLoginView = false;
                                Intent intent = null;
                                switch (type) {
                                    // Types 3 and 4 reopen email or phone login with the bound
                                    // name filled in and view type "1". Types 5 to 11 restart that
                                    // channel's login through bindingThirdChannelLogin.
                                    case 3:
                                        intent = new Intent(getActivity(), GdMemberLoginActivity.class);
                                        intent.putExtra("name", obj);
                                        intent.putExtra("loginViewType", "1");
                                        GDPluginActivityHelper.startActivity(getActivity(), intent);
                                        break;
                                    case 4:
                                        intent =
                                                new Intent(getActivity(), GdPhoneMemberLoginActivity.class);
                                        intent.putExtra("name", obj);
                                        intent.putExtra("loginViewType", "1");
                                        GDPluginActivityHelper.startActivity(getActivity(), intent);
                                        break;
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                        bindingThirdChannelLogin(type);
                                        break;
                                }
                            }

                            @Override
                            public void onTrialLogin() {
                                // Declining the listed accounts completes login with the current
                                // user through the base class flow.
                                GDConfig.isLoginView = false;
                                loginFlowResultCallBack();
                            }
                        })
                .show();
    }

    /**
     * The caller chooses the activity handed to the action; from the login view, it is the one
     * given to initGDLoginView.
     */
    public void twitterLogin(Activity activity) {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_TWITTER, null);
        loginLogEvent("twitter");
        getLoginAction().twitterLogin(activity);
    }

    public void whatsappLogin(Activity activity) {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_WHATSAPP, null);

        loginLogEvent("whatsapp");
        getLoginAction().whatsappLogin(activity);
    }
}
