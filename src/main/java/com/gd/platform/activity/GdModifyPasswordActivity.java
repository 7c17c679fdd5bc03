/*
 * Collects the original, new and confirmation passwords, checks them locally, and passes valid
 * input to mGDResetPasswordAction.resetPassword. Both the confirm button and the keyboard's Done
 * action on the confirmation field call change, so the two paths behave the same. The outcome
 * comes back through requestSuccess. For request type 208 it shows the server message and closes
 * the screen only when the status code is 1000.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDResetPasswordAction;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

public class GdModifyPasswordActivity extends GDBaseActivity {

    private TextView gd_header_title;
    private Button gd_header_back;
    private GDPasswordEditText gd_enter_original_password;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;

    private GDResetPasswordAction mGDResetPasswordAction;

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_confirm);
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows one short toast, keyed
     * by a resource name, and returns. For example, an empty original password plus mismatched new
     * passwords shows only "gd_enter_old_password", and no request is sent.
     */
    public void change() {
        final String originalPassword = ActionUtil.getTrimmedPassword(gd_enter_original_password);
        final String newPassword = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmPassword = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
        if (TextUtils.isEmpty(originalPassword)) {
            GDToast.showFastToast(getActivity(), "gd_enter_old_password");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            GDToast.showFastToast(getActivity(), "gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
            return;
        }

        // New and confirmation are compared exactly as getTrimmedPassword returns them, so letter
        // case matters. The original password is not compared with the new one here.
        if (!newPassword.equals(confirmPassword)) {
            GDToast.showFastToast(getActivity(), "gd_confirm_password_tip");
            return;
        }
        mGDResetPasswordAction.resetPassword(originalPassword, newPassword);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_modify_password_title"));
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE submits the form. Other editor actions on the confirmation
                // field do nothing here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    change();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs after change.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();

        } else if (v == gd_confirm) {
            change();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // The response map must hold an Integer under "code". It is unboxed before the request
        // type is checked, so every successful response reaching this screen needs that entry.
        int statusCode = (Integer) data.getData().get("code");
        if (requestType == 208) {
            // The server message is shown for any status under type 208. Only code 1000 also
            // closes the screen, so other codes leave the user on the form to retry.
            GDToast.showToast(getActivity(), data.getMessage());
            // 改密码成功需要关闭当前Activity
            if (statusCode == 1000) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void requestFail(GData data) {


    }
}
