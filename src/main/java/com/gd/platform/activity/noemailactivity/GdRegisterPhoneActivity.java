/*
 * Runs a two-step phone registration screen. init starts loading area codes on a background
 * thread, and reply 409 fills the area-code popup; picking an entry sets phoneAreaCode. The SMS
 * button captures the phone and asks for a code (1102), and on code 1000 a 60-second countdown
 * starts. Next checks the code (1103) and, on 1000, swaps the first panel for the second. Confirm
 * checks the two passwords and creates the account (1101); a success dialog then exits the SDK and
 * sends the logout callback. phone, phoneAreaCode and verificationCode carry values from earlier
 * steps into later requests.
 */
package com.gd.platform.activity.noemailactivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.List;

public class GdRegisterPhoneActivity extends GDBaseActivity
{
    private Button gd_header_back;
    private TextView gd_header_title;

    private EditText gd_phone_number;
    private Button gd_get_verification_code;

    private TextView gd_phone_number_list;

    private Button gd_next;

    private GDFixRelativeLayout gd_forget_password_phone_one;

    private GDFixRelativeLayout gd_forget_password_phone_two;

    private EditText gd_enter_verification_code;

    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;

    private Button gd_confirm;

    private GDNewAccountAction mGDNewAccountAction;

    private GDPhoneAreaPop mGDPhoneAreaPop;
    /**
     * Read from the field only when the SMS button is pressed; Next and account creation reuse
     * this value, so later edits to the field are not seen.
     */
    private String phone;
    /**
     * Set only by a popup selection; it stays null until then, which blocks the SMS request.
     */
    private String phoneAreaCode;
    /**
     * Captured when Next is pressed and sent again with the create-account request.
     */
    private String verificationCode;


    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

