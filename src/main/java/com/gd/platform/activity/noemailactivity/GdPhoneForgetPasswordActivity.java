/*
 * Runs a phone-based password reset across two panels. The first takes an area code, picked from a
 * popup filled by an area-list request made on a background thread, and a phone number; it asks
 * for an SMS code and then validates it. The second panel takes the new password twice and submits
 * it with the phone and code saved earlier. Server replies arrive in requestSuccess keyed by
 * request type: they start the resend countdown, fill the area popup, switch panels, or open the
 * phone login screen with the returned username.
 */
package com.gd.platform.activity.noemailactivity;

import android.content.Intent;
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
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.List;

public class GdPhoneForgetPasswordActivity extends GDBaseActivity{
    private Button gd_get_verification_code;
    private Button gd_next;
    private Button gd_confirm;
    private TextView gd_phone_number_list;
    private Button gd_header_back;
    private TextView gd_header_title;
    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private EditText gd_phone_number;
    private EditText gd_enter_verification_code;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    /**
     * Set only when the get-code button is tapped. Next and the final submit reuse this value, so
     * editing the number field afterwards has no effect until a code is requested again.
     */
    private String phone;
    /**
     * Saved when Next is tapped and reused by goRequest on the second panel.
     */
    private String verificationCode;
    public CountDownTimer mCountDownTimer;
    private GDPhoneAreaPop mGDPhoneAreaPop;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
    private GDVerificationCodeAction mGDVerificationCodeAction;
    private GDForgetPasswordAction mGDForgetPasswordAction;
    /**
     * Null until an entry is picked in the area popup. Both the code request and Next stop with a
     * toast while it is empty.
     */
    private String phoneAreaCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        initView();
        initTimer();
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(this,"gd_phone",50,50),null,ResLoader.getDrawable(this,"gd_input_down",50,35),null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,ResLoader.getDrawable(this,"gd_code",50,50));
        // The keyboard's Done action on the confirm field submits like the confirm button.
        // Returning false leaves the default editor action handling in place.
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_DONE:
                        goRequest();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mGDPhoneAreaPop = new GDPhoneAreaPop(this);
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GDPhoneAreaCodeInfo gdPhoneAreaCodeInfo) {
                // For example, an entry named Japan with value 81 shows "Japan+81", and
                // phoneAreaCode becomes "81".
                gd_phone_number_list.setText(gdPhoneAreaCodeInfo.getName()+"+"+gdPhoneAreaCodeInfo.getValue());
                phoneAreaCode = gdPhoneAreaCodeInfo.getValue();
            }
        });
        // The area list is fetched off the main thread. Its reply comes back as request type 409
        // in requestSuccess, which fills the popup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_get_verification_code,gd_next,gd_confirm,gd_phone_number_list);
    }

    public void initView() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_forget_password_title"));
    }

    /**
     * Checks run in order: empty new password, empty confirmation, then mismatch. Each shows its
     * own toast and stops. Only a matching pair is sent, together with phone and verificationCode
     * from the first panel.
     */
    public void goRequest(){
        String pwd = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmPwd = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
        if (TextUtils.isEmpty(pwd)) {
            GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_confirm_renew_password");
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_forger_unequals");
            return;
        }
        mGDForgetPasswordAction.forgetPassword(phone,pwd, verificationCode);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {getActivity().finish();}else if(v == gd_get_verification_code){
            phone = ActionUtil.getTrimmedText(gd_phone_number);
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_forger_phone_validate_fail");
                return;
            }
            if(TextUtils.isEmpty(phoneAreaCode)){
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_phone_area_code_null");
                return;
            }
            mGDVerificationCodeAction.sendForgetSms(phone,phoneAreaCode);
        }else if(v == gd_next){
            // Re-checks the stored phone from the code request, not the current field text.
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_forger_phone_validate_fail");
                return;
            }
            if(TextUtils.isEmpty(phoneAreaCode)){
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_phone_area_code_null");
                return;
            }
            // Read only here, after the phone and area checks pass.
            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(GdPhoneForgetPasswordActivity.this, "gd_validate_code_notnull");
                return;
            }
            mGDVerificationCodeAction.validSms(phone,phoneAreaCode,verificationCode);
        }
        else if(v == gd_confirm){
            goRequest();
        }else if(v == gd_phone_number_list){
            GDUtil.hideSoftInput(GdPhoneForgetPasswordActivity.this,gd_phone_number_list);
            // The Handler is created on the main thread, since onClick runs there, so the popup is
            // shown 200 ms later on that thread.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mGDPhoneAreaPop.show(gd_phone_number_list);
                        }
                    }, 200);
        }
    }

    public void initTimer() {
        // Sixty-second countdown ticking once a second. Each tick shows the whole seconds left, so
        // 59000 ms left shows "59s". onFinish re-enables the button and restores its label.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(GdPhoneForgetPasswordActivity.this, "gd_get_verification_code"));
            }
        };
    }

    public void startTimer(){
        // The button stays disabled for the whole countdown, so no new code can be requested until
        // onFinish runs.
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> obj){
        mGDPhoneAreaPop.update(obj);
    }

    public void showNext(){
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * cancel() alone stops the ticks without calling onFinish, so onFinish is called by hand to
     * re-enable the button and reset its label.
     */
    public void cancelTimer(){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // Each reply's data map must hold an Integer under code; 1000 marks success in every
        // branch below.
        int code = (int) data.getData().get("code");
        String msg = data.getMessage();
        // Type 202 always shows the message, and only on code 1000 starts the resend countdown.
        if(requestType == 202){
            GDToast.showToast(getActivity(), msg);
            if(code == 1000) {
                startTimer();
            }
        }else if(requestType == 207){
            GDToast.showToast(getActivity(), msg);
            if(code == 1000){
                Intent intent = new Intent(getActivity(), GdPhoneMemberLoginActivity.class);
                // The username returned by the server goes to the login screen as its name extra.
                intent.putExtra("name",(String) data.getData().get("username"));
                GDPluginActivityHelper.startActivity(getActivity(), intent);
                GDApplication.getInstance().finishActivity();
            }
        }else if(requestType == 409){
            if(code == 1000){
                updatePhoneArea((List<GDPhoneAreaCodeInfo>) data.getData().get("data"));
            }
        }else if(requestType == 211){
            GDToast.showToast(getActivity(), msg);
            if(code == 1000){
                showNext();
            }
        }
    }

    @Override
    public void requestFail(GData data) {
        // Failures of the area-list request (409) are silent; every other failure shows the server
        // message.
        if (data.getRequestType() != 409) {
            GDToast.showToast(getActivity(), data.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps its callbacks from touching the button after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }
}
