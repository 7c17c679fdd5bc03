/*
 * Displays one of several policy or notice web pages in an in-screen WebView with a close button.
 * init reads the integer extra "loadUrl" to pick a title and a page address for the app's
 * language. It then creates and attaches a WebView and loads the page with JavaScript on and
 * caching off. Closing through the header button or a back press destroys the WebView before the
 * activity finishes.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

public class GdProtocolActivity extends GDBaseActivity {
	
	private WebView mWebview;
	private String loadUrl = "";
	private Button gd_header_close;
	private TextView gd_header_title;
	private Button gd_header_back;
	private GDFixRelativeLayout gd_webview_layout;
	
	@Override
	public void bindListener() {
		setOnClick(gd_header_close);
	}

	/**
	 * Detaches children, destroys the WebView, removes it from its layout and clears the field.
	 * The null check makes a second call do nothing.
	 */
	public void destoryWebView() {
		ViewGroup webViewGroup = mWebview;
		if (webViewGroup != null) {
			webViewGroup.removeAllViews();
			mWebview.destroy();
			gd_webview_layout.removeView(mWebview);
			mWebview = null;
		}
	}

	@Override
	public void init() {
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		
		String language = GDAppInfo.getInstance().getLanguage(getActivity());
		// A missing extra gives -1, and any value outside 1 to 5 leaves the title unchanged and
		// loadUrl empty. Types 2 and 4 load the same terms page.
		int loadType = getIntent().getIntExtra("loadUrl", -1);		
		
		switch (loadType) {
		case 1:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_privacy_policy_title"));
			loadUrl = GDUtil.getPrivacy(language);
			break;
		case 2:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_terms_service"));
			loadUrl = GDUtil.getServiceterms(language);
			break;		
		case 3:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_rules"));
			loadUrl = GDUtil.getSuratcara(language);
			break; 
		case 4:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_terms_service"));
			loadUrl = GDUtil.getServiceterms(language);
			break;
		case 5:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_event_notice"));
			loadUrl = GDLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
			break;
		}
		
		GDDebug.debug(getActivity(), loadUrl);
		mWebview = new WebView(getActivity());
		gd_webview_layout.addView(mWebview);
		
		/** 初始化参数 */
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With LOAD_NO_CACHE each page is fetched from the network on every load, so any changed
		// text appears.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebview.loadUrl(loadUrl);
		// Loading each link in this same view and returning true keeps navigation inside the
		// WebView instead of handing it to another app.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		destoryWebView();
		getActivity().finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == gd_header_close) {
			destoryWebView();
			getActivity().finish();
		}						
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestFail(GData data) {
		
	}



	@Override
	public void requestSuccess(GData data) {
		
	}
}
