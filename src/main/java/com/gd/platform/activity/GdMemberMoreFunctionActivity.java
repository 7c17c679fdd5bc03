/*
 * Shows a "more functions" screen whose buttons open the password-change screen or the new-account
 * registration screen, or simply close it. init sets the header title from a string resource and
 * decides whether the password button is visible. The three buttons registered in bindListener are
 * routed in onClick. Both request callbacks are left empty.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.view.GDBaseActivity;

public class GdMemberMoreFunctionActivity extends GDBaseActivity {
    private TextView gd_header_title;
    private Button gd_header_back;

    private Button gd_member_center_modify_password;//密码修改
    private Button gd_member_center_register_new_account;//注册新用户

    @Override
    public void bindListener() {
        setOnClick(gd_member_center_modify_password, gd_member_center_register_new_account, gd_header_back);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_more_function"));
        //如果不是登录账号登录进来的时候，需要隐藏帐号密码修改功能
        boolean isAccountLogin = getIntent().getBooleanExtra("isAccountLogin", false);
        // A missing "isAccountLogin" extra reads as false, so the password button is hidden unless
        // the caller explicitly passes true.
        if (!isAccountLogin) {
            gd_member_center_modify_password.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            // Back only finishes this screen and opens nothing.
            getActivity().finish();
        } else if (v == gd_member_center_modify_password) {
            Intent intent = new Intent(getActivity(), GdModifyPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
            // This screen finishes right after starting the next one, so leaving the password or
            // registration screen does not come back here.
            getActivity().finish();

        } else if (v == gd_member_center_register_new_account) {
            Intent intent = new Intent(getActivity(), GdRegisterAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
            getActivity().finish();
        }
    }


    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {


    }
}
