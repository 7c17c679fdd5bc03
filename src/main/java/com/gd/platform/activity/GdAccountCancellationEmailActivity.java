/*
 * Runs the email path of account cancellation: the user enters an email, requests a verification
 * code, then enters the code and confirms in a dialog before the cancellation request goes out
 * through the account action. Both buttons check the trimmed email for emptiness and format before
 * sending anything. Responses arrive in requestSuccess, keyed by request type: one type starts a
 * 60-second countdown that disables the code button, and the other finishes with RESULT_OK. The
 * countdown timer is built in init and cancelled in onDestroy.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;

public class GdAccountCancellationEmailActivity extends GDBaseActivity {

    private EditText gd_enter_email;
    private EditText gd_enter_verification_code;
    private Button gd_get_verification_code;
    private Button gd_next;

    private Button gd_header_back;
    private TextView gd_header_title;
    private CountDownTimer mCountDownTimer;

    private GDAccountAction action;

    /**
     * Counts down 60 000 ms in 1 000 ms steps, so the label shows whole seconds left; for example,
     * 42 500 ms becomes "42s" by integer division. On finish the button is re-enabled and its
     * label restored.
     */
    private void initTimer() {
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(getActivity(), "gd_get_verification_code"));
            }
        };
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_title_email"));
        Drawable grayUserId = ResLoader.getDrawable(getActivity(), "gd_email", 50, 50);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email, grayUserId);

        // requestSuccess calls start on this timer without a null check, so it has to be created
        // here before any response can arrive.
        initTimer();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_get_verification_code, gd_next);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_get_verification_code) {
            final String email = ActionUtil.getTrimmedText(gd_enter_email);
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
            } else if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
            } else {
                action.closeAccountSendMail(email);
            }
        } else if (v == gd_next) {
            final String email = ActionUtil.getTrimmedText(gd_enter_email);
            final String verCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
            } else if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
            } else if (TextUtils.isEmpty(verCode)) {
                GDToast.showFastToast(getActivity(), "gd_enter_verification_code");
            } else {
                // The cancellation is sent only after the user confirms, and the final email and
                // verCode let the listener use the values read at click time.
                final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
                dialog.setMsg(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm_tip"));
                dialog.setYBtn(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
                dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
                dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                    @Override
                    public void onYesClick() {
                        action.closeAccountByMail(email, verCode);
                        dialog.cancel();
                    }

                    @Override
                    public void onNoClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        } else if (v == gd_header_back) {
            finish();
        }
    }

    @Override
    public void requestSuccess(GData data) {
        int action = data.getRequestType();
        // The response map has to hold an Integer under "code", because it is unboxed for every
        // request type before the switch.
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();
        // The server message is toasted for every response, whatever its type or code.
        GDToast.showToast(getActivity(), msg);
        switch (action) {
            case 1307:
                // Either 1000 or 2019 starts the countdown; any other code leaves the button
                // enabled so the user can retry.
                if (code == 1000 || code == 2019) {
                    gd_get_verification_code.setEnabled(false);
                    mCountDownTimer.start();
                }
                break;
            case 1308:
                if (code == 1000) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
