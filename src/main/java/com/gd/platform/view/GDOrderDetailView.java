/*
 * An order list page that shows GDOrderInfo entries in an ExpandableListView inside a
 * GDLoadingLayout. type records which subset the page holds: ALL, SUCCESS or FAIL. setView copies
 * orders into the single list the adapter keeps, and the show methods switch the loading layout
 * between content, error and loading.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.adapter.GDOrderExpandableAdapter;
import com.gd.platform.dto.GDOrderInfo;

import java.util.ArrayList;

public class GDOrderDetailView extends GDBaseView {
	public static final int ALL = 0;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	
	private View view;
	private GDLoadingLayout gd_loading;
	private ExpandableListView gd_listview;
	private int type;
	private GDOrderAction mAction;
	private GDOrderExpandableAdapter mAdapter;
	private ArrayList<GDOrderInfo> orderList;
	
	public GDOrderDetailView(Activity activity, int type) {
		super(activity);
		
		this.type = type;
	}

	@Override
	public View onCreateView() {
		view = View.inflate(activity, ResLoader.getLayout(activity, "gd_order_detail_view"), null);
		return view;
	}

	@Override
	public void onCreate() {
		// setView relies on this list, so onCreate must run before it.
		orderList = new ArrayList<GDOrderInfo>();
	}

	@Override
	public void bindListener() {
		setOnClick();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void setView(ArrayList<GDOrderInfo> info) {
		// The adapter built on the first call keeps this same list object, so clearing and
		// refilling it followed by notifyDataSetChanged shows the new orders.
		orderList.clear();
		orderList.addAll(info);

		if (mAdapter == null) {
			mAdapter = new GDOrderExpandableAdapter(activity, orderList);
			gd_listview.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	public void showContentView(){
		gd_loading.showView(GDLoadingLayout.CONTENT_VIEW);
	}
	
	public void showErrorView(){
		gd_loading.showView(GDLoadingLayout.ERROR_VIEW);
	}
	
	public void showLoadingView(){
		gd_loading.showView(GDLoadingLayout.LOADING_VIEW);
	}
	
	public void showErrorView(String msg){
		gd_loading.showView(GDLoadingLayout.ERROR_VIEW);
		// Replacing the error text means the error view's retry tap fires only if msg equals the
		// default gd_loading_error string.
		gd_loading.setErrorMsg(msg);
	}
	
}