    @Override
    public void requestFail(GData result)
    {
        GDToast.showToast(getActivity(), result.getMessage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void initView()
    {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_register_new_account"));
    }



    @Override
    public void onClick(View v)
    {
        if (v == gd_header_back)
        {
            getActivity().finish();
        } else if (v == gd_get_verification_code)
        {

            phone = ActionUtil.getTrimmedText(gd_phone_number);
            if (TextUtils.isEmpty(phone))
            {
                GDToast.showFastToast(this, "gd_forger_phone_validate_null");
                return;
            }

            // Rejects a non-empty phone that GDValidator.isNumber does not accept, before the area
            // code is checked.
            if (!GDValidator.isNumber(phone))
            {
                GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
                return;
            }

            if (TextUtils.isEmpty(phoneAreaCode))
            {
                GDToast.showFastToast(this, "gd_phone_area_code_null");
                return;
            }
            this.mGDNewAccountAction.childRegSms(phone, phoneAreaCode);

        } else if (v == gd_next)
        {

            // If the SMS step never ran, phone is still null and this toast is shown.
            if (TextUtils.isEmpty(phone))
            {
                GDToast.showFastToast(this, "gd_forger_phone_validate_null");
                return;
            }

            if (!GDValidator.isNumber(phone))
            {
                GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
                return;
            }

            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);

            if (TextUtils.isEmpty(verificationCode))
            {
                GDToast.showFastToast(this, "gd_validate_code_notnull");
                return;
            }

            this.mGDNewAccountAction.childRegValidSms(phone, phoneAreaCode, verificationCode);
        } else if (v == gd_confirm)
        {

            goCreateNewAccount();

        } else if (v == gd_phone_number_list)
        {
            GDUtil.hideSoftInput(GdRegisterPhoneActivity.this, gd_phone_number_list);
            // Hides the soft keyboard first, then anchors the area popup to the area view 200 ms
            // later.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }
            }, 200);
        }
    }

    /**
     * Reachable from the confirm button or Done on the confirm field; both passwords must be
     * non-empty and equal before the request is sent.
     */
    public void goCreateNewAccount()
    {
        String newPassword = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String confirmNewPassword = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
        if (TextUtils.isEmpty(newPassword))
        {
            GDToast.showFastToast(this, "gd_enter_new_password");
            return;
        }

        if (TextUtils.isEmpty(confirmNewPassword))
        {
            GDToast.showFastToast(this, "gd_confirm_renew_password");
            return;
        }

        if (!newPassword.equals(confirmNewPassword))
        {
            GDToast.showFastToast(this, "gd_forger_unequals");
            return;
        }

        // Sends the phone, area code and verification code stored by the earlier steps together
        // with the new password.
        this.mGDNewAccountAction.createNewAccountWithPhone(phone, newPassword, phoneAreaCode, verificationCode);

    }

    @Override
    public void init()
    {
        initView();
        // Builds the countdown before any reply can call startTimer, so mCountDownTimer is
        // non-null there.
        initTimer();
        // Puts the phone image on the left of the area selector and the dropdown arrow on its
        // right.
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(this, "gd_phone", 50, 50), null, ResLoader.getDrawable(this, "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(this, "gd_code", 50, 50));

        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    goCreateNewAccount();
                }
                return false;
            }
        });

        // The popup exists before the area request starts, so updatePhoneArea always has a popup
        // to fill.
        mGDPhoneAreaPop = new GDPhoneAreaPop(this);

        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener()
        {
            @Override
            public void onSelect(GDPhoneAreaCodeInfo gdPhoneAreaCodeInfo)
            {
                gd_phone_number_list.setText(gdPhoneAreaCodeInfo.getName() + "+" + gdPhoneAreaCodeInfo.getValue());
                phoneAreaCode = gdPhoneAreaCodeInfo.getValue();
            }
        });

        // Only the request is started off the main thread; its reply comes back through
        // requestSuccess case 409.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    public CountDownTimer mCountDownTimer;

    @Override
    public void requestSuccess(GData result)
    {
        int requestType = result.getRequestType();
        // A missing or non-Integer "code" makes the unboxing throw before any case is reached.
        int code = ((Integer) result.getData().get("code")).intValue();
        switch (requestType)
        {

            // phone area list
            case 409:


                if (code == 1000)
                {
                    // Unchecked cast: the "data" entry is assumed to hold the area list.
                    List<GDPhoneAreaCodeInfo> list = (List<GDPhoneAreaCodeInfo>) result.getData().get("data");

                    updatePhoneArea(list);
                } else
                {
                    // A failure toast reads like "Code = 409 <code> , <message>", showing the
                    // request type and then the result code.
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + result.getMessage());
                }


                break;

            // verification code sent
            case 1102:

                if (code == 1000)
                {
                    startTimer();
                } else
                {
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + result.getMessage());
                }
                break;

            // verification code checked
            case 1103:

                if (code == 1000)
                {
                    showNext();
                } else
                {
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + result.getMessage());
                }


                break;

            // account registered
            case 1101:


                if (code == 1000)
                {
                    // reg_new_account_type decides in sendADEvent which registration event is
                    // logged.
                    sendADEvent(((Integer) result.getData().get("reg_new_account_type")).intValue());

                    final GDDialogWith1Btn dialog = new GDDialogWith1Btn(getActivity());
                    dialog.setMsg(ResLoader.getString(getActivity(), "gd_register_account_register_success"));
                    dialog.show();

                    // The listener is attached after show(); pressing the button closes the
                    // dialog, exits the SDK and then sends callback 7.
                    dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener()
                    {
                        @Override
                        public void onYesClick()
                        {
                            dialog.cancel();
                            GDApp.exitSDK(getActivity());
                            // 7: logout callback
                            handlerCallback(7, "logout");
                        }

                    });




                } else
                {
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + result.getMessage());
                }
                break;
        }

    }


    /**
     * Sends callback 18 with the type as text, for example "0". Type 0 logs the phone registration
     * event and any other value logs the email one. The logout event is logged in both cases.
     */
    private void sendADEvent(int type)
    {
        // 18: new account callback
        handlerCallback(18, "" + type);
        if (type == 0)
        {
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_PHONE, null);
        } else
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_EMAIL, null);

        mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT, null);

    }


    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> list)
    {
        mGDPhoneAreaPop.update(list);
    }

    public void showNext()
    {
        // Moves from the phone/code panel to the password panel; no shown code switches back.
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    public void initTimer()
    {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds left, for
        // example 59400 ms becomes "59s" through integer division. onFinish re-enables the button
        // and restores its label.
        mCountDownTimer = new CountDownTimer(60000, 1000)
        {

            @Override
            public void onFinish()
            {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(GdRegisterPhoneActivity.this, "gd_get_verification_code"));
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }
        };
    }

    public void startTimer()
    {
        // Disabled before the countdown starts, so no second code can be requested until onFinish
        // runs.
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();

    }

    public void cancelTimer()
    {
        if (mCountDownTimer != null)
        {
            // CountDownTimer.cancel does not call onFinish, so it is called directly to re-enable
            // the button and reset its text.
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void bindListener()
    {
        // Registers the five clickable views; onClick tells them apart by reference.
        setOnClick(gd_header_back, gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
    }

}
