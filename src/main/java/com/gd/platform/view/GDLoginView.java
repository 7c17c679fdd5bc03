/*
 * Login screen built on the gd_login_view_type layout, which setLoginChannel fills with a
 * GDChannelView of channel buttons. A tap passes the chosen channel string to the
 * LoginViewListener only when isCheck is true and GDConfig.isLoginView is not set; when isCheck is
 * false, a toast asks the user to agree to the clause instead. The flag is set before the
 * callback, so further taps are ignored until other code clears it.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;

import java.util.List;

public class GDLoginView extends GDBaseView {

	private static final String TAG = "GDLoginView";
	public RelativeLayout view;
	private LoginViewListener mListener;
	/**
	 * This starts as true, so taps are accepted until setCheck(false) is called.
	 */
	private boolean isCheck = true;
	
	public interface LoginViewListener {
		public void onCallBack(String type);
	}
	
	public GDLoginView(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		view = (RelativeLayout) View.inflate(activity, ResLoader.getLayout(activity, "gd_login_view_type"), null);
		return view;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void bindListener() {

	}

	@Override
	public void onClick(View v) {

	}

	public void setCallBack(LoginViewListener mListener) {
		this.mListener = mListener;
	}

	public void setCheck(boolean isCheck){
		this.isCheck = isCheck;
	}
	
	public void setLoginChannel(final List<String> channelList) {
		GDChannelView view = new GDChannelView(activity, channelList, new GDChannelView.onClickListener() {

			@Override
			public void onClick(int position) {
				
				if(!isCheck){
					GDToast.showFastToast(activity, "gd_login_agree_clause_msg");
					return;
				}
				
				if(GDConfig.isLoginView){
					return;
				}
				
				GDConfig.isLoginView = true;
				
				String channel = channelList.get(position);
				if (mListener != null) {
					mListener.onCallBack(channel);
				}
			}
		});
		view.show();
		// Each call adds one more channel view to the inflated root.
		this.view.addView(view.getView());
	}
}
