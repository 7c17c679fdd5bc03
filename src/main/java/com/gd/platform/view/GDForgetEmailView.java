/*
 * Drives a two-step password reset by email. The first panel collects an address and a
 * verification code, and the second collects a new password twice. Clicks are checked locally,
 * with a toast on failure, and accepted input goes to the action objects given through
 * setViewAction, which must be set before any click or editor action reaches them. The address and
 * code are kept in fields between steps, so the final reset request reuses what was captured
 * earlier. A 60-second CountDownTimer locks the code button between requests.
 */
package com.gd.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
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
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;

public class GDForgetEmailView extends GDBaseView {

    private View view;
    private GDFixRelativeLayout gd_forget_password_email_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private EditText gd_enter_email;
    private Button gd_get_verification_code, gd_email_next, gd_confirm;
    private EditText gd_enter_verification_code;
    private GDPasswordEditText gd_enter_new_password, gd_confirm_new_password;

    /**
     * Created in onCreate through initTimer, and starTimer calls start on it without a null check,
     * so onCreate must have run before starTimer.
     */
    public CountDownTimer mCountDownTimer;
    private GDForgetPasswordAction mGDBindingAction;
    private GDVerificationCodeAction mGDVerificationCodeAction;

    /**
     * Captured only when a code is requested, not when Next is pressed, so later edits to the
     * email field are ignored until the code button is clicked again.
     */
    private String email;
    private String verificationCode;

    public GDForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gd_forget_email_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        initTimer();
        // Pressing Done on the last password field submits the same way as the confirm button;
        // returning false leaves the event unconsumed, so the keyboard's default handling still
        // runs.
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email,
                ResLoader.getDrawable(activity, "gd_email", 50, 50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,
                ResLoader.getDrawable(activity, "gd_code", 50, 50));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_email_next, gd_confirm, gd_get_verification_code);
    }

    @Override
    public void onClick(View v) {
        // Next checks the stored email instead of re-reading the field; if no code was ever
        // requested it is still null and the empty-email toast shows.
        if (v == gd_email_next) {
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(activity, "gd_forger_email_validate_null");
                return;
            }
            if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(activity, "gd_forger_email_validate_fail");
                return;
            }
            // Stored in a field because goBinding sends it again with the new password.
            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(activity, "gd_forger_validate_code");
                return;
            }
            mGDVerificationCodeAction.validEmail(email, verificationCode);
        } else if (v == gd_get_verification_code) {
            email = ActionUtil.getTrimmedText(gd_enter_email);
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(activity, "gd_forger_email_validate_null");
                return;
            }
            if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(activity, "gd_forger_email_validate_fail");
                return;
            }
            mGDVerificationCodeAction.sendEmail(email);
        } else if (v == gd_confirm) {
            goBinding();
        }

    }

    public void initTimer() {
        // Counts down 60 seconds in 1-second ticks.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42,700 ms left shows "42s".
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(activity, "gd_get_verification_code"));
            }
        };
    }

    /**
     * Disables the button so no new code can be requested until onFinish enables it again.
     */
    public void starTimer() {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // cancel alone does not fire onFinish, so it is called directly to enable the button
            // and restore its label at once.
            mCountDownTimer.onFinish();
        }
    }

    /**
     * The checks run in order (empty new password, empty confirmation, mismatch) and stop at the
     * first failure with its own toast. Only then does the request go out with the email and code
     * captured in the first step.
     */
    public void goBinding() {
        String password = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmPassword = ActionUtil.getTrimmedPassword(gd_confirm_new_password);

        if (TextUtils.isEmpty(password)) {
            GDToast.showFastToast(activity, "gd_enter_new_password");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            GDToast.showFastToast(activity, "gd_confirm_new_password");
            return;
        }

        if (!password.equals(confirmPassword)) {
            GDToast.showFastToast(activity, "gd_forger_unequals");
            return;
        }
        // confirmPassword equals password by this point, so the value sent is the same either way.
        mGDBindingAction.forgetPassword(email, confirmPassword, verificationCode);
    }

    public void setViewAction(GDForgetPasswordAction bindingAction, GDVerificationCodeAction codeAction) {
        mGDBindingAction = bindingAction;
        mGDVerificationCodeAction = codeAction;
    }

    /**
     * Shows the email-and-code panel and hides the password panel; showNext does the reverse.
     */
    public void showFirstStep() {
        gd_forget_password_email_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    public void showNext() {
        gd_forget_password_email_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

}
