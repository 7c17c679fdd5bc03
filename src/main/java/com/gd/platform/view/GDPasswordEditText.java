/*
 * A password field with a lock drawable on the left and a toggle icon on the right. Releasing a
 * touch over the right icon switches between hidden and visible text. The field registers itself
 * as its own touch listener and keeps any outside listener in mOnTouchListener, forwarding touches
 * that land outside the icon area.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;

public class GDPasswordEditText extends EditText implements View.OnTouchListener{
    
	/**
	 * False means the text is hidden and the normal icon shows; true means it is visible and the
	 * pressed icon shows.
	 */
	private boolean status;
	private Drawable drawableNormal,drawablePress;
    
    private Drawable drawablePass;
	
    private OnTouchListener mOnTouchListener;
	
	public GDPasswordEditText(Context context) {
		super(context);
		
        init(context);
    }

    public GDPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }
    
    private void init(Context context) {
    									drawableNormal = ResLoader.getDrawable(context, "gd_clear_n", 70, 70);
    									drawablePress = ResLoader.getDrawable(context, "gd_clear_p", 70, 70);
    									drawablePass = ResLoader.getDrawable(context, "gd_password", 50, 50);
    										
    									setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
    									setTypeface(Typeface.SANS_SERIF);
    									
    									setDrawableStatus();
    									
    									// super is called here because the overridden
    									// setOnTouchListener only stores a listener and would not
    									// register this one.
    									super.setOnTouchListener(this);
    }
    
    private void setDrawableStatus(){
    								Drawable[] drawables = getCompoundDrawables();
    								// The top and bottom drawables are kept while the left and
    								// right ones are replaced.
    								setCompoundDrawables(drawablePass, drawables[1], status?drawablePress:drawableNormal, drawables[3]);
    }


    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		int x =(int) event.getX();  

		// The hit area is the last 70 scaled units before the right padding. For example, with
		// width 600, right padding 20 and 70 scaled to 70, touches at x greater than 510 count.
		if (drawableNormal.isVisible() && x > getWidth() - getPaddingRight() 
				- GDFixHelper.getFixWidth(getContext(), 70)) { 
			
			if(event.getAction() == MotionEvent.ACTION_UP){
				
				if(status){
					
					status = false;
					
					setDrawableStatus();
					
					setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
					// The typeface is set again after each input type change so both modes use
					// sans-serif.
					setTypeface(Typeface.SANS_SERIF);
				}else{
					
					status = true;
					
					setDrawableStatus();
					
					setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					setTypeface(Typeface.SANS_SERIF);      
				} 
				
				Editable etext = getText();
				
				// This puts the cursor back at the end of the text after the input type changes.
				Selection.setSelection(etext, etext.length());
			}
			
			// Every event in the icon area is consumed, including down and move, so only the
			// release toggles and the outside listener never sees these events.
			return true;
			
		}else if(mOnTouchListener != null){
			return mOnTouchListener.onTouch(v, event);
		}
		
		return false;
	}
    
	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
		// This stored listener receives only touches outside the icon area.
		mOnTouchListener = l;
	}

}
