/*
 * Turns an ImageView into a looping frame animation of twelve drawables, gd_login_loading1 to
 * gd_login_loading12, shown for 100 ms each, so one cycle lasts 1.2 s. show starts the animation
 * and cancel stops it.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;

public class GDLoginLoading {
	
	private ImageView gd_loading_view;
	private AnimationDrawable animationDrawable;
	
	public GDLoginLoading(Context context, ImageView view){
		
		gd_loading_view = view;
		
		animationDrawable = new AnimationDrawable();
		
		// The loop takes i from 1 through 12, giving 12 frames.
		for(int i=1;i<13;i++){
			animationDrawable.addFrame(ResLoader.getDrawable(context, "gd_login_loading"+i), 100);
		}
		
		animationDrawable.setOneShot(false);
		
		gd_loading_view.setImageDrawable(animationDrawable);
		
		gd_loading_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	public void cancel(){
			
			if(animationDrawable!=null && animationDrawable.isRunning()){
				animationDrawable.stop();
			}
	}
	
	public void show(){
		
			if(animationDrawable!=null){
				// Posting runs start on the view's UI thread after pending work, and the isRunning
				// check makes repeated show calls harmless.
				gd_loading_view.post(new Runnable() {
					
						@Override
						public void run() {
							
							if(!animationDrawable.isRunning()){
								animationDrawable.start();
							}
						}
				});
			}
	}
}
