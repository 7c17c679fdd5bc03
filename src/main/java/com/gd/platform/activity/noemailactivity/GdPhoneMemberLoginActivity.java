/*
 * Runs the phone-account member login screen. login() reads the trimmed phone and password and
 * stops with a toast on the first failed check: an address-like account when the configured login
 * type contains "phone", an empty field, or an unchecked clause box. Only after all checks pass
 * does it hand off to mLoginMemberAction.loginMember. The reply tagged 103 comes back to
 * requestSuccess, which on code 1000 stores the user, fires the login callback, writes debug
 * records, queries missed payments and saves the user through sp. Back navigation goes through
 * goBack, which reopens GdLoginActivity only while this activity is still registered as current.
 */
package com.gd.platform.activity.noemailactivity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginMemberAction;
import com.gd.platform.activity.GDBaseLoginActivity;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.GdProtocolActivity;
import com.gd.platform.activity.GdRetrieveGuestAccountActivity;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDRetryTips;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  GdPhoneMemberLoginActivity extends GDBaseLoginActivity
{
    private Button gd_header_back;
    private TextView gd_header_title;

    private EditText gd_account_phone;
    private GDPasswordEditText gd_pssword;
    private CheckBox gd_check_clause;
    private Button gd_login;
    private TextView gd_check_clause_btn;
    private TextView gd_forget_password;
    private TextView gd_retrieve_guest_account;
    private GDAccountAction mAccountAction;
    private GDLoginMemberAction mLoginMemberAction;
    /**
     * Created in init and used in requestSuccess to save the logged-in user, so init must run
     * before a login reply arrives.
     */
    GDUserSharedPreferences sp;

    /**
     * Each early return leaves the form as typed, so the user can correct the field and submit
     * again.
     */
    private void login()
    {
        final String account = ActionUtil.getTrimmedText(gd_account_phone);
        final String password = ActionUtil.getTrimmedPassword(gd_pssword);

        // This check runs before the empty checks, and it rejects any account containing "@" or
        // the substring "com" anywhere in it.
        if (GDLib.getInstance().getConfigSP(getActivity()).getLoginType().contains("phone"))
        {
            if (account.contains("@") || account.contains("com"))
            {
                GDToast.showFastToast(getActivity(), "gd_login_phone_user");
                return;
            }

        }

        if (TextUtils.isEmpty(account))
        {
            GDToast.showFastToast(getActivity(), "gd_login_member_username");
            return;
        }

        if (TextUtils.isEmpty(password))
        {
            // An empty password with the account text "debugOff" (any letter case) calls
            // GDDebug.closeDebug instead of showing the password toast; both paths return without
            // logging in.
            if (account.equalsIgnoreCase("debugOff"))
            {
                GDDebug.closeDebug(getApplicationContext());
            }else
            GDToast.showFastToast(getActivity(), "gd_login_member_password");
            return;
        }

        // Both fields are already non-empty here, so the clause box is the last check before the
        // request is sent.
        if (!gd_check_clause.isChecked())
        {
            GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
            return;
        }

        // The reply is handled in requestSuccess under request type 103.
        this.mLoginMemberAction.loginMember(account, password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListener()
    {
        // Registers the five clickable views; onClick tells them apart by reference.
        setOnClick(gd_header_back, gd_login, gd_forget_password, gd_retrieve_guest_account, gd_check_clause_btn);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after the default back handling, so the login screen may be restarted even as this
        // activity is finishing.
        goBack();
    }

    @Override
    public void init()
    {
        sp = new GDUserSharedPreferences(this);

        gd_header_title.setText(ResLoader.getString(this, "gd_member_login"));


        // A missing "name" extra yields null, which leaves the phone field empty.
        Intent intent = getIntent();
        if (null != intent)
        {
            gd_account_phone.setText(intent.getStringExtra("name"));
        }

        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_account_phone, ResLoader.getDrawable(getActivity(), "gd_account", 50, 50));

        // Picks the checked or unchecked 60x60 image from the box's check state, so no listener is
        // needed to swap them.
        StateListDrawable stateDraw = new StateListDrawable();
        stateDraw.addState(new int[] { android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(), "gd_checkbox_on", 60, 60));

        stateDraw.addState(new int[] { -android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(), "gd_checkbox_off", 60, 60));
        gd_check_clause.setBackgroundDrawable(stateDraw);


        // Pressing Done on the password keyboard runs the same validation and request as the login
        // button.
        gd_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    login();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still applies.
                return false;
            }
        });
    }

    @Override
    public GDAccountAction getAccountAction()
    {
        return this.mAccountAction;
    }

    @Override
    public boolean isBackPressed()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        if (v == gd_header_back)
        {
            goBack();
        } else if (v == gd_login)
        {
            login();
        } else if (v == gd_forget_password)
        {

            Intent intent = new Intent(getActivity(), GdPhoneForgetPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        }
        else if(v == gd_retrieve_guest_account)
        {
            Intent intent = new Intent(getActivity(), GdRetrieveGuestAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_check_clause_btn)
        {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            // The protocol screen receives loadUrl 4 as an int extra.
            intent.putExtra("loadUrl", 4);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        }
    }

    public void goBack()
    {

        // GdLoginActivity is started only while this activity is still the registered current one;
        // finish runs in every case.
        if (GDApplication.getInstance().isExistCurrentActivity(getActivity()))
        {

            GDPluginActivityHelper
                    .startActivity(getActivity(), new Intent(getActivity(), GdLoginActivity.class));
        }
        getActivity().finish();
    }

    @Override
    public void requestSuccess(GData data)
    {
        int requestType = data.getRequestType();
        // The reply map must hold an Integer under "code"; a missing value makes the unboxing
        // throw.
        int code = ((Integer) data.getData().get("code")).intValue();

        // 103: member login request
        if (requestType == 103)
        {
            // 登陆

            if (code == 1000)
            {
                // Assigns the inherited mUser, which is used again below for the callback, the
                // debug record and saveUser.
                mUser = (User) data.getData().get("user");

                // Builds a payload such as {"login_type":"account","user_id":<id>} for callback
                // 20.
                Map<String, Object> map = new HashMap<>();
                map.put("login_type", "account");
                map.put("user_id", mUser.getUserId());
                // 20: login callback
                handlerCallback(20, JSON.toJSONString(map));




                // The push token is read only so it can be written into the user debug record
                // below.
                String token = new GDFCMTokenShare(this).get();
                GDDebug.debug(this, "推送token=" + token);

                GDDebugSharedPreferences spd = new GDDebugSharedPreferences(getActivity());
                spd.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
                        GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
                        "{登入類型：" + "account" + "}");

                // A new GDDebugSharedPreferences is created for the second record; each call adds
                // a separate required-method entry.
                spd = new GDDebugSharedPreferences(getActivity());
                spd.addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                        GDDebugSharedPreferences.GD_USER_EXPLAIN,
                        "{userId:" + mUser.getUserId() + ",推送token:" + token + "}");


                // 请求补单
                PayMissManager.getInstance(getActivity()).query();

                // The user is saved only after the callback and the payment query, and
                // extracted(data) runs last.
                sp.saveUser(mUser);
                extracted(data);
            } else
            {
                // Any code other than 1000 only shows the server message and stays on this screen.
                GDToast.showToast(getActivity(), data.getMessage());
            }
        }

    }



    @Override
    public int getScreenOrientation()
    {
        return IXBEVELConfig.getInstance(this).getOrientationLogin();
    }

    @Override
    public void requestFail(GData result)
    {
        GDToast.showToast(getActivity(), result.getMessage());
    }

    private void showRetryError(int code)
    {
        GDRetryTips errorTips = new GDRetryTips(this, code);
        errorTips.setClickListener(new GDRetryTips.onClickListener()
        {
            @Override
            public void onClick(int errorCode)
            {
                // Only error code 103, which matches the login request type, reruns login().
                if (errorCode == 103)
                    login();
            }
        });

    }

    @Override
    public List<GDBindingAccount> getBindList()
    {
        return null;
    }
}
