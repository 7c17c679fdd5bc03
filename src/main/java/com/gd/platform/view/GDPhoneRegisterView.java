/*
 * Runs a two-step phone registration screen. In the first panel the user picks an area code from a
 * popup and enters a number, then requests an SMS code and submits it. In the second panel the
 * user enters a password twice to create the account. The area-code list is fetched on a worker
 * thread in onCreate and reaches the popup only through updatePhoneArea. The actions passed to
 * setViewAction carry every request, so setViewAction must run before onCreate and before any
 * click. The fields phone, phoneAreaCode and verificationCode hold what earlier steps captured,
 * and later steps reuse those values.
 */
package com.gd.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;

import java.util.List;

public class GDPhoneRegisterView extends GDBaseView
{
    private EditText gd_phone_number;

    private EditText gd_enter_verification_code;

    private Button gd_get_verification_code;

    private GDPasswordEditText gd_enter_new_password;

    private GDPasswordEditText gd_confirm_new_password;

    private Button gd_next;

    private GDFixRelativeLayout gd_forget_password_phone_one;

    private GDFixRelativeLayout gd_forget_password_phone_two;

    private Button gd_confirm;

    private GDNewAccountAction mGDNewAccountAction;

    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

    private GDPhoneAreaPop mGDPhoneAreaPop;

    private TextView gd_phone_number_list;

    private View view;

    /**
     * Set only when an entry is picked in the area popup, so it stays null until then and blocks
     * requesting a code.
     */
    private String phoneAreaCode;

    /**
     * Captured when the code is requested; the next step and account creation reuse this value,
     * not the field's current text.
     */
    private String phone;

    /**
     * Captured when the next button passes its checks, then reused by goCreateNewAccount.
     */
    private String verificationCode;

    /**
     * Created in onCreate by initTimer and null before that, so startTimer must not be called
     * earlier.
     */
    public CountDownTimer mCountDownTimer;

    public GDPhoneRegisterView(Activity activity)
    {
        super(activity);
    }

    @Override
    public void bindListener()
    {
        setOnClick(gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called by hand to re-enable the
     * button and restore its label; the null check makes this a no-op before onCreate.
     */
    public void cancelTimer()
    {
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    /**
     * Reached from the confirm button and from Done on the confirm field; the checks run in order
     * (first empty, second empty, mismatch) and each failure shows a toast and stops before any
     * request.
     */
    public void goCreateNewAccount()
    {
        String password_one = ActionUtil.getTrimmedPassword(gd_enter_new_password);
        String password_two = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
        if (TextUtils.isEmpty(password_one))
        {
            GDToast.showFastToast(activity, "gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(password_two))
        {
            GDToast.showFastToast(activity, "gd_confirm_renew_password");
            return;
        }
        if (!password_one.equals(password_two))
        {
            GDToast.showFastToast(activity, "gd_forger_unequals");
            return;
        }
        mGDNewAccountAction.createNewAccountWithPhone(phone, password_one, phoneAreaCode, verificationCode);
    }

    public void initTimer()
    {
        // Counts down 60 seconds in one-second ticks.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // Integer division gives whole seconds, e.g. 42700 ms left shows "42s".
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish()
            {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(activity, "gd_get_verification_code"));
            }
        };
    }

    @Override
    public void onClick(View v)
    {
        if (v == gd_get_verification_code)
        {
            // Stored before validation, so a failed check still replaces the phone kept from an
            // earlier attempt.
            phone = ActionUtil.getTrimmedText(gd_phone_number);
            if (TextUtils.isEmpty(phone))
            {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone))
            {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_fail");
                return;
            }
            if(TextUtils.isEmpty(phoneAreaCode))
            {
                GDToast.showFastToast(activity, "gd_phone_area_code_null");
                return;
            }
            // Only sends the request; the countdown and the panel switch are separate public calls
            // (startTimer, showNext) that this view does not make itself.
            mGDNewAccountAction.childRegSms(phone, phoneAreaCode);
        }
        else if (v == gd_next)
        {
            // Checks the phone stored by the get-code step, so tapping next without first
            // requesting a code shows the empty-phone toast.
            if (TextUtils.isEmpty(phone))
            {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone))
            {
                GDToast.showFastToast(activity, "gd_forger_phone_validate_fail");
                return;
            }
            verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
            if (TextUtils.isEmpty(verificationCode))
            {
                GDToast.showFastToast(activity, "gd_validate_code_notnull");
                return;
            }
            mGDNewAccountAction.childRegValidSms(phone, phoneAreaCode, verificationCode);
        }
        else if (v == gd_confirm)
        {
            goCreateNewAccount();
        }else if(v == gd_phone_number_list){
            GDUtil.hideSoftInput(activity, gd_phone_number_list);
            // The keyboard is hidden first and the popup is shown 200 ms later on the main thread,
            // giving the keyboard time to close before the popup is anchored to the field.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showPhoneAreaList(GDPhoneRegisterView.this);
                }
            }, 200);
        }
    }

    /**
     * Runs on the worker thread started in onCreate.
     */
    static void requestPhoneArea(GDPhoneRegisterView tipsView)
    {
        tipsView.mGDGetPhoneAreaAction.getPhoneArea();
    }

    static void showPhoneAreaList(GDPhoneRegisterView tipsView)
    {
        tipsView.mGDPhoneAreaPop.show(tipsView.gd_phone_number_list);
    }

    @Override
    public void onCreate()
    {
        initTimer();
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gd_phone", 50, 50), null, ResLoader.getDrawable(activity, "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(activity, "gd_code", 50, 50));
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    goCreateNewAccount();
                }
                // Returning false lets the editor's default Done handling run as well.
                return false;
            }
        });
        // The popup exists only from here on, so updatePhoneArea and taps on the area field need
        // onCreate to have run.
        mGDPhoneAreaPop = new GDPhoneAreaPop(activity);
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelect(GDPhoneAreaCodeInfo selectedData)
            {
                // Shows the name, a "+" and the code, and keeps the code as the area code for
                // later requests.
                gd_phone_number_list.setText(selectedData.getName() + "+" + selectedData.getValue());
                phoneAreaCode = selectedData.getValue();
            }
        });
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                requestPhoneArea(GDPhoneRegisterView.this);
            }
        }).start();
    }

    @Override
    public View onCreateView()
    {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gd_forget_phone_view"), null);
        return view;
    }

    /**
     * Must be called before onCreate, because the worker thread started there uses the area action
     * and every click path uses the account action.
     */
    public void setViewAction(GDNewAccountAction action, GDGetPhoneAreaAction areaAction)
    {
        mGDNewAccountAction = action;
        mGDGetPhoneAreaAction = areaAction;
    }

    public void showFirstStep()
    {
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    public void showNext()
    {
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * The button stays disabled until the timer's onFinish or cancelTimer re-enables it.
     */
    public void startTimer()
    {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> list){
        mGDPhoneAreaPop.update(list);
    }
}
