/*
 * Email sign-up form: the next button, or Done on the confirm-password field, checks that the
 * email is present and valid, then that both trimmed passwords are filled in and equal. It then
 * asks the GDNewAccountAction from setViewAction to create the account. Each failed check shows a
 * fast toast and stops.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;

public class GDEmailRegisterView extends GDBaseView {
    private String email;
    private Button gd_email_next;
    private EditText gd_enter_email;
    private EditText gd_enter_password;
    private EditText gd_enter_password_again;
    private GDFixRelativeLayout gd_forget_password_email_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    /**
     * Must be set through setViewAction before a valid submit, because goCreateNewAccount uses it
     * directly.
     */
    private GDNewAccountAction mGDNewAccountAction;

    public GDEmailRegisterView(Activity activity) {
        super(activity);
    }

    @Override
    public void bindListener() {
        this.setOnClick(new View[]{this.gd_email_next});
    }

    /**
     * Checks only the passwords; the email checks happen in onClick, so a direct caller must
     * validate the email first. Passwords are trimmed before comparing, so " abc " and "abc" count
     * as equal and "abc" is sent; the email is read again, untrimmed.
     */
    public void goCreateNewAccount() {
        String password = ActionUtil.getTrimmedText(this.gd_enter_password);
        String passwordAgain = ActionUtil.getTrimmedText(this.gd_enter_password_again);
        if (TextUtils.isEmpty(password)) {
            GDToast.showFastToast(this.activity, "gd_member_center_register_password");
        } else if (TextUtils.isEmpty(passwordAgain)) {
            GDToast.showFastToast(this.activity, "gd_member_center_register_check_password");
        } else if (!password.equals(passwordAgain)) {
            GDToast.showFastToast(this.activity, "gd_forger_unequals");
        } else {
            mGDNewAccountAction.createNewAccountWithEmail(this.gd_enter_email.getText().toString(), password);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.gd_email_next) {
            // The email is not trimmed, so surrounding spaces reach GDValidator.isBindEmail as
            // typed.
            this.email = this.gd_enter_email.getText().toString();
            if (TextUtils.isEmpty(this.email)) {
                GDToast.showFastToast(this.activity, "gd_forger_email_validate_null");
            } else if (!GDValidator.isBindEmail(this.email)) {
                GDToast.showFastToast(this.activity, "gd_forger_email_validate_fail");
            } else {
                this.goCreateNewAccount();
            }
        }
    }

    @Override
    public void onCreate() {
        this.gd_enter_password_again.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Returning false leaves the default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Routes Done through onClick so the keyboard path gets the same checks as the
                    // button.
                    GDEmailRegisterView.this.onClick(GDEmailRegisterView.this.gd_email_next);
                }

                return false;
            }
        });
        // Left-side icons come from ResLoader at 50x50.
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(this.gd_enter_email, ResLoader.getDrawable(this.activity, "gd_email", 50, 50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(this.gd_enter_password, ResLoader.getDrawable(this.activity, "gd_password", 50, 50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(this.gd_enter_password_again, ResLoader.getDrawable(this.activity, "gd_password", 50, 50));
    }

    @Override
    public View onCreateView() {
        return View.inflate(this.activity, ResLoader.getLayout(this.activity, "gd_email_register_view"), null);
    }

    public void setViewAction(GDNewAccountAction action) {
        mGDNewAccountAction = action;
    }
}
