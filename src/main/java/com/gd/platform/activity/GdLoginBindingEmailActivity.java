/*
 * Lets the current user bind an email address to the account. init checks whether the user already
 * has a phone or email bound. If so, only the existing account password is asked for, and binding
 * starts as soon as the email is valid. If not, a new password and its confirmation are asked for,
 * a warning dialog naming the email is shown, and goBindingEmail checks both passwords before
 * binding. A successful type 201 response returns result 201 to the caller when the screen was
 * opened with type 1, and otherwise hands off to GDApplication.finishActivity.
 */
package com.gd.platform.activity;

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
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDTip;

import java.util.HashMap;

public class GdLoginBindingEmailActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private EditText gd_enter_email;
    private GDPasswordEditText gd_enter_new_password, gd_confirm_new_password, gd_enter_account_password;
    private Button gd_email_confirm;
    /**
     * Set from the email field on each confirm click and again in showWarningBinding, then read by
     * goBindingEmail.
     */
    private String email;
    private GDLoginBindingAction mGDBindingAction;
    /**
     * Read from the type extra in init and 0 when absent; only 1 makes a successful binding return
     * result 201 and finish just this screen.
     */
    private int mBindingTypeFrom;
    /**
     * Decided once in init; it picks which password fields are shown and which path onClick takes.
     */
    private boolean isBindAccount = false;


    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_email_confirm);
    }

    public void goBindingEmail(){
        // Reached only from the warning dialog's positive button; the checks run in order, so an
        // empty new password is reported before an empty confirmation.
        String password = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirm_password = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
        if (TextUtils.isEmpty(password)) {
            GDToast.showFastToast(getActivity(), "gd_enter_new_password");
        } else if (TextUtils.isEmpty(confirm_password)) {
            GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
        } else if (!password.equals(confirm_password)) {
            GDToast.showFastToast(getActivity(), "gd_password_unequals");
        } else {
            mGDBindingAction.bindingEmail(email, password);
        }
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_bingding_email_title"));
        if (getIntent() != null){
            mBindingTypeFrom = getIntent().getIntExtra("type",0);
        }
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email, ResLoader.getDrawable(getActivity(), "gd_email", 50, 50));

        // check bind account
        GDInfoUser userInfo =  GDLib.getInstance().getUserInfo(getActivity());
        if (userInfo != null) {
            GDBindingUserRecord userInfoRecord = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userInfo.getUserid());
            // Either a bound phone name or a bound email name is enough to count the account as
            // already bound.
            if (userInfoRecord != null && (userInfoRecord.getUserPhoneName() != null || userInfoRecord.getUserEmailName() != null)){
                isBindAccount = true;
            }
        }
        if (isBindAccount){
            gd_enter_new_password.setVisibility(View.GONE);
            gd_confirm_new_password.setVisibility(View.GONE);
        }else {
            gd_enter_account_password.setVisibility(View.GONE);
            // Only in the unbound layout does the done key on the confirmation field act like
            // pressing confirm; returning false leaves the key event unconsumed.
            gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onClick(gd_email_confirm);
                    }
                    return false;
                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        if (view == gd_header_back) {
            getActivity().finish();
        } else if (view == gd_email_confirm) {
            email = ActionUtil.getTrimmedText(gd_enter_email);
            // Emptiness is checked before format, so each failure shows its own message.
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
            } else if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
            } else {
                if (isBindAccount) {
                    // The bound path sends the account password directly, with no warning dialog.
                    mGDBindingAction.bindingEmail(email, gd_enter_account_password.getText().toString().trim());
                } else {
                    showWarningBinding();
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void requestSuccess(GData data) {
        java.util.Map<String, Object> resultObj = data.getData();
        int code = (Integer) resultObj.get("code");
        if (data.getRequestType() == 201) {
            // The message is shown for every type 201 response, success or not; only code 1000
            // closes the screen.
            GDToast.showToast(getActivity(), data.getMessage());
            if (code == 1000){
                if (mBindingTypeFrom == 1){
                    getActivity().setResult(201);
                    getActivity().finish();
                }else {
                    GDApplication.getInstance().finishActivity();
                }
            }
        }
    }

    public void showWarningBinding() {
        email = ActionUtil.getTrimmedText(gd_enter_email);
        StringBuilder sb = new StringBuilder();
        // The warning text is the prefix string, then the trimmed email, then the suffix string.
        sb.append(ResLoader.getString(getActivity(), "gd_binding_email_warnning_pre")).append(email).append(ResLoader.getString(getActivity(), "gd_binding_email_warnning_suffix"));
        new GDTip(getActivity()).setMessageStr(sb.toString()).
                setOnDoubleListener("gd_cancel", "gd_confirm", new GDTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        goBindingEmail();
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
    }




}
