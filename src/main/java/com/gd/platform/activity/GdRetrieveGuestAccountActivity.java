/*
 * Lets a guest recover an account by entering a UID and a recovery code, submitting them through
 * GDFindUidAction and reacting to the server answer. Both the next button and the keyboard's done
 * action lead into goNext, which stores the values in uid and randPwd for forwarding later.
 * requestSuccess handles request type 209. Code 1000 opens a binding screen, and code 2009 shows a
 * dialog that lists accounts already tied to the guest and offers a switch to member login.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.gd.gdlib.GDLib;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDFindUidAction;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;

import java.util.List;

public class GdRetrieveGuestAccountActivity extends GDBaseActivity {

    private GDFixRelativeLayout gd_find_uid_two;
    private EditText gd_guest_account_UID;
    private EditText gd_recovery_code;
    private GDFindUidAction mGDFindUidAction;
    /**
     * Kept from the last goNext call so requestSuccess can pass the same UID and recovery code on
     * as the showid and randPwd extras.
     */
    private String                      uid;
    private String                      randPwd;
    private TextView gd_header_title;
    private Button gd_header_back;
    private Button gd_next;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_retrieve_guest_title"));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_guest_account_UID,ResLoader.getDrawable(getActivity(),"gd_account",50,50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_recovery_code,ResLoader.getDrawable(getActivity(),"gd_password",50,50));
        // Pressing done on the recovery-code keyboard runs the same checks as the next button;
        // returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        gd_recovery_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gd_next,gd_header_back);
    }

    public void goNext(){
        uid = ActionUtil.getTrimmedText(gd_guest_account_UID);
        randPwd = ActionUtil.getTrimmedText(gd_recovery_code);
        // The UID is checked before the recovery code, so when both are empty only the UID toast
        // appears and no request is sent.
        if (TextUtils.isEmpty(uid)) {
            GDToast.showFastToast(getActivity(), "gd_find_uid_null");
            return;
        }
        if (TextUtils.isEmpty(randPwd)) {
            GDToast.showFastToast(getActivity(),  "gd_find_recovery_code_null");
            return;
        }
        mGDFindUidAction.checkUid(uid, randPwd);
    }

    @Override
    public void onClick(View v) {
        if (v==gd_header_back){
            getActivity().finish();
        }else if (v==gd_next){
            goNext();
        }
    }

    @Override
    public void requestSuccess(GData gData) {
        int requestType = gData.getRequestType();
        // The response map must hold an Integer under code, because the cast unboxes it before any
        // branch runs.
        int code = (int) gData.getData().get("code");
        String loginType = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
        // The server message is toasted for every successful response, before the request type and
        // code are examined.
        GDToast.showToast(getActivity(), gData.getMessage());
        if (requestType == 209) {
            if (code == 1000) {
                Intent intent;
                // The configured login type decides the destination: any value containing phone
                // goes straight to phone binding, and otherwise the panel lets the user choose
                // email or phone.
                if (loginType.contains("phone")) {
                    intent = new Intent(getActivity(), GdTrialBindingPhoneActivity.class);
                }else {
                    intent = new Intent(getActivity(), GdRetrieveGuestAccountPanelActivity.class);
                }
                // Type 2 is the value the panel activity checks before it reads showid and randPwd
                // from the intent.
                intent.putExtra("type", 2);
                intent.putExtra("showid", uid);
                intent.putExtra("randPwd", randPwd);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            }else if (code == 2009){
                List<String> usernameList = (List<String>) gData.getData().get("username");
                String bindingTip = ResLoader.getString(getActivity(), "gd_find_uid_binding_exist_account");
                // Each username is appended after a space, so a tip text T with names a and b
                // becomes T a b.
                StringBuilder stringBuilder=new StringBuilder(bindingTip);
                for (String str:usernameList){
                    stringBuilder.append(" " + str);
                }
                new GDTip(getActivity()).setMessageStr(stringBuilder.toString())
                        .setOnSingleListener("gd_find_uid_login", new GDTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                Intent intent=new Intent(getActivity(), GdMemberLoginActivity.class);
                                GDPluginActivityHelper.startActivity(getActivity(),intent);
                                GDApplication.getInstance().finishActivity();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void requestFail(GData gData) {

    }


}
