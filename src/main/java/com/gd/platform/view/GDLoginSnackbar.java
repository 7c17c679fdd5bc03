/*
 * Shows a toast-type overlay window at the top of the screen with a binding prompt, where the
 * given text is highlighted in red between two string resources. showToast adds the view unless it
 * is already showing, and a Handler removes it after showTime, 2000 ms. isShowing guards both the
 * add and every removal. Tapping the button removes the overlay and opens
 * GdRetrieveGuestAccountPanelActivity with type 1. If adding the window throws, the
 * GDShowLoginBindingToast callback receives the message.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.activity.GdRetrieveGuestAccountPanelActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

public class GDLoginSnackbar {

	private Activity activity;
	private View contentView;
	private boolean isShowing = false;
	private WindowManager windowManager;
	private LayoutParams params;
	private long showTime=2000;
	private TextView gd_login_binding_text;
	private Button gd_login_binding_btn;
	private String msg;
	private GDShowLoginBindingToast gdShowLoginBindingToast;
	
	public GDLoginSnackbar (Activity activity){
			this.activity = activity;
			init();
	}
	
	private void init(){	
		contentView = View.inflate(activity, ResLoader.getLayout(activity, "gd_login_binding_toast"), null);
		// The "window" string is the platform window-service name, looked up through the
		// application context.
		windowManager = (WindowManager)activity.getApplication().getSystemService("window");

		params = new LayoutParams();
        params.type = LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        // With these flags the overlay takes no key focus, and touches outside it reach the
        // activity underneath.
        params.flags =  
        		        LayoutParams.FLAG_NOT_FOCUSABLE |  
                        LayoutParams.FLAG_NOT_TOUCH_MODAL;
        
        // The window is 960 by 120 units, placed 32 units below the top, each value scaled by
        // GDFixHelper to the screen.
        params.width = (int) GDFixHelper.getFixWidth(activity, 960);;
        params.height = (int) GDFixHelper.getFixHeight(activity, 120);
        params.x = 0;
        params.y = (int) GDFixHelper.getFixHeight(activity, 32);
        
        gd_login_binding_text = (TextView) ResLoader.findView(activity, contentView,"gd_login_binding_text");
        gd_login_binding_btn = (Button)ResLoader.findView(activity, contentView, "gd_login_binding_btn");
        gd_login_binding_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (windowManager != null) {
				    // Clearing the flag before removal makes the pending timer skip its own
				    // removal.
				    isShowing = false;
					windowManager.removeView(contentView  );
				}
				
				Intent intent = new Intent(activity, GdRetrieveGuestAccountPanelActivity.class);
				intent.putExtra("type", 1);
				GDPluginActivityHelper.startActivity(activity, intent);
			}
		});
	}
	
	public boolean isShowing() {
		return isShowing;
	}
	

	public void setGDShowLoginBindingToast(
			GDShowLoginBindingToast gdShowLoginBindingToast) {
		this.gdShowLoginBindingToast = gdShowLoginBindingToast;
	}

	public void showToast(String msg){
		    this.msg=msg;
			String msgPre=ResLoader.getString(activity, "gd_login_binding_msg_pre");
			String msgSuff=ResLoader.getString(activity, "gd_login_binding_msg_suff");
			SpannableStringBuilder spannable = new SpannableStringBuilder();  
			spannable.append(msgPre); 
			spannable.append(msg); 
			spannable.append(msgSuff);
			ForegroundColorSpan goldSpan = new ForegroundColorSpan(Color.RED);  
			// Only the inserted text is colored. For example, with a 5-character prefix and a
			// 3-character msg, characters 5 to 8 turn red.
			spannable.setSpan(goldSpan, msgPre.length(), msgPre.length()+msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			gd_login_binding_text.setText(spannable); 
 
			try {
				// When the overlay is already showing, only the text changes, but each call posts
				// another timer, and the earliest timer removes the view.
				if (!isShowing) {
					windowManager.addView(contentView, params);
				}
				isShowing=true;
			} catch (Exception e) {
				isShowing=false;
				if (gdShowLoginBindingToast != null) {
					gdShowLoginBindingToast.onShowShowLoginBindingToastTry(msg);
				}
				String msgpermission="permission denied for this window type";
				Log.e(getClass().getName()+"", msgpermission);
			}
			// new Handler() binds to the calling thread's Looper, so showToast must run on a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if (windowManager != null&& isShowing()) {
						isShowing = false;
						windowManager.removeView(contentView);
					}
				}
			}, showTime);
	}
	

	public static interface GDShowLoginBindingToast{
	        void onShowShowLoginBindingToastTry(String msg);
	    }
	

}
