/*
 * Shows the signed-in user's member center: name and login icon, a list of linkable channels, a
 * gift grid, an unread-message badge, and buttons that open other screens. init first checks that
 * a stored user and server exist. It then builds bindChannelList from the configured login types
 * and the stored binding record, and starts the message and gift requests on background threads.
 * Network results come back through requestSuccess and requestFail, keyed by request type. Results
 * from child screens come back through onActivityResult, keyed by request code. Both paths update
 * bindChannelList and its adapter in place, and some send callback 21 with the bound type. The
 * main-thread handler is registered with GDMessageHandler in init and cleared in onDestroy. It
 * shares messageCount and dataList with the 408 response.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDGameGiftAction;
import com.gd.platform.action.GDGameSystemMessageAction;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.adapter.GDGameGiftAdapter;
import com.gd.platform.adapter.GDMemberCenterBindChannelListAdapter;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDMemberCenterBindingChannel;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.listener.OnBindingActionListener;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDMessageHandler;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.LoginOutBtn;
import com.gd.platform.view.MessageView;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements OnBindingActionListener so the confirm button of showWarningDialog can call back into
 * onBindingAction with the chosen channel.
 */
public class GdMemberCenterActivity extends GDBaseActivity implements OnBindingActionListener {

    /**
     * Request codes 101 to 104 chain the cancellation flow: 101 is the notice screen, 102 the
     * phone-or-email choice, 103 the email check and 104 the phone check. They must stay distinct
     * from 201 and 203, which onActivityResult uses for email and phone binding.
     */
    private static final int REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY = 101;

    private static final int REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL = 102;

    private static final int REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL = 103;

    private static final int REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE = 104;

    private ImageView gd_member_user_icon;

    private ImageView gd_login_type;

    private TextView gd_member_user_name;

    private MessageView gd_member_btn_info;

    private LoginOutBtn gd_member_btn_loginout;

    private RecyclerView gd_member_center_rl;

    private Button gd_member_center_event_notice;

    private Button gd_member_center_customer_service;

    private Button gd_member_center_order_inquiry;

    private Button gd_member_center_modify_password;

    private Button gd_member_center_more;

    private Button gd_member_center_register_new_account;

    private Button gd_member_center_account_cancellation;

    private Button gd_member_center_account_release;

    private GridView gd_gridview;

    private GDLoadingLayout gd_loading_layout;

    /**
     * Built once in init over bindChannelList. Binding results call notifyItemChanged with an
     * index into that list.
     */
    private GDMemberCenterBindChannelListAdapter adapter;

    private Button gd_header_back;
    private TextView gd_header_title;
    private Button gd_header_close;
    /**
     * Set by checkInfo. The email and phone binding results in onActivityResult only update rows
     * when it is non-null.
     */
    private String userId;
    /**
     * Set by checkInfo and passed on to the customer service screen and to the gift detail screen.
     */
    private String serverCode;
    /**
     * Rows come in a fixed order: phone, then email, then third-party channels in config order.
     * Their bindState is flipped in place after a successful bind, so rows must not be reordered
     * once the adapter holds them.
     */
    private List<GDMemberCenterBindingChannel> bindChannelList;

    /**
     * True for login types 3 and 4. It decides whether the change-password button may show, and it
     * is passed to the "more" screen.
     */
    private boolean mIsAccountLogin;

    /**
     * Replaced wholesale by each 408 response, so it can become null when that response has no
     * "data" entry.
     */
    private ArrayList<GDGameSystemMessageData> dataList = new ArrayList<>();
    private GDGameSystemMessageAction mGDGameSystemMessageAction;
    /**
     * Unread count taken from the 408 response. The handler lowers it by one each time a message
     * is reported as read.
     */
    private int messageCount = 0;
    private GDGameGiftAction mGDGameGiftAction;
    /**
     * Replaced by the 601 response when that response carries data. Gift clicks index into it by
     * grid position.
     */
    private List<GDGameGiftData> listGift = new ArrayList<>();

