/*
 * Two-step screen that upgrades a trial account by binding a phone number. In init it builds the
 * 60-second resend timer and fills the area-code popup from a background request (type 409). Step
 * one: the code button checks the phone and area code and sends an SMS (210), then starts the
 * countdown on success. The next button checks the code (211) and moves to step two. Step two:
 * goBinding checks the passwords and sends everything (204). Success opens member login with the
 * returned username. Codes 2014–2016 drop the user back to step one. onDestroy cancels the timer.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.ArrayList;
import java.util.List;

public class GdTrialBindingPhoneActivity extends GDBaseActivity {

    private Button gd_header_back;
    private Button gd_confirm;
    private TextView gd_header_title;
    private EditText gd_enter_verification_code;
    /**
     * Captured when the next button is pressed and reused by goBinding, so the binding sends the
     * code that passed validSms.
     */
    private String verificationCode;
    /**
     * Set only when the get-code button is pressed; the next button and goBinding reuse this
     * stored value instead of rereading the field, so edits made after sending the code are not
     * picked up.
     */
    private String phone;
    private Button gd_get_verification_code;
    public CountDownTimer mCountDownTimer;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_next;
    private EditText gd_phone_number;
    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private GDTrialBindingAction mGDTrialBindingAction;
    private TextView gd_phone_number_list;
    /**
     * Filled only by a popup selection; until the user picks one, it is null and both get-code and
     * next stop with an area-code toast.
     */
    private String phoneAreaCode;
    /**
     * The list object is replaced on each successful 409 response.
     */
    private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<GDPhoneAreaCodeInfo>();
    private String showId;
    private String randPwd;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
    private GDPhoneAreaPop mGDPhoneAreaPop;

    private GDVerificationCodeAction mGDVerificationCodeAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {

        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_bingding_phone_title"));

        gd_confirm.setText(ResLoader.getString(getActivity(), "gd_confirm_to_upgrade"));
        if (getIntent() != null) {
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }
        Drawable mDrawable = ResLoader.getDrawable(getActivity(), "gd_phone", 50, 50);
        Drawable afterDrawable = ResLoader.getDrawable(getActivity(), "gd_input_down", 50, 35);
        // Phone icon on the left and a drop-down arrow on the right, showing that the text view
        // opens the area-code popup.
        gd_phone_number_list.setCompoundDrawables(mDrawable, null, afterDrawable, null);

        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(getActivity(), "gd_code", 50, 50));

        // The timer is built once here and only started after a successful SMS send; start can be
        // called again after it finishes.
        initTimer();

        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {

            @Override
            public void onSelect(GDPhoneAreaCodeInfo mPhoneAreaInfo) {
                // The label shows the area name, a plus sign and the code value, while only the
                // value is kept in phoneAreaCode for requests.
                gd_phone_number_list.setText(mPhoneAreaInfo.getName() + "+"
                        + mPhoneAreaInfo.getValue());

                phoneAreaCode = mPhoneAreaInfo.getValue();
            }
        });

        // The area list is fetched off the UI thread; its result arrives through requestSuccess
        // with type 409, which updates the popup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();

    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void requestSuccess(GData data) {
        int msgType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        // Type 210 is the SMS send; codes 1000 and 2012 both disable the button and start the
        // 60-second countdown, and other codes only show the message.
        if (msgType == 210) {
            GDToast.showToast(getActivity(), data.getMessage());
            if (code == 1000 || code == 2012) {
                gd_get_verification_code.setEnabled(false);
                mCountDownTimer.start();
            }

        }else if (msgType == 204) {
            GDToast.showToast(getActivity(), data.getMessage());
            if (code == 1000 || code == 2009) {
                Intent mIntent = new Intent(getActivity(), GdMemberLoginActivity.class);
                mIntent.putExtra("name", (String) data.getData().get("username"));
                GDPluginActivityHelper.startActivity(getActivity(),mIntent);
                GDApplication.getInstance().finishActivity();

            } else if (code == 2014 || code == 2015 || code == 2016) {
                showFirstStep();
            }

        }
        else if (msgType == 211) {
            GDToast.showToast(getActivity(), data.getMessage());
            // Type 211 is code validation; only 1000 moves on to the password step.
            if (code == 1000) {
                showNext();
            }
        }
        else if (msgType == 409) {
            // 获取数据
            if (code == 1000) {
                // The old list is cleared, then the field is pointed at the new list from the
                // response, which the popup then shows.
                listPhoneArea.clear();
                listPhoneArea = (List<GDPhoneAreaCodeInfo>) data.getData().get("data");
                mGDPhoneAreaPop.update(listPhoneArea);
            }
        }

    }


    public void initTimer() {
        // The countdown lasts 60000 ms with a tick every 1000 ms; the label shows whole seconds
        // left, so 59500 ms shows "59s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the button is re-enabled and its label restored, so a
                // new code can be requested.
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(getActivity(), "gd_get_verification_code"));
            }

        };
    }
    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_get_verification_code) {
            // The phone number is read and trimmed only here, then checked for empty, digits only
            // and a selected area code before the SMS is sent.
            phone = ActionUtil.getTrimmedText(gd_phone_number);
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
                return;
            }
            // 获取验证码
            mGDVerificationCodeAction.sendBindSms(phone,phoneAreaCode);
        } else if (v == gd_next) {
            // If get-code was never pressed, phone is still null and this shows the empty-phone
            // toast.
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
                return;
            }
            //校验手机号
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
                return;
            }
            // The code is trimmed, so input made only of spaces counts as empty.
            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);

            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(getActivity(), "gd_validate_code_notnull");
                return;
            }
            //校验
            mGDVerificationCodeAction.validSms(phone,phoneAreaCode,verificationCode);
        } else if (v == gd_confirm) {
            goBinding();
        }else if(v == gd_phone_number_list){
            mGDPhoneAreaPop.show(gd_phone_number_list);
        }

    }

    /**
     * Password checks mirror the email flow: new empty, confirm empty, then mismatch, each
     * stopping with its own toast.
     */
    public void goBinding() {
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
        //两次输入不一致
        if (!newPassword.equals(confirmNewPassword)) {
            GDToast.showFastToast(getActivity(), "gd_password_unequals");
            return;
        }
        // phone, verificationCode and phoneAreaCode are values stored during step one; showId and
        // randPwd come from the intent.
        mGDTrialBindingAction.trialBindingPhone(showId,phone,newPassword,randPwd,verificationCode,phoneAreaCode);
    }

    /**
     * Used when the server rejects the binding with 2014–2016, sending the user back to the phone
     * and code panel.
     */
    public void showFirstStep() {
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    public void showNext() {
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the screen is gone; the
        // null check covers destruction before initTimer ran.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
