/*
 * Lets the user choose email or phone binding and opens the matching binding screen. init reads
 * type from the launching intent, and onClick uses it to choose between two sets of screens: type
 * 1 opens the login binding screens, and other values open the trial binding screens, which also
 * receive the showid and randPwd values read in init.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.view.GDBaseActivity;

public class GdRetrieveGuestAccountPanelActivity extends GDBaseActivity {

    /**
     * Filled in init from the intent and forwarded unchanged to the trial email or phone binding
     * screen.
     */
    private String           showId;
    private String           randPwd;
    private int              type;
    private TextView gd_header_title;
    private Button gd_header_back;
    private ImageView gd_email_icon;
    private ImageView gd_phone_icon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_retrieve_guest_account_title"));
        // A missing type extra yields -1, which onClick treats like any value other than 1, so it
        // opens the trial binding screens.
        type = getIntent().getIntExtra("type", -1);
        // showId and randPwd are only read for type 2; for any other type they stay null and the
        // trial screens receive null extras.
        if (type == 2) {
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_email_icon, gd_phone_icon);
    }


    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_email_icon) {
            // Only type 1 selects the login binding screens, which get no extras.
            if (type == 1) {
                Intent intent = new Intent(getActivity(), GdLoginBindingEmailActivity.class);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            }else {
                Intent intent = new Intent(getActivity(), GdTrialBindingEmailActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            }
        } else if (v == gd_phone_icon) {
            //绑定手机
            if (type == 1) {
                Intent intent = new Intent(getActivity(), GdLoginBindingPhoneActivity.class);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            }else {
                Intent intent = new Intent(getActivity(), GdTrialBindingPhoneActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            }
        }
    }

    @Override
    public void requestSuccess(GData gData) {

    }

    @Override
    public void requestFail(GData gData) {

    }

}