    private GDLoginBindingAction mGDLoginBindingAction;
    private GDAccountAction mAccountAction;
    /**
     * Bound to the main looper, so the badge updates in handleMessage run on the UI thread
     * whichever thread posts the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. Its obj must be an Integer index into dataList, and the
            // index is not range-checked before get.
            switch (msg.what) {
                // a system message was read
                case 1:
                    if (dataList != null) {
                        if (dataList.size() > 0) {
                            int position = (Integer) msg.obj;
                            dataList.get(position).setIsRead(GDSystemMessageRecordDb.READ);
                        }
                        // The guard keeps the count from going below zero when more read reports
                        // arrive than unread messages.
                        if (messageCount > 0) {
                            messageCount--;
                            gd_member_btn_info.setCount(messageCount);
                        }
                    } else {
                        // With no message list at all, the badge dot is switched off.
                        gd_member_btn_info.setPaintMessage(false);
                    }
                    // Once the last unread message is read, the badge dot is switched off as well
                    // as the count being set to zero.
                    if (messageCount == 0) {
                        gd_member_btn_info.setPaintMessage(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void init() {
        // If the stored user or server is missing, nothing below runs. That includes the handler
        // registration and both network requests.
        if (!checkInfo()) return;
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_title"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        gd_member_center_rl.setLayoutManager(new LinearLayoutManager(this));

        GDInfoUser info = GDLib.getInstance().getUserInfo(getActivity());
        gd_member_user_name.setText(info.getShowname());
        int loginType = info.getLoginType();
        GDUtil.setLoginTypeIcon(loginType, gd_login_type, info.getThirdType());
        // The config holds a comma-separated string. For example "account,google,fb" gives
        // ["account","google","fb"]. Matching below is exact, so entries with spaces around commas
        // would not match.
        String loginTypes = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
        String[] list = loginTypes.split(",");
        List<String> mList = new ArrayList<>(Arrays.asList(list));
        boolean isAccount = mList.contains("account");
        boolean isPhoneLogin = mList.contains("phone");
        int childReg = GDLib.getInstance().getConfigSP(getActivity()).getChildRegOn();

        // Login types 3 and 4 count as account login here. Type 2 adds third-party rows below, and
        // the cancellation button treats type 1 as third-party.
        mIsAccountLogin = loginType == 3 || loginType == 4;
        GDBindingUserRecord userBindingUserRecord = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);
        // Substitutes an empty record so that the getters below can be called without null checks.
        if (userBindingUserRecord == null) {
            userBindingUserRecord = new GDBindingUserRecord();
        }
        bindChannelList = new ArrayList<>();
        // A phone row is added whenever "account" is configured. An email row is added only when
        // "phone" is not also configured. For example, "account" gives phone and email rows, while
        // "account,phone" gives a phone row only.
        if (isAccount) {
            bindChannelList.add(new GDMemberCenterBindingChannel("phone", ResLoader.getString(this, "gd_member_center_phone_msg"), isChannelEmpty(userBindingUserRecord.getUserPhoneName())));
            if (!isPhoneLogin) {
                bindChannelList.add(new GDMemberCenterBindingChannel("email", ResLoader.getString(this, "gd_member_center_email_msg"), isChannelEmpty(userBindingUserRecord.getUserEmailName())));
            }
        }
        // Third-party rows are added only for login type 2, one per configured channel. The
        // account, tourist and phone entries add nothing here.
        if (loginType == 2) {
            for (String loginChannel : mList) {
                switch (loginChannel) {
                    case "account":
                    case "tourist":
                    case "phone":
                        break;
                    case "google":
                        bindChannelList.add(new GDMemberCenterBindingChannel("google", ResLoader.getString(this, "gd_google"), isChannelEmpty(userBindingUserRecord.getUserGoogleName())));
                        break;
                    case "fb":
                        bindChannelList.add(new GDMemberCenterBindingChannel("fb", ResLoader.getString(this, "gd_facebook"), isChannelEmpty(userBindingUserRecord.getUserFacebookName())));
                        break;
                    case "line":
                        bindChannelList.add(new GDMemberCenterBindingChannel("line", ResLoader.getString(this, "gd_line"), isChannelEmpty(userBindingUserRecord.getUserLineName())));
                        break;
                    case "twitter":
                        bindChannelList.add(new GDMemberCenterBindingChannel("twitter", ResLoader.getString(this, "gd_twitter"), isChannelEmpty(userBindingUserRecord.getUserTwitterName())));
                        break;
                    case "apple":
                        bindChannelList.add(new GDMemberCenterBindingChannel("apple", ResLoader.getString(this, "gd_apple"), isChannelEmpty(userBindingUserRecord.getUserAppleName())));
                        break;
                    case "whatsapp":
                        bindChannelList.add(new GDMemberCenterBindingChannel("whatsapp", ResLoader.getString(this, "gd_whatsapp"), isChannelEmpty(userBindingUserRecord.getUserWhatsAppName())));
                        break;
                    // An unrecognised entry still gets an unbound placeholder row. Tapping it
                    // reaches showWarningDialog with a null title and message, and confirming ends
                    // in the unknown-channel toast of onBindingAction.
                    default:
                        bindChannelList.add(new GDMemberCenterBindingChannel("UnknownChannelType", "UnknownName", false));
                }


            }
        }
        // Row taps on the list go to onChannelClicked with the tapped channel.
        adapter = new GDMemberCenterBindChannelListAdapter(bindChannelList, channel -> onChannelClicked(channel));
        gd_member_center_rl.setAdapter(adapter);
        // With account login configured, the "more" button shows when childReg is 1. Otherwise the
        // change-password button shows, and only for account logins. Without account login neither
        // button shows.
        if (isAccount) {
            if (childReg == 1) {
                gd_member_center_more.setVisibility(View.VISIBLE);
            } else {
                if (mIsAccountLogin) {
                    gd_member_center_modify_password.setVisibility(View.VISIBLE);
                }
            }
        }
        //关联Handler
        GDMessageHandler.getInstance().setHandler(handler);
        // The loading layout's retry reloads gifts. A successful 601 sets state 0 and a failure
        // sets state 1.
        gd_loading_layout.setOnLoadingLayoutListener(() -> loadGameGift());
        gd_loading_layout.showView(2);
        // Both requests run off the main thread. Their replies arrive in requestSuccess or
        // requestFail as request types 408 and 601.
        new Thread(() -> loadMessages()).start(); //获取游戏邮件数据接口
        new Thread(() -> reloadGameGift()).start();//获取礼包数据接口
        // Button visibility is read from saved preferences on every call, so it reflects the last
        // saved cancel and release flags.
        setAccountCancellationButtonVisible();
        setEventNoticeVisible();
    }

    /**
     * Returns true only when source holds at least one non-whitespace character. Null, "" and "
     * " all give false. The result is used directly as the row's bindState.
     */
    private boolean isChannelEmpty(String source) {
        return source != null && !source.isEmpty() && !source.trim().isEmpty();
    }

