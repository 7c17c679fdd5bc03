/*
 * Drives a two-step password reset by phone. The first panel takes an area code, a number and an
 * SMS code, and the second takes a new password twice. onCreate starts a background fetch of area
 * codes; updatePhoneArea hands the list to the picker popup, and picking an entry sets the area
 * code used in requests. Clicks are checked locally with toasts before the action objects from
 * setViewAction are called, and these must be set before onCreate, whose fetch thread calls one of
 * them. Phone, area code and code persist in fields across steps and are reused for the final
 * reset.
 */
package com.gd.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;

import java.util.List;

public class GDForgetPhoneView extends GDBaseView {

    private View view;
    private EditText gd_phone_number;
    private EditText gd_enter_verification_code;
    private TextView gd_phone_number_list;
    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private Button gd_next, gd_get_verification_code, gd_confirm;
    private GDPasswordEditText gd_enter_new_password, gd_confirm_new_password;

    public CountDownTimer mCountDownTimer;
    private GDForgetPasswordAction mGDForgetPasswordAction;
    private GDVerificationCodeAction mGDVerificationCodeAction;
    private GDPhoneAreaPop mGDPhoneAreaPop;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

    /**
     * Read only when a code is requested, so Next and the final reset use that number even if the
     * field is edited afterwards.
     */
    private String phone;
    /**
     * Stays null until an entry is picked in the popup, so sending a code and pressing Next are
     * both refused with a toast until then.
     */
    private String phoneAreaCode;
    private String verificationCode;


    public GDForgetPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gd_forget_phone_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        initTimer();

        // Places a 50x50 phone icon on the left and a 50x35 drop-down arrow on the right of the
        // area selector, setting both sides directly instead of using the left-only helper.
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gd_phone", 50, 50), null, ResLoader.getDrawable(activity, "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,
                ResLoader.getDrawable(activity, "gd_code", 50, 50));


        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        mGDPhoneAreaPop = new GDPhoneAreaPop(activity);
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelect(GDPhoneAreaCodeInfo phoneAreaCodeInfo) {
                // A picked entry is shown as its name followed by a plus and its value; for a
                // value of 44 the text ends in "+44". Only the value is stored for requests.
                gd_phone_number_list.setText(phoneAreaCodeInfo.getName() + "+" + phoneAreaCodeInfo.getValue());//设置显示的区域码
                phoneAreaCode = phoneAreaCodeInfo.getValue();//点击弹出的区域码列表将选中item的tag区号作为请求区号保存
            }
        });

        //获取区域码列表
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a plain worker thread so the fetch does not block onCreate; any view
                // update that follows must be posted back to the UI thread.
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_get_verification_code) {
            phone = ActionUtil.getTrimmedText(gd_phone_number);

            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_null");
                return;
            }
            // Checks only the number's format; the area code is checked separately, and both must
            // pass before an SMS is sent.
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(activity, "gd_phone_area_code_null");
                return;
            }

            mGDVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);
        } else if (v == gd_next) {
            // Next checks the stored phone instead of the field; if no code was ever sent it is
            // still null and the empty-phone toast shows.
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(activity, "gd_phone_area_code_null");
                return;
            }
            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(activity, "gd_validate_code_notnull");
                return;
            }
            mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
        } else if (v == gd_confirm) {
            goBinding();
        } else if (v == gd_phone_number_list) {
            // Hides the keyboard first, then shows the popup 200 ms later through a Handler on the
            // click thread's looper, so the popup opens after the hide request rather than in the
            // same pass.
            GDUtil.hideSoftInput(activity, gd_phone_number_list);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }
            }, 200);
        }
    }

    public void initTimer() {
        // Same 60-second countdown in 1-second ticks as the email view; 30,400 ms left shows
        // "30s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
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
     * Disables the code button until onFinish enables it again.
     */
    public void startTimer() {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // cancel does not call onFinish, so it is invoked directly to enable and relabel the
            // button at once.
            mCountDownTimer.onFinish();
        }
    }

    public void setViewAction(GDForgetPasswordAction bindingAction, GDVerificationCodeAction codeAction, GDGetPhoneAreaAction phoneAreaAction) {
        mGDForgetPasswordAction = bindingAction;
        mGDVerificationCodeAction = codeAction;
        mGDGetPhoneAreaAction = phoneAreaAction;
    }

    public void showFirstStep() {
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    public void showNext() {
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the fetched list to the popup; mGDPhoneAreaPop exists only after onCreate, so this
     * must not be called earlier.
     */
    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> phoneAreaCodeInfoList) {
        mGDPhoneAreaPop.update(phoneAreaCodeInfoList);
    }

    /**
     * Same ordered checks as the email flow, stopping at the first failure; the confirmation toast
     * here uses its own message key.
     */
    public void goBinding() {
        String password = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmPassword = ActionUtil.getTrimmedPassword(gd_confirm_new_password);

        if (TextUtils.isEmpty(password)) {
            GDToast.showFastToast(activity, "gd_enter_new_password");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            GDToast.showFastToast(activity, "gd_confirm_renew_password");
            return;
        }

        if (!password.equals(confirmPassword)) {
            GDToast.showFastToast(activity, "gd_forger_unequals");
            return;
        }
        // Sends the phone and code captured in the first step; the area code is not part of this
        // request.
        mGDForgetPasswordAction.forgetPassword(phone, password, verificationCode);
    }

}
