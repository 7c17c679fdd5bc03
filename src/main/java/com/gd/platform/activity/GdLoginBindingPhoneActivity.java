/*
 * Runs a phone-binding screen in two panels. The user picks an area code from a popup, enters a
 * number and asks for an SMS code, then either binds at once or validates the code and moves to a
 * second panel that also asks for a new password. onClick checks each input and calls the
 * verification or binding actions. requestSuccess switches on the reply's request type to start
 * the resend countdown, swap panels, fill the area list or close the screen. phone,
 * verificationCode and phoneAreaCode are stored by the first panel and reused by the confirm
 * button.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.ArrayList;
import java.util.List;

public class GdLoginBindingPhoneActivity extends GDBaseActivity {
	private TextView gd_header_title;
	private Button gd_header_back;
	private Button gd_get_verification_code;
	private EditText gd_phone_number;
	private EditText gd_enter_verification_code;
	private Button gd_next;
	private GDFixRelativeLayout gd_forget_password_phone_one;
	private GDFixRelativeLayout gd_forget_password_phone_two;
	private Button gd_confirm;
	private GDPasswordEditText gd_enter_new_password;
	private GDPasswordEditText gd_confirm_new_password;

	/**
	 * Counts down before the code button can be pressed again; requestSuccess starts it and
	 * onDestroy cancels it.
	 */
	public CountDownTimer mCountDownTimer;

	/**
	 * Stays true unless the current user's saved binding record has a phone or an email. When
	 * false, the first panel's button reads confirm and binds directly with an empty password
	 * instead of opening the password panel.
	 */
	private boolean isNext = true;
	/**
	 * 0 注册绑定手机
	 * 1 独立绑定手机界面
	 */
	private int BindingTypeFrom;

	private GDVerificationCodeAction mGDVerificationCodeAction;
	private GDLoginBindingAction mGDBindingAction;
	private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

	private String phone;
	private String verificationCode;
	private TextView gd_phone_number_list;
	private GDPhoneAreaPop mGDPhoneAreaPop;
	private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();
	/**
	 * Null until the user picks an entry in the popup; every submit path stops with a toast while
	 * it is empty.
	 */
	private String phoneAreaCode;

	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);

	}

	@Override
	public void init() {
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_bingding_phone_title"));
		gd_confirm.setText(ResLoader.getString(getActivity(), "gd_confirm_to_upgrade"));
		if (getIntent() != null) {
			// Defaults to 0 when the extra is absent; only the value 1 changes how the screen
			// closes after a successful bind.
			BindingTypeFrom = getIntent().getIntExtra("type", 0);
		}
		gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "gd_phone", 50, 50), null,
				ResLoader.getDrawable(getActivity(), "gd_input_down", 50, 35), null);
		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,
				ResLoader.getDrawable(getActivity(), "gd_code", 50, 50));
		initTimer();

		GDInfoUser info = GDLib.getInstance().getUserInfo(getActivity());
		if (info != null) {
			GDBindingUserRecord gdBindingUserRecord = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), info.getUserid());
			if (gdBindingUserRecord != null) {
				String bdPhone = gdBindingUserRecord.getUserPhoneName();
				String bdEamil = gdBindingUserRecord.getUserEmailName();
				if (bdPhone != null || bdEamil != null) {
					isNext = false;
				}
			}

		}
		if (isNext) {
			gd_next.setText(ResLoader.getString(getActivity(), "gd_next"));
		} else {
			gd_next.setText(ResLoader.getString(getActivity(), "gd_confirm"));
		}

		mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());

		mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
			@Override
			public void onSelect(GDPhoneAreaCodeInfo phoneCodeInfo) {
				// The label shows the name followed by "+" and the value, for example a value of
				// "86" appears as "+86" after the name, but only the value is kept for requests.
				gd_phone_number_list.setText(phoneCodeInfo.getName() + "+" + phoneCodeInfo.getValue());
				phoneAreaCode = phoneCodeInfo.getValue();
			}
		});

		// The area list is requested off the UI thread; the popup is filled later, when a type 409
		// reply reaches requestSuccess.
		new Thread(new Runnable() {
			public void run() {
				mGDGetPhoneAreaAction.getPhoneArea();
			}
		}).start();
	}

	public void initTimer() {
		// Runs 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, so 45000 ms
		// reads "45s". onFinish re-enables the button that requestSuccess disabled.
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				gd_get_verification_code.setEnabled(true);
				gd_get_verification_code
						.setText(ResLoader.getString(getActivity(), "gd_get_verification_code"));
			}
		};

	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			getActivity().finish();
		} else if (v == gd_get_verification_code) {

			// Checks run in order (empty, digits only, area code chosen), and the first failure
			// shows a toast and returns.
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

			mGDVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
		} else if (v == gd_next) {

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
			// The code is read only after the phone checks pass, so a bad number is reported
			// before a missing code.
			verificationCode = ActionUtil.getTrimmedText(gd_enter_verification_code);
			if (TextUtils.isEmpty(verificationCode)) {
				GDToast.showFastToast(getActivity(), "gd_validate_code_notnull");
				return;
			}
			// On the password path, only the code is checked here; binding happens later from the
			// confirm button.
			if (isNext) {
				mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
			} else {
				mGDBindingAction.bindingPhone(phone, "", verificationCode, phoneAreaCode);
			}

		} else if (v == gd_confirm) {

			// Relies on the phone, code and area code stored by the earlier gd_next tap; this
			// panel is shown only after a type 211 success.
			String pwd = ActionUtil.getTrimmedPassword(gd_enter_new_password);
			String confirm_pwd = ActionUtil.getTrimmedPassword(gd_confirm_new_password);
			if (TextUtils.isEmpty(pwd)) {
				GDToast.showFastToast(getActivity(), "gd_enter_new_password");
				return;
			}
			if (TextUtils.isEmpty(confirm_pwd)) {
				GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
				return;
			}
			if (!pwd.equals(confirm_pwd)) {
				GDToast.showFastToast(getActivity(), "gd_password_unequals");
				return;
			}

			mGDBindingAction.bindingPhone(phone, pwd, verificationCode, phoneAreaCode);
		} else if (v == gd_phone_number_list) {
			// The popup opens 200 ms after the keyboard hide request, from a Handler on this
			// thread.
			GDUtil.hideSoftInput(getActivity(), gd_phone_number_list);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mGDPhoneAreaPop.show(gd_phone_number_list);
				}
			}, 200);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks from writing to the button after the screen is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

	}

	@Override
	public void requestSuccess(GData gData) {
		int type = gData.getRequestType();
		// Assumes the reply data holds an Integer under "code"; a null there throws when unboxed.
		int code = (Integer) gData.getData().get("code");

		if (type == 210) {
			GDToast.showToast(getActivity(), gData.getMessage());
			// Codes 1000 and 2012 both lock the button and start the 60 second countdown; other
			// codes only show the message.
			if (code == 1000 || code == 2012) {
				gd_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
			}
		} else if (type == 203) {
			GDToast.showToast(getActivity(), gData.getMessage());
			if (code == 1000) {
				// When opened with type 1, the screen reports result 203 to its caller and closes
				// itself; otherwise GDApplication's finishActivity is called.
				if (BindingTypeFrom == 1) {
					getActivity().setResult(203);
					getActivity().finish();
				} else {
					GDApplication.getInstance().finishActivity();
				}
			} else if (code == 2014 || code == 2015 || code == 2016) {
				showFirstStep();
			}
		} else if (type == 409) {
			if (code == 1000) {
				listPhoneArea.clear();
				// The old list is cleared, then replaced by the list from the reply, which the
				// popup then shows.
				listPhoneArea = (List<GDPhoneAreaCodeInfo>) gData.getData().get("data");
				mGDPhoneAreaPop.update(listPhoneArea);
			}
		} else if (type == 211) {
			GDToast.showToast(getActivity(), gData.getMessage());
			if (code == 1000) {
				// A successful type 211 reply reveals the password panel.
				showNext();
			}
		}
	}

	@Override
	public void requestFail(GData gData) {

	}

	/**
	 * Shows the phone-and-code panel and hides the password panel.
	 */
	public void showFirstStep() {
		gd_forget_password_phone_one.setVisibility(View.VISIBLE);
		gd_forget_password_phone_two.setVisibility(View.GONE);
	}

	/**
	 * Hides the phone-and-code panel and shows the password panel.
	 */
	public void showNext() {
		gd_forget_password_phone_one.setVisibility(View.GONE);
		gd_forget_password_phone_two.setVisibility(View.VISIBLE);
	}

}
