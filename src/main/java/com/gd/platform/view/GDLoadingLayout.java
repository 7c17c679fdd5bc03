/*
 * A relative layout that switches between three children: a caller-supplied content view, an error
 * view and a loading view. The error and loading views are inflated from layout resources named by
 * custom XML attributes. init reads those attributes once during construction, and every addView
 * overload records the first other child as the content view. showView stores the new state, and
 * setView hides the views not involved, then animateLayoutChange fades the previous view out and
 * the new one in. The loading view drives a GDLoginLoading frame animation, which starts on
 * loading and stops on the other states.
 */
package com.gd.platform.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.util.GDLog;

public class GDLoadingLayout extends GDFixRelativeLayout{
	/**
	 * Attributes gdLoadingView, gdErrorView and gdViewState are read under this exact URI;
	 * attributes declared under any other namespace are ignored.
	 */
	private static final String NAMESPACE = "http://com.gamedreamer.sdk";
	
    public static interface OnLoadingLayoutListener{  
        void onRetryClick();  
    }
	
	/**
	 * These state codes match the cases in getView and the values accepted for the gdViewState
	 * attribute.
	 */
	public static final int CONTENT_VIEW = 0;
	public static final int ERROR_VIEW = 1;
	public static final int LOADING_VIEW = 2;
	private LayoutInflater mInflater;
	private int mViewState;
	private View mContentView;
	private View mErrorView;
	private View mLoadingView;
	/**
	 * Assigned only when gdErrorView is declared, and setErrorMsg requires it.
	 */
	private TextView gd_loading_error;
	private OnLoadingLayoutListener loadingLayoutListener;
	
	private GDLoginLoading mGDLoginLoading;

	public GDLoadingLayout(Context context) {
		this(context, null);
	}
	
