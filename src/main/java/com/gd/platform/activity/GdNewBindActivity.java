/*
 * Builds a binding screen that lists the channels the logged-in user may link (phone, email and
 * third-party logins). It reports every outcome to the host through handlerCallback with code 22.
 * init reads the user id, then reads the requested channels from the launch Intent. It filters
 * them, or for "all" takes every channel, against the configured login types, and renders the
 * result as a GDChannelView. Phone and email clicks start binding screens for a result (request
 * codes 203 and 201). Third-party clicks show a confirmation dialog whose Yes goes to
 * onBindingAction and on to mGDLoginBindingAction. Bind results come back through onActivityResult
 * or requestSuccess (types 217–222). Each success reloads the bound-account names and sends a JSON
 * status; onDestroy sends "close".
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.listener.OnBindingActionListener;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDChannelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GdNewBindActivity extends GDBaseActivity implements OnBindingActionListener {
    private static final String TAG = GdNewBindActivity.class.getSimpleName();

    /**
     * Replaced by the Intent's array in checkIntentParams and used only there.
     */
    private String[] mBindArray = new String[0];//绑定的渠道
    /*布局容器*/
    private TextView gd_header_title;//標題
    private Button gd_header_back;//返回按鈕
    private Button gd_header_close; //关闭弹窗口按钮


    /*需要绑定的渠道，用户手机号，邮箱，和其他登录渠道*/
    private GDFixRelativeLayout id_bind_linearlayout;
    //渠道列表
    private ArrayList<String> mBindList;//传过来的需要绑定的渠道列表
    /**
     * The list handed to setBindChannel. The channel click handler looks up names in this same
     * list by position when the click happens.
     */
    private ArrayList<String> mShowBindList;//需要显示的渠道列表
    //用户信息
    private String phone;
    /**
     * Each name field stays null until a GDBindingUserRecord supplies it. The click handler treats
     * null as "not bound yet" and non-null as "already bound".
     */
    private String email;
    private String facebookName;
    private String lineName;
    private String googleName;
    private String twitterName;//推特昵称
    private String appleName;
    private String whatsappName; // whatsapp绑定的昵称
    /**
     * Set by initData. It stays null when no user info is stored, and onActivityResult then skips
     * its refresh.
     */
    private String userId;
    /**
     * Used for third-party bind launches and for results that are not the phone or email request
     * codes. onActivityResult checks it for null before forwarding.
     */
    private GDLoginBindingAction mGDLoginBindingAction;
    private Activity mActivity;

    @Override
    public void bindListener() {
        setOnClick(gd_header_close);
    }


    /*判断是否显示所有渠道
     * 如果传入的数组包含all，返回false，显示所有可用渠道；
     * 否则把传入的渠道去重后存入mBindList，返回true*/
    public boolean checkIntentParams() {
        //取得Intent的参数
        mBindArray = getIntent().getStringArrayExtra("PROXY_INTENT_DATA");
        // The "PROXY_INTENT_DATA" extra is required. A null array makes Arrays.asList throw before
        // any channel is read.
        List<String> bindList = Arrays.asList(mBindArray);
        if (bindList.contains("all")) {
            return false;
        } else {
            // Values are appended to mBindList, so init must have created it first. An "all" entry
            // skips this and leaves mBindList empty for init to fill.
            mBindList.addAll(Arrays.asList(mBindArray));
            //用set集合去重
            HashSet<String> removeHashSet = new HashSet<String>(mBindList);
            mBindList.clear();
            mBindList.addAll(removeHashSet);

            return true;
        }
    }

    @Override
    public void init() {
        // Both lists must exist before checkIntentParams and the channel builders add to them.
        mBindList = new ArrayList<>();
        mShowBindList = new ArrayList<>();
        // Must be set before getString on the next line, which resolves resources through
        // mActivity.
        mActivity = getActivity();
        gd_header_title.setText(getString("gd_retrieve_way"));//標題
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        // Runs first because both branches below read the userId it sets.
        initData();
        if (!checkIntentParams()) {
            bindListAll(userId);
            // In the "all" case mBindList is filled with the shown channels. Later calls to
            // initBindListView after a successful bind then filter against the full set instead of
            // an empty list.
            mBindList.addAll(mShowBindList);
        } else {
            initBindListView(mBindList, userId);
        }
        // setBindChannel reads the logged-in user's login type and shows nothing when no user is
        // stored.
        setBindChannel(mShowBindList);

    }

    /**
     * 显示所有可绑定的渠道
     *
     * @param userId
     */
    private void bindListAll(String userId) {

        // With no logged-in user nothing is added, and only a debug message is written.
        if (GDLib.getInstance().getUserInfo(getActivity()) != null) {

            String type_code_all = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
            // The login-type config is a comma-separated list matched exactly, with no trimming.
            // For example, "account,fb,google" yields [phone, email, fb, google], while " fb" with
            // a leading space would not match "fb".
            String[] type_code_array = type_code_all.split(",");
            ArrayList<String> type_code_list = new ArrayList<String>(Arrays.asList(type_code_array));
            boolean isShowPhone = type_code_list.contains("account");
            //获取用户绑定的账号信息和其他渠道id信息
            GDBindingUserRecord userBindingAccount = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);
            // A null record leaves the name fields unchanged, which at first means every channel
            // counts as unbound.
            if (userBindingAccount != null) {
                phone = userBindingAccount.getUserPhoneName();
                email = userBindingAccount.getUserEmailName();
                facebookName = userBindingAccount.getUserFacebookName();
                lineName = userBindingAccount.getUserLineName();
                googleName = userBindingAccount.getUserGoogleName();
                twitterName = userBindingAccount.getUserTwitterName();
                appleName = userBindingAccount.getUserAppleName();
                whatsappName = userBindingAccount.getUserWhatsAppName();
            }

            // "account" unlocks phone and email together. Entries are always added in this fixed
            // order, whatever order the config lists them in.
            if (isShowPhone) {
                mShowBindList.add("phone");
                mShowBindList.add("email");
            }

            if (type_code_list.contains("fb")) {
                mShowBindList.add("fb");
            }
            if (type_code_list.contains("line")) {
                mShowBindList.add("line");
            }
            if (type_code_list.contains("google")) {
                mShowBindList.add("google");
            }
            if (type_code_list.contains("twitter")) {
                mShowBindList.add("twitter");
            }
            if (type_code_list.contains("apple")) {
                mShowBindList.add("apple");
            }
            if (type_code_list.contains("whatsapp")) {
                mShowBindList.add("whatsapp");
            }
        } else {
            GDDebug.debug(getActivity(), "userInfo爲空，請確認是否登錄");

        }
    }


    /*
     * 根据传入的渠道和可用的登录方式更新需要显示的渠道列表
     *
     * */
    public void initBindListView(ArrayList<String> mBindList, String userId) {
        // Each flag needs the channel to be both requested in mBindList and enabled in the
        // login-type config. Phone and email both depend on "account".
        boolean isShowPhone;
        boolean isShowEmail;
        boolean isLine;
        boolean isFacebook;
        boolean isGoogle;
        boolean isTwitter;
        boolean isApple;
        boolean isWhatsApp;

        String type_code_all;
        String[] type_code_array;
        ArrayList<String> type_code_list;
        if (GDLib.getInstance().getUserInfo(getActivity()) != null) {
            type_code_all = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
            type_code_array = type_code_all.split(",");
            type_code_list = new ArrayList<String>(Arrays.asList(type_code_array));
            isShowPhone = mBindList.contains("phone") && type_code_list.contains("account");
            isShowEmail = mBindList.contains("email") && type_code_list.contains("account");
            isLine = mBindList.contains("line") && type_code_list.contains("line");
            isFacebook = mBindList.contains("fb") && type_code_list.contains("fb");
            isGoogle = mBindList.contains("google") && type_code_list.contains("google");
            isTwitter = mBindList.contains("twitter") && type_code_list.contains("twitter");
            isApple = mBindList.contains("apple") && type_code_list.contains("apple");
            isWhatsApp = mBindList.contains("whatsapp") && type_code_list.contains("whatsapp");
            //获取用户绑定的账号信息和其他渠道id信息
            GDBindingUserRecord userBindingAccount = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);
            if (userBindingAccount != null) {
                phone = userBindingAccount.getUserPhoneName();
                email = userBindingAccount.getUserEmailName();
                facebookName = userBindingAccount.getUserFacebookName();
                lineName = userBindingAccount.getUserLineName();
                googleName = userBindingAccount.getUserGoogleName();
                twitterName = userBindingAccount.getUserTwitterName();
                appleName = userBindingAccount.getUserAppleName();
                whatsappName = userBindingAccount.getUserWhatsAppName();
            }

            // Phone and email are only ever added here. Each third-party channel is added when
            // allowed and otherwise has one occurrence removed from mShowBindList.
            if (isShowPhone) {
                mShowBindList.add("phone");
            }

            if (isShowEmail) {
                mShowBindList.add("email");
            }
            if (isFacebook) {
                mShowBindList.add("fb");
            } else {
                mShowBindList.remove("fb");
            }
            if (isLine) {
                mShowBindList.add("line");
            } else {
                mShowBindList.remove("line");
            }
            if (isGoogle) {
                mShowBindList.add("google");
            } else {
                mShowBindList.remove("google");
            }

            if (isTwitter) {
                mShowBindList.add("twitter");
            } else {
                mShowBindList.remove("twitter");
            }

            //apple
            if (isApple) {
                mShowBindList.add("apple");
            } else {
                mShowBindList.remove("apple");
            }
            //whatsapp
            if (isWhatsApp) {
                mShowBindList.add("whatsapp");
            } else {
                mShowBindList.remove("whatsapp");
            }
        } else {
            GDDebug.debug(getActivity(), "userInfo爲空，請確認是否登錄");

        }


    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // "close" is sent on every destroy, including after the close button, so the host always
        // gets a final callback after any bind results.
        handlerCallback(22, "close");
    }

    @Override
    public void requestSuccess(GData data) {
        //请求成功的返回结果
        int requestType = data.getRequestType();
        // The response map must carry an Integer "code". The server message is shown for every
        // request type before the switch, including types this screen does not handle.
        int statusCode = (Integer) data.getData().get("code");
        GDToast.showToast(getActivity(), data.getMessage());
        // 获取根据返回的请求类型进行相应的UI更新
        switch (requestType) {

            // Request types 217–222 map one-to-one to the third-party channel keys used in
            // mShowBindList.
            case 217://绑定Facebook
                handleThirdBindResult(statusCode, "fb");//绑定结果处理
                break;
            case 218://绑定LINE
                handleThirdBindResult(statusCode, "line");//绑定结果处理
                break;
            case 219://绑定Google
                handleThirdBindResult(statusCode, "google");//绑定结果处理
                break;
            case 220://绑定Twitter
                handleThirdBindResult(statusCode, "twitter");//绑定结果处理
                break;
            case 221://绑定Apple
                handleThirdBindResult(statusCode, "apple");//绑定结果处理
                break;
            case 222://绑定WhatsApp
                handleThirdBindResult(statusCode, "whatsapp");//绑定结果处理
                break;
            default:
                break;
        }
    }

    /**
     * 处理第三方绑定的结果
     *
     * @param statusCode
     * @param bindType
     */
    private void handleThirdBindResult(int statusCode, String bindType) {
        // Only status 1000 counts as bound. Any other code gets just the toast already shown in
        // requestSuccess. For example, type 219 with code 1000 refreshes the list and sends
        // {"status":"success","bindType":"google"}.
        if (statusCode == 1000) {
            initBindListView(mBindList, userId);
            HashMap<String, String> resultMap = new HashMap<>();
            resultMap.put("status", "success");
            resultMap.put("bindType", bindType);
            handlerCallback(22, JSON.toJSONString(resultMap));
        }
    }

    @Override
    public void requestFail(GData data) {
        //请求失败的提示结果
        GDToast.showToast(getActivity(), data.getMessage());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Map存绑定结果
        HashMap<String, String> resultMap = new HashMap<>();
        // The request codes match those passed in setBindChannel: 201 for email and 203 for phone.
        // The binding screen must return the same number as its result code, otherwise the result
        // is ignored.
        if (requestCode == 201) {//绑定邮箱跳转返回
            if (resultCode == 201) {
                // With no stored user nothing is refreshed or reported, even if the binding screen
                // returned success.
                if (userId != null) {
                    initBindListView(mBindList, userId);
                    resultMap.put("status", "success");
                    resultMap.put("bindType", "email");
                    handlerCallback(22, JSON.toJSONString(resultMap));
                }
            }
        } else if (requestCode == 203) {//绑定手机跳转返回
            if (resultCode == 203) {
                if (userId != null) {
                    initBindListView(mBindList, userId);
                    resultMap.put("status", "success");
                    resultMap.put("bindType", "phone");
                    handlerCallback(22, JSON.toJSONString(resultMap));
                }
            }
        } else {
            // Every other request code is forwarded to the binding action, which handles results
            // from the third-party login flows.
            if (null != mGDLoginBindingAction) {
                mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setBindChannel(final List<String> bindList) {
        /*
         * 电子邮箱是email，手机是phone，其他的是第三方登录渠道
         */
        GDDebug.debug(getActivity(), "bindList ==" + bindList.toString());
        // The user here comes from GDLib, while initData reads GDAppInfo. A null user here shows
        // no channel view at all.
        GDInfoUser user = GDLib.getInstance().getUserInfo(getActivity());
        if (user == null) {
            return;
        }
        // With no user nothing is shown. Both values are captured once, so later login changes do
        // not affect clicks on this view.
        final int login_type = user.getLoginType();
        // Both values are captured when the view is built, so the click checks below use the login
        // state from that moment.
        final int 第三方type = user.getThirdType();

        // The listener reads the name fields when a click happens, so refreshes made by
        // initBindListView after a bind are seen by later clicks.
        GDChannelView channelView = new GDChannelView(this, bindList, new GDChannelView.onClickListener() {
            @Override
            public void onClick(int position) {
                HashMap<String, String> resultMap = new HashMap<>();//绑定结果存储的map集
                String bindName = bindList.get(position);
                //手机和电子邮箱
                if (bindName.equals("phone")) {//phone
                    // Phone opens the binding screen only when login_type is not 4 and no phone is
                    // recorded. login_type 4 is treated as already bound, as is any stored phone.
                    if (login_type != 4 && phone == null) {//没有绑定phone
                        Intent intent = new Intent(getActivity(), GdLoginBindingPhoneActivity.class);
                        intent.putExtra("type", 1);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 203);
                    } else {//手机已经绑定
                        showAlreadyBound(resultMap, bindName);//显示已经绑定了
                        GDDebug.debug(getActivity(), "已綁定手機號碼！");
                    }
                } else if (bindName.equals("email")) {
                    // Same rule for email, with login_type 3 treated as already bound.
                    if (login_type != 3 && email == null) {
                        Intent intent = new Intent(getActivity(), GdLoginBindingEmailActivity.class);
                        intent.putExtra("type", 1);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 201);

                    } else {
                        showAlreadyBound(resultMap, bindName);
                        GDDebug.debug(getActivity(), "已綁定電子郵箱！");

                    }
                } else {//第三方的登录
                    switch (bindName) {
                        case "fb":
                            // && binds tighter than ||. A channel counts as bound when the user
                            // logged in with login_type 1 and the matching 第三方type (0 fb, 1 line,
                            // 2 google, 3 twitter, 4 apple, 5 whatsapp), or when its name is
                            // stored. For example, login_type 1 with 第三方type 2 marks google bound
                            // even when googleName is null.
                            if (login_type == 1 && 第三方type == 0 || facebookName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定Facebook！");
                                return;
                            } else {
                                String facebook_warmming1 = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming1");
                                String facebook_warmming2 = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming2");
                                // Nothing is started yet: the dialog's Yes button calls
                                // onBindingAction on this activity, which launches the login flow.
                                showWarningDialog(bindName, facebook_warmming1, facebook_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        case "line":
                            if (login_type == 1 && 第三方type == 1 || lineName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定Line！");
                                return;
                            } else {
                                String line_warmming1 = ResLoader.getString(getActivity(), "gd_binding_line_warmming1");
                                String line_warmming2 = ResLoader.getString(getActivity(), "gd_binding_line_warmming2");
                                showWarningDialog(bindName, line_warmming1, line_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        case "google":
                            if (login_type == 1 && 第三方type == 2 || googleName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定Google！");
                                return;
                            } else {
                                String google_warmming1 = ResLoader.getString(getActivity(), "gd_binding_google_warmming1");
                                String google_warmming2 = ResLoader.getString(getActivity(), "gd_binding_google_warmming2");
                                showWarningDialog(bindName, google_warmming1, google_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        case "twitter":
                            if (login_type == 1 && 第三方type == 3 || twitterName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定Twitter！");
                                return;
                            } else {
                                String twitter_warmming1 = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming1");
                                String twitter_warmming2 = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming2");
                                showWarningDialog(bindName, twitter_warmming1, twitter_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        case "apple":
                            if (login_type == 1 && 第三方type == 4 || appleName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定Apple！");
                                return;
                            } else {
                                String apple_warmming1 = ResLoader.getString(getActivity(), "gd_binding_apple_warmming1");
                                String apple_warmming2 = ResLoader.getString(getActivity(), "gd_binding_apple_warmming2");
                                showWarningDialog(bindName, apple_warmming1, apple_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        case "whatsapp":
                            if (login_type == 1 && 第三方type == 5 || whatsappName != null) {
                                showAlreadyBound(resultMap, bindName);
                                GDDebug.debug(getActivity(), "已綁定WhatsApp！");
                                return;
                            } else {
                                String whatsapp_warmming1 = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming1");
                                String whatsapp_warmming2 = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming2");
                                showWarningDialog(bindName, whatsapp_warmming1, whatsapp_warmming2, GdNewBindActivity.this);
                            }
                            break;
                        // Any other key, such as a channel added outside this switch, is ignored
                        // on click.
                        default:
                            break;
                    }
                }
            }
        });
        // Each call adds another channel view to the container. init calls this once.
        channelView.show();
        id_bind_linearlayout.addView(channelView.getView());

    }


    /**
     * 显示已绑定
     *
     * @param resultMap 存放结果的map集合
     * @param bindType  绑定類型
     */
    private void showAlreadyBound(HashMap<String, String> resultMap, String bindType) {
        // Reports "already" through the same code-22 callback used for success and close. The
        // toast appends the raw channel key to the localized prefix, so fb shows the prefix
        // followed by "fb".
        resultMap.put("bindType", bindType);
        resultMap.put("status", "already");
        handlerCallback(22, JSON.toJSONString(resultMap));
        GDToast.showToast(getActivity(), ResLoader.getString(getActivity(), "gd_bind_center_already") + bindType);
    }

    //初始化数据
    private void initData() {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(getActivity());
        if (userInfo == null) {
            // A missing user only triggers showParamsError(400) here. init then carries on with
            // userId still null.
            showParamsError(400);
        } else {
            userId = userInfo.getUserid();
            GDDebug.debug(getActivity(), "綁定中心，從儲存獲取：userId=" + userId);
        }

    }

    //通过键去取string.xml文件里的语言字符串
    private String getString(String key) {
        // Depends on mActivity, so it returns valid strings only after init has set that field.
        String str = ResLoader.getString(mActivity, key);
        return str;
    }

    @Override
    public void onBindingAction(String bindType) {
        // The keys match those stored in mShowBindList. Phone and email never reach here because
        // they use their own binding screens.
        switch (bindType) {
            case "fb":
                mGDLoginBindingAction.turn2Facebook(getActivity());
                break;
            case "line":
                mGDLoginBindingAction.turn2Line(getActivity());
                break;
            case "google":
                mGDLoginBindingAction.turn2Google(getActivity());
                break;
            case "twitter":
                mGDLoginBindingAction.turn2twitter(getActivity());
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
     * title and msg are the two warning strings for the channel. Yes hands bindType to the
     * listener, which here is this activity, and then closes the dialog; No only closes it.
     */
    private void showWarningDialog(final String bindType, String title, String msg, @NotNull final OnBindingActionListener listener) {
        final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setYBtn(ResLoader.getString(getActivity(), "gd_confirm"));
        dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
        dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
            @Override
            public void onYesClick() {
                listener.onBindingAction(bindType);
                dialog.cancel();
            }

            @Override
            public void onNoClick() {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
