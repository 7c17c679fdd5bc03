/*
 * Runs the phone path of account cancellation: the user picks an area code from a popup, enters a
 * number, requests an SMS code, then confirms in a dialog before the cancellation request is sent.
 * init builds the countdown timer and the popup and starts a background thread that asks for the
 * area-code list. That list, like the send and cancel responses, arrives in requestSuccess and is
 * pushed into the popup. phoneAreaCode stays null until the user selects an entry, and neither the
 * send button nor the next button proceeds until it is set. A successful cancellation finishes
 * with RESULT_OK.
 */
package com.gd.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GdAccountCancellationPhoneActivity extends GDBaseActivity {

    private EditText gd_phone_number;
    private TextView gd_phone_number_list;
    private EditText gd_enter_verification_code;
    private Button gd_get_verification_code;
    private Button gd_next;

    private Button gd_header_back;
    private TextView gd_header_title;
    private CountDownTimer mCountDownTimer;
    private GDPhoneAreaPop mGDPhoneAreaPop;

    private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
    private GDAccountAction mAccountAction;
    private String phoneAreaCode;
    

    /**
     * Uses the same 60-second countdown as the email screen: 1 000 ms ticks label the button with
     * whole seconds left, so 7 900 ms shows "7s", and onFinish re-enables it.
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

    /**
     * Called from the popup's select listener. The label joins the name, a plus sign and the
     * value, so an entry with value 44 shows its name followed by "+44"; only the value is kept
     * for the requests.
     */
    public void selectPhoneArea(GDPhoneAreaCodeInfo gdPhoneArea) {
        gd_phone_number_list.setText(gdPhoneArea.getName() + "+" + gdPhoneArea.getValue());
        phoneAreaCode = gdPhoneArea.getValue();
    }

    private void getPhoneAreaList() {
        mGDGetPhoneAreaAction.getPhoneArea();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_title_phone"));
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "gd_phone", 50, 50), null, ResLoader.getDrawable(getActivity(), "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(getActivity(), "gd_code", 50, 50));

        initTimer();

        mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());
        mGDPhoneAreaPop.setOnSelectListener(pa -> selectPhoneArea(pa));
        // The area-code request is started off the UI thread, and its result is handled in
        // requestSuccess, not here.
        new Thread(() -> getPhoneAreaList()).start();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_get_verification_code, gd_phone_number_list, gd_next);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_get_verification_code) {
            final String phoneAccount = ActionUtil.getTrimmedText(gd_phone_number);
            if (TextUtils.isEmpty(phoneAccount)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
            } else if (!GDValidator.isNumber(phoneAccount)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
            } else {
                mAccountAction.closeAccountSendSms( phoneAreaCode, phoneAccount);
            }
        } else if (v == gd_next) {
            final String phoneAccount = ActionUtil.getTrimmedText(gd_phone_number);
            final String verCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(phoneAccount)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
            } else if (!GDValidator.isNumber(phoneAccount)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
            } else if (TextUtils.isEmpty(verCode)) {
                GDToast.showFastToast(getActivity(), "gd_enter_verification_code");
            } else {
                final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
                dialog.setMsg(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm_tip"));
                dialog.setYBtn(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
                dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
                dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                    @Override
                    public void onYesClick() {
                        // The area code, number and verification code are the values captured when
                        // next was tapped, so later edits to the fields do not change what is
                        // sent.
                        mAccountAction.closeAccountByPhone( phoneAreaCode, phoneAccount, verCode);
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
        } else if (v == gd_phone_number_list) {
            // The keyboard is hidden first and the popup is shown 200 ms later, so the popup
            // appears after the keyboard has had time to close.
            GDUtil.hideSoftInput(getActivity(), gd_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }

            }, 200);
        }
    }

    @Override
    public void requestSuccess(GData data) {
        int action = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();
        // Only the send and cancel responses toast their message; the area-code response shows
        // none.
        switch (action) {
            case 1301:
                GDToast.showToast(getActivity(), msg);
                // Either 1000 or 2019 starts the countdown and locks the button until it finishes.
                if (code == 1000 || code == 2019) {
                    gd_get_verification_code.setEnabled(false);
                    mCountDownTimer.start();
                }
                break;
            case 1302:
                GDToast.showToast(getActivity(), msg);
                if (code == 1000) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case 409:
                if (code == 1000) {
                    // The old list is emptied, then the field points at the list from the response
                    // map, which is handed to the popup. On any other code the previous list
                    // stays.
                    listPhoneArea.clear();
                    listPhoneArea = (List<GDPhoneAreaCodeInfo>) data.getData().get("data");
                    mGDPhoneAreaPop.update(listPhoneArea);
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
        // Stops ticks from touching the button after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