    /**
     * Reports error 400 when no stored user exists and 401 when no server exists. It fills userId
     * and serverCode only when both are present.
     */
    private boolean checkInfo() {
        GDAppInfo instance = GDAppInfo.getInstance();
        GDInfoUser info = instance.getUserInfo(getActivity());
        GDServerInfo serverInfo = instance.getServer(getActivity());

        if (null == info) {
            showParamsError(400);
            return false;
        }

        if (null == serverInfo) {
            showParamsError(401);
            return false;
        }

        userId = info.getUserid();
        serverCode = serverInfo.getServercode();
        GDDebug.debug(getActivity(), "用戶中心，從儲存獲取：userId="
                + userId
                + " serverCode="
                + serverCode);
        return true;
    }

    @Override
    public void bindListener() {
        // Only views registered here reach onClick. A new button needs to be added both here and
        // as a branch in onClick.
        setOnClick(gd_header_close,
                gd_member_btn_info,
                gd_member_btn_loginout,
                gd_member_center_event_notice,
                gd_member_center_customer_service,
                gd_member_center_order_inquiry,
                gd_member_center_more,
                gd_member_center_modify_password,
                gd_member_center_register_new_account,
                gd_member_center_account_cancellation,
                gd_member_center_account_release);
    }

    @Override
    public void onClick(View v) {
        // Close and logout both send callback 7, told apart by the string "close" or "logout".
        if (v == gd_header_close) {
            getActivity().finish();
            handlerCallback(7, "close");
        } else if (v == gd_member_btn_info) { //系统消息
            // 判断是否是debug 模式
            GDDebugSharedPreferences debug = new GDDebugSharedPreferences(getActivity());
            // When the SDK debug flag is set, the message button opens the debug screen instead of
            // the message list.
            if (debug.isSDKDebug()) {
                Intent intent = new Intent(getActivity(), GdDebugActivity.class);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            } else {
                //系统消息
                if (dataList != null && dataList.size() > 0) {
                    Intent intent = new Intent(getActivity(), GdGameSystemMessageActivity.class);
                    intent.putExtra("data", GDUtil.toExtraJson("data", dataList));
                    GDPluginActivityHelper.startActivity(getActivity(), intent);
                } else {
                    GDToast.showFastToast(getActivity(), "gd_system_message_null");
                }
            }
        } else if (v == gd_member_btn_loginout) {
            // The logout event is logged through the gift action after the SDK exit call.
            GDApp.exitSDK(getActivity());
            mGDGameGiftAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT, null);
            handlerCallback(7, "logout");
        } else if (v == gd_member_center_event_notice) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 5);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_customer_service) { //客服信息
            Intent intent = new Intent(getActivity(), GdCsCenterActivity.class);
            HashMap<String, String> data = new HashMap<>();
            data.put("serverCode", serverCode);
            // The customer service screen reads the server code from a map stored under
            // "PROXY_INTENT_DATA".
            intent.putExtra("PROXY_INTENT_DATA", data);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_order_inquiry) {//订单查询
            Intent intent = new Intent(getActivity(), GdOrderDetailActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_more) { //更多
            Intent intent = new Intent(getActivity(), GdMemberMoreFunctionActivity.class);
            intent.putExtra("isAccountLogin", mIsAccountLogin);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_modify_password) { //修改密码
            Intent intent = new Intent(getActivity(), GdModifyPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_register_new_account) {
            Intent intent = new Intent(getActivity(), GdRegisterAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_account_cancellation) {
            // Login type 1 goes straight to the notice screen with channel "third". Every other
            // login type is routed by which phone and email rows are bound.
            if (GDAppInfo.getInstance().getUserInfo(getActivity()).getLoginType() == 1) {
                //第三方登录，直接跳到注销须知
                Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                intent.putExtra("channel", "third");
                GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
            } else {
                //账号登录，按已绑定的渠道跳转
                boolean hasPhone = false;
                boolean hasEmail = false;
                // Takes bindState from the phone and email rows. If neither row exists, both flags
                // stay false and the bind-first dialog is shown.
                for (GDMemberCenterBindingChannel bindingChannel : bindChannelList) {
                    if (bindingChannel.channelType.equals("phone")) {
                        hasPhone = bindingChannel.bindState;
                    } else if (bindingChannel.channelType.equals("email")) {
                        hasEmail = bindingChannel.bindState;
                    }
                }
                // Both bound opens the choice screen (102). Only phone or only email opens the
                // notice screen (101) for that channel. For example, phone bound and email unbound
                // sends "phone".
                if (hasPhone && hasEmail) {
                    Intent intent = new Intent(getActivity(), GdAccountCancellationChannelActivity.class);
                    GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL);
                } else if (hasPhone) {
                    //跳核对手机
                    Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                    intent.putExtra("channel", "phone");
                    GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                } else if (hasEmail) {
                    //跳核对email
                    Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                    intent.putExtra("channel", "email");
                    GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                } else {
                    //没有绑定渠道
                    final GDDialogWith1Btn gd_dialog_1_btn = new GDDialogWith1Btn(this);
                    gd_dialog_1_btn.setMsg(ResLoader.getString(this, "gd_member_center_bind_account_first"));
                    gd_dialog_1_btn.setBtnText(ResLoader.getString(this, "gd_confirm"));
                    gd_dialog_1_btn.setBtnClickListener(() -> gd_dialog_1_btn.cancel());
                    gd_dialog_1_btn.show();
                }
            }
        } else if (v == gd_member_center_account_release) {
            // The reply to this request arrives in requestSuccess as type 1303.
            mAccountAction.releaseCloseAccount();
        }
    }

    @Override
    public void requestSuccess(GData gData) {
        int requestType = gData.getRequestType();
        // The "code" entry is cast to int for every request type, so each response handled here
        // must carry it. 1000 is treated as success throughout.
        int code = (int) gData.getData().get("code");
        String message = gData.getMessage();
        switch (requestType) {
            // game gift list
            case 601: {
                if (code == 1000) {
                    gd_loading_layout.showView(0);
                    // A successful reply without "data" keeps the previous gift list, but the grid
                    // is still rebuilt from it.
                    if (gData.getData().get("data") != null) {
                        listGift = (List<GDGameGiftData>) gData.getData().get("data");
                    }
                    initGameGiftView();
                } else {
                    gd_loading_layout.showView(1);
                }
            }
            break;
            // system message list
            case 408: {
                // The count is read only when the list is non-empty. The badge is set only when
                // the count is positive.
                dataList = (ArrayList<GDGameSystemMessageData>) gData.getData().get("data");
                if (dataList != null && !dataList.isEmpty()) {
                    messageCount = (int) gData.getData().get("count");
                    if (messageCount > 0) {
                        gd_member_btn_info.setCount(messageCount);
                    }
                }
            }
            break;
            // Types 217 to 222 are third-party binding replies: 217 fb, 218 line, 219 google, 220
            // twitter, 221 apple, 222 whatsapp.
            case 219:
                handleThirdBindingResult(code, message, "google");
                break;
            case 220:
                handleThirdBindingResult(code, message, "twitter");
                break;
            case 217:
                handleThirdBindingResult(code, message, "fb");
                break;
            case 218:
                handleThirdBindingResult(code, message, "line");
                break;
            case 221:
                handleThirdBindingResult(code, message, "apple");
                break;
            case 222:
                handleThirdBindingResult(code, message, "whatsapp");
                break;
            // release of the account cancellation
            case 1303:
                // The server message is shown whatever the code. On success the flags are set
                // opposite to updateAccountCancellationState: cancel shown, release hidden.
                GDToast.showToast(getActivity(), message);
                if (code == 1000) {
                    GDAccountCancellationSharePreferences.saveIsCancel(this, true);
                    GDAccountCancellationSharePreferences.saveIsRelease(this, false);
                    setAccountCancellationButtonVisible();
                    mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_RELEASE, null);
                }
                break;
        }
    }

    /**
     * Called after any successful cancellation. It hides the cancel button, shows the release
     * button, and refreshes both from the saved flags.
     */
    private void updateAccountCancellationState() {
        GDAccountCancellationSharePreferences.saveIsCancel(this, false);
        GDAccountCancellationSharePreferences.saveIsRelease(this, true);
        setAccountCancellationButtonVisible();
    }

    private void setAccountCancellationButtonVisible() {
        boolean showCancel = GDAccountCancellationSharePreferences.showCancel(this);
        gd_member_center_account_cancellation.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        boolean showRelease = GDAccountCancellationSharePreferences.showRelease(this);
        gd_member_center_account_release.setVisibility(showRelease ? View.VISIBLE : View.GONE);
    }

    private void setEventNoticeVisible() {
        boolean isShowNotice = GDLib.getInstance().getConfigSP(this).getIsShowNotice();
        gd_member_center_event_notice.setVisibility(isShowNotice ? View.VISIBLE : View.GONE);
    }

    /**
     * On code 1000, marks the first row of that type as bound and redraws it. It then sends
     * callback 21 with JSON such as {"bindType":"google"}. The callback is still sent when no row
     * of that type exists, for example when login type is not 2.
     */
    private void handleThirdBindingResult(int code, String message, String loginVerificationType) {
        GDToast.showToast(getActivity(), message);
        Map<String, String> resultMap = new HashMap<String, String>();
        if (code == 1000) {
            for (int i = 0; i < bindChannelList.size(); i++) {
                if (bindChannelList.get(i).channelType.equals(loginVerificationType)) {
                    bindChannelList.get(i).bindState = true;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            resultMap.put("bindType", loginVerificationType);
            handlerCallback(21, JSON.toJSONString(resultMap));
        }
    }

    @Override
    public void requestFail(GData gData) {

        // Only a failed gift load changes the UI, by switching the loading layout to state 1.
        // Other failures leave the screen unchanged.
        switch (gData.getRequestType()) {

            case 601: {
                gd_loading_layout.showView(1);
            }
            break;
        }
    }

    /**
     * Sizes the grid as one row with one column per gift. For example, three gifts with a scale
     * factor of 1 give 2 * (305 + 25) + 305 = 965 wide. An empty list or a single gift takes the
     * else branch with one item's width.
     */
    public void initGameGiftView() {
        int size = listGift.size();
        int itemWidth = (int) GDFixHelper.getFixWidth(getActivity(), 305);
        int gridViewWidth = (int) GDFixHelper.getFixWidth(getActivity(), 25);
        int width;
        if (size > 1) {
            width = (size - 1) * (itemWidth + gridViewWidth) + itemWidth;
        } else {
            width = itemWidth;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        gd_gridview.setLayoutParams(params);
        gd_gridview.setColumnWidth(itemWidth);
        gd_gridview.setHorizontalSpacing(gridViewWidth);
        gd_gridview.setStretchMode(GridView.NO_STRETCH);
        gd_gridview.setNumColumns(size);
        gd_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GDGameGiftAdapter giftAdapter = new GDGameGiftAdapter(getActivity(), listGift);
        gd_gridview.setAdapter(giftAdapter);
        // The clicked position indexes listGift. The detail screen gets the server code and that
        // gift as JSON.
        gd_gridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent;
            intent = new Intent(getActivity(), GdGetGameGiftActivity.class);
            intent.putExtra("serverCode", serverCode);
            intent.putExtra("data", GDUtil.toExtraJson(listGift.get(position)));
            GDPluginActivityHelper.startActivity(getActivity(), intent);

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration made in init, so GDMessageHandler no longer holds this screen's
        // handler after it is destroyed.
        GDMessageHandler.getInstance().setHandler(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, String> resultMap = new HashMap<String, String>();
        // Binding screens answer with a result code equal to their request code, 201 for email and
        // 203 for phone. That result marks the row bound and sends callback 21.
        switch (requestCode) {
            // email binding
            case 201:
                if (resultCode == 201 && userId != null) {
                    for (int i = 0; i < bindChannelList.size(); i++) {
                        if (bindChannelList.get(i).channelType.equals("email")) {
                            bindChannelList.get(i).bindState = true;
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    resultMap.put("bindType", "email");
                    handlerCallback(21, JSON.toJSONString(resultMap));
                }
                break;
            // phone binding
            case 203:
                if (resultCode == 203 && userId != null) {
                    for (int i = 0; i < bindChannelList.size(); i++) {
                        if (bindChannelList.get(i).channelType.equals("phone")) {
                            bindChannelList.get(i).bindState = true;
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    resultMap.put("bindType", "phone");
                    handlerCallback(21, JSON.toJSONString(resultMap));
                }
                break;
            // From the choice screen, result 1 leads to the email notice and 2 to the phone
            // notice. This path uses the activity's own startActivityForResult with no transition
            // animation, rather than GDPluginActivityHelper.
            case REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL:
                switch (resultCode) {
                    case 1: {
                        //跳转邮件核对
                        Intent intent = new Intent(this, GdAccountCancellationPolicyActivity.class);
                        intent.putExtra("channel", "email");
                        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case 2:
                        //跳转手机核对
                        Intent intent = new Intent(this, GdAccountCancellationPolicyActivity.class);
                        intent.putExtra("channel", "phone");
                        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                        overridePendingTransition(0, 0);
                        break;
                }
                break;
            // From the notice screen, result 1 opens the email check (103) and 2 the phone check
            // (104). Result 3 means the third-party cancellation already succeeded.
            case REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY:
                switch (resultCode) {
                    case 1: {
                        //邮件核对
                        Intent emailIntent = new Intent(getActivity(), GdAccountCancellationEmailActivity.class);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), emailIntent, REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL);
                        break;
                    }
                    case 2: {
                        //手机核对
                        Intent phoneIntent = new Intent(getActivity(), GdAccountCancellationPhoneActivity.class);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), phoneIntent, REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE);
                        break;
                    }
                    case 3: {
                        //第三方注销成功
                        updateAccountCancellationState();
                        mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
                        break;
                    }
                }
                break;
            // Only RESULT_OK from the email or phone check counts as a completed cancellation. It
            // updates the saved flags and logs the success event.
            case REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL:
                if (resultCode == Activity.RESULT_OK) {
                    //邮箱注销成功
                    updateAccountCancellationState();
                    mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
                }
                break;
            case REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    //手机注销成功
                    updateAccountCancellationState();
                    mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
                }
                break;
            // Any other request code, for example those of third-party sign-in, goes to the
            // binding action when it exists.
            default:
                if (null != mGDLoginBindingAction) {
                    mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
                }
        }


    }

    @Override
    public void onBindingAction(String channelType) {
        switch (channelType) {
            case "google":
                mGDLoginBindingAction.turn2Google(getActivity());
                break;
            case "fb":
                mGDLoginBindingAction.turn2Facebook(getActivity());
                break;
            case "twitter":
                mGDLoginBindingAction.turn2twitter(getActivity());
                break;
            case "line":
                mGDLoginBindingAction.turn2Line(getActivity());
                break;
            case "apple":
                mGDLoginBindingAction.turn2Apple(getActivity());
                break;
            case "whatsapp":
                mGDLoginBindingAction.turn2WhatsApp(getActivity());
                break;
            default:
                GDToast.showToast(getActivity(), "Unknown Binding Channel");
                break;
        }
    }

    /**
     * Already bound rows only show a toast. Unbound phone and email rows open their binding
     * screens with type 1 and request codes 203 and 201. Every other channel first shows the
     * warning dialog with its own title and message.
     */
    void onChannelClicked(GDMemberCenterBindingChannel channel) {
        if (!channel.bindState) {
            String channelCode = channel.channelType;
            switch (channelCode) {
                case "phone":
                    Intent phoneIntent = new Intent(getActivity(), GdLoginBindingPhoneActivity.class);
                    phoneIntent.putExtra("type", 1);
                    GDPluginActivityHelper.startActivityForResult(getActivity(), phoneIntent, 203);
                    break;
                case "email":
                    Intent emailIntent = new Intent(getActivity(), GdLoginBindingEmailActivity.class);
                    emailIntent.putExtra("type", 1);
                    GDPluginActivityHelper.startActivityForResult(getActivity(), emailIntent, 201);
                    break;
                default:
                    String warningTitle = null;
                    String warningDesc = null;
                    switch (channelCode) {
                        case "google": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_google_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_google_warmming2");
                            break;
                        }
                        case "fb": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming2");
                            break;
                        }
                        case "twitter": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming2");
                            break;
                        }
                        case "line": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_line_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_line_warmming2");
                            break;
                        }
                        case "apple": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_apple_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_apple_warmming2");
                            break;
                        }
                        case "whatsapp": {
                            warningTitle = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming1");
                            warningDesc = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming2");
                            break;
                        }
                    }
                    showWarningDialog(channelCode, warningTitle, warningDesc, this);
                    break;
            }
        } else {
            GDToast.showFastToast(getActivity(), "gd_member_center_Safety_bindinged");

        }

    }

    /**
     * Confirm calls the listener with the channel code and then closes the dialog. Cancel only
     * closes it.
     */
    private void showWarningDialog(final String loginChannelCode, String title, String message, @NotNull OnBindingActionListener listener) {
        final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
        dialog.setTitle(title);
        dialog.setMsg(message);
        dialog.setYBtn(ResLoader.getString(getActivity(), "gd_confirm"));
        dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
        dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {

            @Override
            public void onYesClick() {
                listener.onBindingAction(loginChannelCode);
                dialog.cancel();
            }

            @Override
            public void onNoClick() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Used as the loading layout's retry. It issues the same request as reloadGameGift, and its
     * reply arrives as type 601.
     */
    void loadGameGift() {
        mGDGameGiftAction.getGameGift();
    }

    /**
     * Run on a background thread from init. Its reply arrives as type 408 and refills dataList and
     * the badge.
     */
    void loadMessages() {
        mGDGameSystemMessageAction.getMessage();
    }

    /**
     * Run on a background thread from init, and issues the same request as loadGameGift.
     */
    void reloadGameGift() {
        mGDGameGiftAction.getGameGift();
    }
}
