/*
 * Shows the account cancellation policy in a web view, and the next button only works once the
 * user ticks a checkbox. The channel extra from the intent decides what next does. For email or
 * phone it returns result code 1 or 2 and closes. For the third-party channel it asks for
 * confirmation and sends the cancellation request from this screen. A successful third-party
 * response returns result code 3.
 */
package com.gd.platform.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

public class GdAccountCancellationPolicyActivity extends GDBaseActivity {

    private WebView gd_account_cancellation_policy_webview;
    private CheckBox gd_policy_checkbox;
    /**
     * Mirrors the checkbox and starts false, so next begins unclickable with the gray background.
     */
    private boolean mIsCheck;
    private Button gd_next;
    private Button gd_header_back;
    private TextView gd_header_title;
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_EMAIL = "email";
    public static final String CHANNEL_PHONE = "phone";
    public static final String CHANNEL_THIRD = "third";
    private GDAccountAction action;
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_SUCCESS_THIRD = 3;
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL = 1;
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_PHONE = 2;

    /**
     * Keeps next in step with the checkbox: checked gives a clickable orange button, unchecked a
     * non-clickable gray one.
     */
    void applyPolicyCheck(CompoundButton buttonView, boolean isChecked) {
        mIsCheck = isChecked;
        gd_next.setClickable(mIsCheck);
        String drawableName = mIsCheck ? "gd_btn_orange" : "gd_btn_gray";
        gd_next.setBackground(ResLoader.getDrawable(getActivity(), drawableName));
    }

    @Override
    public void init() {
        // Only the third-party channel relabels next with the confirm text, since that channel
        // cancels directly from this screen.
        if (getIntent().getStringExtra(CHANNEL).equals(CHANNEL_THIRD)) {
            gd_next.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
        }
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_policy_title"));
        gd_policy_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> applyPolicyCheck(buttonView, isChecked));
        gd_next.setClickable(mIsCheck);
        gd_next.setBackground(ResLoader.getDrawable(getActivity(), "gd_btn_gray"));

        String language = GDAppInfo.getInstance().getLanguage(getActivity());
        // Any of zh_CN, zh_TW or zh_HK loads the _CN policy URL; every other language value, such
        // as en_US, loads the _EN one.
        if (language.equals("zh_CN")
                || language.equals("zh_TW")
                || language.equals("zh_HK")) {
            gd_account_cancellation_policy_webview.loadUrl(GDConfig.ACCOUNT_CANCELLATION_POLICY_CN);

        } else {
            gd_account_cancellation_policy_webview.loadUrl(GDConfig.ACCOUNT_CANCELLATION_POLICY_EN);
        }

    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_next);

    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            finish();
        } else if (v == gd_next) {
            String channel = getIntent().getStringExtra(CHANNEL);
            // A missing or empty channel makes next do nothing, and an unknown value falls to the
            // default case and is also ignored.
            if (channel == null || channel.isEmpty()) {
                return;
            }
            switch (channel) {
                case CHANNEL_EMAIL:
                    // The codes 1 and 2 equal the ones the channel activity returns for email and
                    // phone.
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL);
                    finish();
                    break;
                case CHANNEL_PHONE:
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_PHONE);
                    finish();
                    break;
                case CHANNEL_THIRD:
                    // The third-party cancellation is sent only after the user confirms, and the
                    // dialog closes either way.
                    final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
                    dialog.setMsg(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm_tip"));
                    dialog.setYBtn(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
                    dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
                    dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                        @Override
                        public void onYesClick() {
                            action.closeAccountBy3rd();
                            dialog.cancel();
                        }

                        @Override
                        public void onNoClick() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void requestSuccess(GData data) {
        int action = data.getRequestType();
        // The response map has to hold an Integer under "code", because it is unboxed before the
        // request type is checked.
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();
        switch (action) {
            case 1306:
                GDToast.showToast(getActivity(), msg);
                // Only code 1000 closes the screen with result 3; any other code leaves it open
                // after the toast.
                if (code == 1000) {
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_SUCCESS_THIRD);
                    finish();
                }
                break;
        }

    }

    @Override
    public void requestFail(GData data) {
        // A failure only toasts the message and keeps the screen open.
        GDToast.showToast(getActivity(), data.getMessage());
    }
}
