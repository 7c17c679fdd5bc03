/*
 * Lets the user choose email or phone for verifying an account cancellation, returns that choice
 * to the calling activity as the result code, then closes. The header back button closes without
 * setting a result. init fills the header title, and bindListener routes clicks from the three
 * buttons to onClick.
 */
package com.gd.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

public class GdAccountCancellationChannelActivity extends GDBaseActivity {
    private Button gd_email_confirm;
    private Button gd_phone_confirm;

    /**
     * These values 1 and 2 equal the email and phone result codes declared in the policy activity.
     */
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL = 1;
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_PHONE = 2;

    private TextView gd_header_title;
    private Button gd_header_back;

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_channel"));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_email_confirm, gd_phone_confirm, gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_email_confirm) {
            setResult(RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL);
            finish();
        } else if (v == gd_phone_confirm) {
            setResult(RESULT_CODE_ACCOUNT_CANCELLATION_PHONE);
            finish();
        } else if (v == gd_header_back) {
            finish();
        }
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }
}
