/*
 * Shows the customer-service email screen. Its open button starts a mail app addressed to the
 * "gd_cs_email_address" string resource. If no installed app handles the mailto intent, a
 * one-button dialog says so instead. Back finishes the activity.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.view.GDBaseActivity;

public class GdCsEmailActivity extends GDBaseActivity {
    private Activity mActivity;

    private Button gd_header_back;
    private TextView gd_header_title;
    private Button gd_open;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mActivity = getActivity();

        gd_header_title.setText(getString("gd_cs_email"));
    }

    private void sendEmail(String emailAddress) {
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps. resolveActivity checks
        // that one exists before starting, because starting with no handler would throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress));
        if (intent.resolveActivity(getPackageManager()) != null) {
            mActivity.startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            GDDialogWith1Btn d = new GDDialogWith1Btn(getActivity());
            // The dialog is shown first and then given its message and listener. The listener
            // captures d so that the button can cancel the same dialog.
            d.show();
            d.setMsg(ResLoader.getString(getActivity(), "gd_cs_no_email_app"));
            d.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener() {
                @Override
                public void onYesClick() {
                    d.cancel();
                }
            });

        }
    }


    @Override
    public void requestSuccess(GData gd) {
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_open);
    }

    @Override
    public void requestFail(GData gd) {
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            finish();
        }
        // A separate if rather than else-if. A view matches at most one of the two buttons, so
        // only one action runs.
        if (v == gd_open) {
            sendEmail(getString("gd_cs_email_address"));
        }
    }

    private String getString(String key) {
        return ResLoader.getString(mActivity, key);
    }
}
