/*
 * Shows a grid of payment options, possibly nested in levels, and handles a choice. requestSuccess
 * stores the list of levels returned for the pay-list request made in init, and index selects
 * which level is shown. changeItem moves between levels and toggles the back button, which back
 * presses and the header back button use to climb out. Choosing an item opens a deeper level,
 * starts GdGooglePlayActivity, or builds a web payment URL carrying a Base64 parameter of server,
 * role, bean fields and a return scheme, which goes to handlerCallback.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.adapter.GDPayAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDLog;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.IXBEVELConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GdPayActivity extends GDBaseActivity implements AdapterView.OnItemClickListener{

	private Button gd_header_back;
	private Button gd_header_close;
	private TextView gd_header_title;

	private TextView gd_pay_user;
	private TextView gd_pay_rolename;
	private GridView gd_pay_list;
	
	private GDPayAction action;
	
	/**
	 * Depth into allList: 0 is the top level, and each type-2 item chosen adds one.
	 */
	private int index = 0;
	private List<GDPayItem> items;
	private List<List> allList;
	
	private GDPayAdapter adapter;
	private GDServerInfo server;
	private GDPostBean bean;
	
	private String level;
	
	/**
	 * level is a delta, not a position. For example, at index 1, changeItem(-1) makes index 0,
	 * hides the back button and shows allList.get(0).
	 */
	public void changeItem(int level){
		index = index + level;
		
		if (index >= 1) {
			gd_header_back.setVisibility(View.VISIBLE);
		}else if (index == 0) {
			gd_header_back.setVisibility(View.GONE);
		}
		
		items = allList.get(index);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void bindListener() {

	}

	
	@Override
	public int getScreenOrientation() {
		return IXBEVELConfig.getInstance(this).getOrientationPay();
	}
	@Override
	public void init() {
		gd_header_back.setVisibility(View.GONE);

			
		gd_header_title.setText(ResLoader.getString(this, "gd_pay_title"));
		
		gd_pay_rolename.setText(String.format(ResLoader.getString(this, "gd_pay_rolename"),
				GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName()));
		
		gd_pay_user.setText(String.format(ResLoader.getString(this, "gd_pay_user"),
				GDAppInfo.getInstance().getUserInfo(getActivity()).getShowname()));
		
		
		gd_pay_list.setOnItemClickListener(this);
		gd_header_back.setOnClickListener(this);
		gd_header_close.setOnClickListener(this);
		gd_header_close.setVisibility(View.VISIBLE);
		
		server = GDAppInfo.getInstance().getServer(getActivity());
		// Without a server there is no server code for the pay-list request, so an error is shown
		// and no request is sent.
		if (server == null) {
			showParamsError("server is null", 310);
			return;
		}
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The level sent with the pay-list request comes from the "PROXY_INTENT_DATA" map in the
		// launching intent's extras.
		HashMap<String,Object> hashMap =  (HashMap<String, Object>) bundle.getSerializable("PROXY_INTENT_DATA");
		level = (String) hashMap.get("level");
		action.getPayList(server.getServercode(), level);			
	}

	@Override
	public void requestFail(GData data) {
	
		
	}
	
	
	
	
	
	@Override
	public boolean isBackPressed() {
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// At the top level, back closes the screen. At a deeper level it returns one level
		// instead.
		if (index == 0) {
			getActivity().finish();
		}else {
			changeItem(-1);
		}
		
	}
	
	@Override
	public void requestSuccess(GData data) {
		allList = (List) data.getData().get("items");
		
		// An empty result leaves the adapter unset, so the grid stays empty. bean holds the extra
		// fields that are appended later to web payment URLs.
		if (allList.size() > 0) {
			items = allList.get(index);
			bean = (GDPostBean) data.getData().get("bean");
			adapter = new GDPayAdapter(this, allList);
			gd_pay_list.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			changeItem(-1);
		}else if(v == gd_header_close){
			getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		GDLog.log("pay create");
		super.onCreate(savedInstanceState);
		
		action.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_OPEN_PAY,null);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes the current level's items, which changeItem keeps in step with index.
		GDPayItem item = items.get(position);
		int type = item.getType();
		String url;
		switch (type) {
		case 2:
			changeItem(1);
			break;
		case 1:
			url = item.getUrl();
			// Adds '&' when the URL already has a query string, otherwise '?', before the upcode
			// parameter.
			String path = url + (url.indexOf("?") > -1 ? "&" : "?");
			
			StringBuffer dataStr = new StringBuffer();
			dataStr.append("tid=");
			dataStr.append(item.getId() + "&");
			
			dataStr.append("servercode=");
			dataStr.append(GDAppInfo.getInstance().getServer(getActivity()).getServercode() + "&");

			dataStr.append("roleid=");
			dataStr.append(GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId()+ "&");
			
			dataStr.append("rolename=");
			String roleName = GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName();
			try {
				// Only the role name is URL-encoded. On an encoding error the raw name is kept and
				// the error is logged.
				roleName = URLEncoder.encode(roleName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("IXBEVEL", e.getLocalizedMessage());
			}
			GDDebug.debug(getActivity(), "GdWebPayActivity:roleName="+roleName);
			dataStr.append(roleName+ "&");
			
			// Every body field of the bean is appended as key=value&, in the key order of the
			// map's key set.
			ArrayList<String> keys = new ArrayList<String>(bean.getBodyMap().keySet());
			for (String key : keys) {
				dataStr.append(key);
				dataStr.append("=");
				dataStr.append((String) bean.getBodyMap().get(key));
				dataStr.append("&");
			}
			// The scheme value becomes the lowercased game code followed by "://". The separator
			// after it is stripped before encoding.
			dataStr.append("scheme=");
			dataStr.append(GDAppInfo.getInstance().getGameCode(getActivity()).toLowerCase());
			dataStr.append("://&");

			// drop the trailing '&' before encoding
			String param = Base64.encodeToString(dataStr.toString().substring(0, dataStr.length() - 1).getBytes(), Base64.NO_WRAP);
			// The whole query string is sent as one NO_WRAP Base64 value, so no line breaks enter
			// the URL. getBytes uses the platform default charset.
			path += "upcode=" + param;
			handlerCallback(23,path);
			break;
		case 0:
			startActivity(new Intent(getActivity(), GdGooglePlayActivity.class));
			// Passing zero for both animations makes the switch to the Play screen instant.
			this.overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
