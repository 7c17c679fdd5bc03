/*
 * Builds a two-page ViewPager in init, gives each page view the shared actions, and routes each
 * server reply by request type in requestSuccess back to the page that sent it. The page views own
 * their countdown timers: the activity only starts them on a 1000 reply and cancels them in
 * onDestroy. Request 409 fills the phone page's area list and, unlike the others, shows no toast
 * on success or failure.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDForgetEmailView;
import com.gd.platform.view.GDForgetPhoneView;
import com.gd.platform.view.GDIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Forgot password of a member account, opened from the member login: a phone page and an email
 * page. Each sends a code (202 SMS, 212 email), checks it (211, 213) and then sets the new password
 * (207). A new password opens the member login with the account filled in.
 */
public class GdForgetPasswordActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private ViewPager gd_viewpager;
    private GDIndicator gd_indicator;

    /**
     * init hands these actions to both page views, so the phone and email pages share one instance
     * of each.
     */
    private GDForgetPasswordAction mGDForgetPasswordAction;
    private GDVerificationCodeAction mGDVerificationCodeAction;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

    /**
     * Kept as fields so requestSuccess can route replies to the right page and onDestroy can reach
     * their timers.
     */
    private GDForgetPhoneView mGDForgetPhoneView;
    private GDForgetEmailView mGDForgetEmailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_forget_password_title"));

        // Index 0 is phone and 1 is email; the adapter pairs titles with views by position.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(ResLoader.getString(getActivity(), "gd_phone_number_tab"));
        titles.add(ResLoader.getString(getActivity(), "gd_phone_email_tab"));

        mGDForgetPhoneView = new GDForgetPhoneView(getActivity());
        // Only the phone page gets the area action; 409 replies are routed only to it.
        mGDForgetPhoneView.setViewAction(mGDForgetPasswordAction, mGDVerificationCodeAction, mGDGetPhoneAreaAction);
        mGDForgetEmailView = new GDForgetEmailView(getActivity());
        mGDForgetEmailView.setViewAction(mGDForgetPasswordAction, mGDVerificationCodeAction);

        // Same order as the titles: phone, then email.
        ArrayList<View> views = new ArrayList<View>();
        views.add(mGDForgetPhoneView.getView());
        views.add(mGDForgetEmailView.getView());

        gd_viewpager.setAdapter(new GDViewPagerAdaper(views, titles));
        // The two drawables style the indicator's left and right tabs.
        gd_indicator.setViewPager(gd_viewpager, ResLoader.getDrawableId(getActivity(), "gd_tab_left"), ResLoader.getDrawableId(getActivity(), "gd_tab_right"));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        }
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // The same code is read for every request type; 1000 is the only value that moves a page
        // on below.
        int code = (int) data.getData().get("code");
        switch (requestType) {
            // 202 sends the SMS code: the server message is shown whatever the code, and only 1000
            // starts the phone page's countdown.
            case 202:
                GDToast.showToast(getActivity(), data.getMessage());
                if (code == 1000) {
                    mGDForgetPhoneView.startTimer();
                }
                break;
            // The email counterpart of 202, starting the email page's countdown.
            case 212:
                GDToast.showToast(getActivity(), data.getMessage());
                if (code == 1000) {
                    mGDForgetEmailView.starTimer();
                }
                break;
            // 211 and 213 check the phone and email codes; on 1000 the matching page moves to its
            // next step.
            case 211:
                GDToast.showToast(getActivity(), data.getMessage());
                if (code == 1000) {
                    mGDForgetPhoneView.showNext();
                }
                break;
            case 213:
                GDToast.showToast(getActivity(), data.getMessage());
                if (code == 1000) {
                    mGDForgetEmailView.showNext();
                }
                break;
            // On 1000 the member login opens with the returned username in its name extra, and
            // this screen is closed through GDApplication rather than finish().
            case 207:
                GDToast.showToast(getActivity(), data.getMessage());
                if (code == 1000) {
                    Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
                    intent.putExtra("name", (String) data.getData().get("username"));
                    GDPluginActivityHelper.startActivity(getActivity(), intent);
                    GDApplication.getInstance().finishActivity();
                }
                break;
            // No toast here, and requestFail skips 409 too, so a failed area request leaves the
            // phone page's list as it was.
            case 409:
                if (code == 1000) {
                    mGDForgetPhoneView.updatePhoneArea((List) data.getData().get("data"));
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {
        if (data.getRequestType() != 409) {
            GDToast.showToast(getActivity(), data.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each check guards both a view that was never built and a timer that was never started;
        // without cancel a CountDownTimer keeps ticking after the activity is gone.
        if (mGDForgetPhoneView != null && mGDForgetPhoneView.mCountDownTimer != null) {
            mGDForgetPhoneView.mCountDownTimer.cancel();
        }
        if (mGDForgetEmailView != null && mGDForgetEmailView.mCountDownTimer != null) {
            mGDForgetEmailView.mCountDownTimer.cancel();
        }
    }
}
