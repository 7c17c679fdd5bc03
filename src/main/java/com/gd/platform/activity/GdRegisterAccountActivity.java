/*
 * Registration screen that offers phone and email sign-up as two swipeable pages under a tab
 * indicator. initView builds both pages and hands them the shared new-account action; only the
 * phone page also gets the phone-area action. Server replies come back through requestSuccess and
 * are dispatched by request type: 1102 starts the phone page's timer, 1103 moves the phone page on
 * a step, 409 fills its area list, and 1101 finishes registration. A successful 1101 logs events,
 * then shows a dialog whose button exits the SDK and reports a logout. Any failure only shows a
 * toast.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDEmailRegisterView;
import com.gd.platform.view.GDIndicator;
import com.gd.platform.view.GDPhoneRegisterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 註冊新帳號
 */
public class GdRegisterAccountActivity extends GDBaseActivity{

	/**
	 * Header back button; onClick finishes the activity when it is tapped, and bindListener
	 * registers it.
	 */
	private Button gd_header_back;
	private TextView gd_header_title;
	private ViewPager gd_viewpager;
	private GDIndicator gd_indicator;
	
	private GDNewAccountAction mGDNewAccountAction;
	private GDPhoneRegisterView mGDPhoneRegisterView;
	private GDEmailRegisterView mGDEmailRegisterView;
	private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

	@Override
	public void onClick(View v) {

		if (v == gd_header_back) {
			getActivity().finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void init() {
		
		initView();
		

	}

	public void bindListener() {
		
		setOnClick(gd_header_back);

	}

	/**
	 * Titles and pages are both added phone first, then email, so each title sits at the same
	 * index as its page.
	 */
	private void initView() {

		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_register_new_account"));
		
		ArrayList<String> mIndiactorTitles = new ArrayList<String>();
		mIndiactorTitles.add(ResLoader.getString(getActivity(), "gd_phone_number_tab"));
		mIndiactorTitles.add(ResLoader.getString(getActivity(), "gd_phone_email_tab"));
		
		ArrayList<View> mViews = new ArrayList<View>();
		mGDPhoneRegisterView = new GDPhoneRegisterView(getActivity());
		// Only the phone view also takes the phone-area action, and only it is handed area data in
		// requestSuccess.
		mGDPhoneRegisterView.setViewAction(mGDNewAccountAction,mGDGetPhoneAreaAction);
		
		mGDEmailRegisterView = new GDEmailRegisterView(getActivity());
		mGDEmailRegisterView.setViewAction(mGDNewAccountAction);
		
		mViews.add(mGDPhoneRegisterView.getView());
		mViews.add(mGDEmailRegisterView.getView());
		
		GDViewPagerAdaper mAdapter = new GDViewPagerAdaper(mViews,mIndiactorTitles);
		
		gd_viewpager.setAdapter(mAdapter);
		//设置下滑条背景
		gd_indicator.setViewPager(gd_viewpager,ResLoader.getDrawableId(getActivity(), "gd_tab_left"),ResLoader.getDrawableId(getActivity(), "gd_tab_right"));
		
	}
	
	/**
	 * A registerType of 0 logs the phone registration event and any other value logs the email
	 * one. Callback 18 carries the type as a string, so 0 becomes "0". The logout event is logged
	 * afterwards in both cases.
	 */
	private void sendADEvent(int registerType){		
		handlerCallback(18, registerType + "");
	      if (registerType == 0) {
	        this.mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_PHONE, null);
	      } else {
	        this.mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_EMAIL, null);
	      } 
	      
	      this.mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT, null);
	}

	public void requestSuccess(GData gData) {
		
		int requestType = gData.getRequestType();
		
		int code = (int) gData.getData().get("code");

		switch (requestType) {

		// Both 1000 and 2012 count as success here: the server message is shown and the phone
		// view's timer starts if the view exists.
		case 1102:

			if (code == 1000 || code == 2012) {
				
				GDToast.showToast(getActivity(), gData.getMessage());
				if(mGDPhoneRegisterView!=null)
				mGDPhoneRegisterView.startTimer();

			} else {
				// Any other code shows the request type, the code and the message, for example
				// "Code = 1102 5 , msg" for code 5.
				GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + gData.getMessage());
			}
			break;

		// A 1103 reply with 1000 advances the phone view to its next step.
		case 1103:
			if (code == 1000) {
				
				mGDPhoneRegisterView.showNext();
				
			} else {
				GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + gData.getMessage());
			}
			
			break;

		// The reply's reg_new_account_type decides which registration event sendADEvent logs.
		case 1101:
	          if (code == 1000) {
	        	 sendADEvent((int)gData.getData().get("reg_new_account_type"));
	        	  
	             final GDDialogWith1Btn dialog = new GDDialogWith1Btn(GdRegisterAccountActivity.this.getActivity());
	             dialog.setMsg(ResLoader.getString( GdRegisterAccountActivity.this.getActivity(), "gd_register_account_register_success"));
	             dialog.show();
	             // The only button cancels the dialog, exits the SDK for this activity and then
	             // sends callback 7 with "logout".
	             dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener(){
	               public void onYesClick() {
	                 dialog.cancel();
	                 GDApp.exitSDK( GdRegisterAccountActivity.this.getActivity());
	                 GdRegisterAccountActivity.this.handlerCallback(7, "logout");
	               }
	             });
	          } else if (code == 2014 || code == 2015 || code == 2016) {
	             GDToast.showToast( GdRegisterAccountActivity.this.getActivity(),  gData.getMessage());
	             if (this.mGDPhoneRegisterView != null) {
	            	 this.mGDPhoneRegisterView.showFirstStep();
	             }
	          } else {
	             GDToast.showToast( GdRegisterAccountActivity.this.getActivity(), "Code = " + requestType + " " + code + " , " + gData.getMessage());
	          }
		
			
			break;
			
		case 409:
          // The area list is passed as a raw List. If the phone view is null, the else branch
          // shows a toast even when the code is 1000.
          if (code == 1000 && this.mGDPhoneRegisterView != null) {
        	  this.mGDPhoneRegisterView.updatePhoneArea((List)gData.getData().get("data"));
           } else {
   			GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + gData.getMessage());   
           } 
			break;

		}
	}

	/**
	 * Failures of every request type get the same handling: a toast of the message only.
	 */
	public void requestFail(GData data) {

		GDToast.showToast(getActivity(), data.getMessage());
	}

}