	private void addClick(View view){
		
		gd_loading_error.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Retry fires only while the text still equals the default gd_loading_error
				// string, so after setErrorMsg sets different text, taps do nothing.
				if(gd_loading_error.getText().equals(ResLoader.getString(getContext(), "gd_loading_error"))){
					
					// The layout switches to loading before the listener runs, so the retry work
					// happens with the spinner already showing.
					showView(2);
					
					if(loadingLayoutListener!=null){
						loadingLayoutListener.onRetryClick();
					}
				}
			}
		});
	}

	private void animateLayoutChange(final View prevView) {
		
        // A missing previous view, for example a state whose view was never declared, makes the
        // new view appear at once with no fade.
        if (prevView == null) {
            getView(mViewState).setVisibility(VISIBLE);
            return;
        }
        
        // setView may have just hidden this view, so it is made visible again so the 100 ms
        // fade-out can be seen.
        prevView.setVisibility(VISIBLE);
        
        ObjectAnimator animator = ObjectAnimator.ofFloat(prevView, "alpha", 1f, 0f)
        				        		.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
        			         @Override
        			         public void onAnimationEnd(Animator animation) {
        			        	 					prevView.setVisibility(View.GONE);
        			        	 	
        			        	 					// mViewState is read when the fade-out ends, so if
        			        	 					// showView ran again during those 100 ms, the latest
        			        	 					// state is the one faded in.
        			        	 					getView(mViewState).setVisibility(VISIBLE);
        			        	 					
        			        	 					final ObjectAnimator animator = ObjectAnimator.ofFloat(getView(mViewState), "alpha", 0f, 1f)
        			        	 																.setDuration(100);
        			        	 					animator.start();
        			         }
        });
        animator.start();
    }
		
	private void init(AttributeSet attrs) {
        
		mInflater = LayoutInflater.from(getContext());
		
        // A layout built in code has no attributes, so there are no loading or error views and the
        // state starts as content.
        if (attrs == null) {
            mViewState = CONTENT_VIEW;
            return;
        }
        
        int loadingId = attrs.getAttributeResourceValue(NAMESPACE, "gdLoadingView", -1);
        
        // The value -1 means the attribute is absent.
        if(loadingId>-1){
        				mLoadingView = mInflater.inflate(loadingId, this, false);
        				
        				mGDLoginLoading = new GDLoginLoading(getContext(), (ImageView) ResLoader.findView(getContext(), mLoadingView, "gd_login_loading"));
        				
        				android.view.ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
				        					// mLoadingView is assigned before this addView, so the
				        					// overridden addView's isValidContentView check
				        					// rejects it as content.
				        					addView(mLoadingView, layoutParams);
				        				
				        					mLoadingView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				        							| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        
        int errorId = attrs.getAttributeResourceValue(NAMESPACE, "gdErrorView", -1);
        
        if(errorId>-1){
        				mErrorView = mInflater.inflate(errorId, this, false);
        				
        				android.view.ViewGroup.LayoutParams layoutParams = mErrorView.getLayoutParams();
        					// mErrorView is set first for the same reason, so the error view is
        					// never captured as the content view.
        					addView(mErrorView, layoutParams);
        				
	        			gd_loading_error = (TextView) ResLoader.findView(getContext(), mErrorView, "gd_loading_error");
	        			addClick(mErrorView);
        }
        
        int viewState = attrs.getAttributeIntValue(NAMESPACE, "gdViewState", 0);
        
        // A value of 1 selects error, 2 selects loading, and any other value, including the
        // default 0, selects content.
        switch (viewState) {
		case 1:
				mViewState = ERROR_VIEW;		
			break;

		case 2:
				mViewState = LOADING_VIEW;
			break;
			
		default:
				mViewState = CONTENT_VIEW;
			break;
		}
	}

	/**
	 * The first child that is neither the loading nor the error view becomes content; later
	 * children are refused unless they are that same view. For example, if XML holds a loading
	 * view, then a list, then a button, the list becomes content.
	 */
	private boolean isValidContentView(View view) {
		
		if (mContentView != null
				&& mContentView != view) {
				
			return false;
		}
		
		return view != mLoadingView && view != mErrorView;
	}
	
	/**
	 * oldState names the view to fade out, and mViewState already holds the target. Error and
	 * loading throw when their view is missing, while content only logs.
	 */
	private void setView(int oldState) {
        
		switch (mViewState) {
			
			case ERROR_VIEW:			
												if(mGDLoginLoading!=null){
													mGDLoginLoading.cancel();
												}
			
								        		if(mErrorView == null){
								        			throw new NullPointerException("Error View is null");
								        		}
								        		
								        		if(mLoadingView != null){
								        			mLoadingView.setVisibility(View.GONE);
								        		}
								        		
								        		if(mContentView != null){
								        			mContentView.setVisibility(View.GONE);
								        		}
								        		
								        		animateLayoutChange(getView(oldState));
									break;
			case LOADING_VIEW:			
												if(mLoadingView == null){
													throw new NullPointerException("Loading View is null");
												}
		
								        		if(mContentView != null){
								        			mContentView.setVisibility(View.GONE);
								        		}
								        		
								        		if(mErrorView != null){
								        			mErrorView.setVisibility(View.GONE);
								        		}
							
								        		animateLayoutChange(getView(oldState));
							        		
								        		if(mGDLoginLoading != null){
								        			mGDLoginLoading.show();
								        		}
									break;
									
			default:
											if(mGDLoginLoading != null){
												mGDLoginLoading.cancel();
											}
									
											if(mLoadingView != null){
												mLoadingView.setVisibility(View.GONE);
									        }
									        
											if(mErrorView != null){
												mErrorView.setVisibility(View.GONE);
									        }
											
									        if (mContentView == null) {
									        	GDLog.log( "mContentView is null");  
									        } else{
									        	animateLayoutChange(getView(oldState));  
									        } 
								        
				    break;			
				}
	}
	
	/**
	 * Each addView and addViewInLayout overload runs the same content capture before delegating,
	 * so children added by XML inflation or by code are tracked alike.
	 */
	@Override 
	public void addView(View child) {
	
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
		super.addView(child);
	}		
	
	@Override 
	public void addView(View child, int width, int height) {
		
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
	super.addView(child, width, height);
	}		
		

	
	@Override 
	public void addView(View child, int index) {
	
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
	super.addView(child, index);
	}		
	
	@Override 
	public void addView(View child, ViewGroup.LayoutParams params) {
		
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
		super.addView(child, params);
	}		
	
	@Override 
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
		super.addView(child, index, params);
	}		
	
	@Override 
	public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
		
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
		return super.addViewInLayout(child, index, params);
	}		
	
	@Override 
	public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		if (isValidContentView(child)) {
							            mContentView = child;
		}
	
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}
	
	/**
	 * Returns null for codes outside 0 to 2, and for views that were never declared.
	 */
	public View getView(int viewState){
		
		switch (viewState) {
		case 0:
				return mContentView;
		case 1:
		        return  mErrorView;  
		case 2:
				return mLoadingView;
				
		default:
				return null;
		}
	}
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The stored state is reapplied on each attach with content as the previous state, so a
		// present content view fades out before the chosen view fades in.
		setView(0);
	}

	public GDLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(attrs);
	}

	public GDLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(attrs);
	}

	public void setErrorMsg(String msg){
		
		gd_loading_error.setText(msg);
	}
	
	public void setOnLoadingLayoutListener(OnLoadingLayoutListener listener){
		loadingLayoutListener = listener;
	}
	
	public void showView(int viewState){
		
	        	// A request for the current state does nothing, so repeated calls do not restart
	        	// the fades or the spinner.
	        	if(viewState != mViewState){
	        							int oldState = mViewState;
	        							
	        							mViewState = viewState;
	        							setView(oldState);
	        		
	        	}
	}
}
