/*
 * Two-step screen that upgrades a trial account by binding an email. Step one (goNext) checks the
 * email and swaps the first panel for the second. Step two (goBinding) checks that the two
 * passwords match and sends the email and new password, along with the showid and randPwd extras,
 * through mGDTrialBindingAction. The 205 response shows its message. On success it opens member
 * login with the returned username and closes via GDApplication.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

public class GdTrialBindingEmailActivity extends GDBaseActivity {
    private GDTrialBindingAction mGDTrialBindingAction;
    private GDFixRelativeLayout gd_binding_email_one;
    private GDFixRelativeLayout gd_binding_email_two;
    private Button gd_header_back;
    private EditText gd_enter_email;
    private Button gd_email_confirm;
    /**
     * Set in goNext and reused by goBinding, so step two always binds the email that passed step
     * one's checks.
     */
    private String email;
    /**
     * showId and randPwd come from the launching intent; if those extras are missing they stay
     * null and are sent as null.
     */
    private String showId;
    private String randPwd;
    private TextView gd_header_title;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_bingding_email_title"));
        gd_email_confirm.setText(ResLoader.getString(getActivity(),"gd_next"));
        if(getIntent()!=null){
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email,ResLoader.getDrawable(getActivity(),"gd_email",50,50));

        // Pressing Done on the keyboard in the email field acts like the next button; returning
        // false lets the default Done handling still run.
        gd_enter_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                return false;
            }
        });

        // Done in the confirm-password field submits the binding, the same as the confirm button.
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_email_confirm,gd_confirm);
    }


    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_email_confirm) {
            goNext();
        }  else if (v == gd_confirm) {
            goBinding();
        }
    }
    public void goNext() {
        // The email is trimmed first, so input made only of spaces counts as empty.
        email = ActionUtil.getTrimmedText(gd_enter_email);
        if (TextUtils.isEmpty(email)) {
            GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
            return;
        }
        // The format check runs only after the empty check, so each case shows its own toast.
        if (!GDValidator.isBindEmail(email)) {
            GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
            return;
        }
        // Panel one is hidden and panel two shown; nothing in this screen switches back to panel
        // one.
        gd_binding_email_one.setVisibility(View.GONE);
        gd_binding_email_two.setVisibility(View.VISIBLE);
    }
    public void goBinding() {
        // Both passwords are trimmed before they are compared, so surrounding spaces do not cause
        // a mismatch.
        String newPassword = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmNewPassword = ActionUtil.getTrimmedPassword(gd_confirm_new_password);

        if (TextUtils.isEmpty(newPassword)) {
            GDToast.showFastToast(getActivity(), "gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(confirmNewPassword)) {
            GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
            return;
        }
        // 两次输入不一致
        if (!newPassword.equals(confirmNewPassword)) {
            GDToast.showFastToast(getActivity(), "gd_password_unequals");
            return;
        }
        // email is the value stored by goNext; randPwd and showId are the intent extras.
        mGDTrialBindingAction.trialBindingEmail(showId,email,newPassword,randPwd);
    }
    @Override
    public void requestSuccess(GData data) {
        // code is unboxed before the request type is checked, for every response.
        int code = (Integer) data.getData().get("code");
        if (data.getRequestType() == 205) {
            GDToast.showToast(getActivity(), data.getMessage());
            // Codes 1000 and 2009 both lead to member login; other codes only show the server
            // message.
            if (code == 1000 || code == 2009) {
                Intent mIntent = new Intent(getActivity(), GdMemberLoginActivity.class);
                mIntent.putExtra("name", (String) data.getData().get("username"));
                GDPluginActivityHelper.startActivity(getActivity(),mIntent);
                // After starting login, GDApplication's finishActivity is called.
                GDApplication.getInstance().finishActivity();

            }

        }

    }

    /**
     * Failed requests show nothing on this screen.
     */
    @Override
    public void requestFail(GData data) {

    }
}
