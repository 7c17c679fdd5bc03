/*
 * Shows the user's orders in three tabs (all, successful, failed) for one calendar month, and
 * reloads the visible tab when the tab or the month changes. A shared Calendar holds the selected
 * month. getCurrentDate resets it to now, getLastMonth steps it back one month, and
 * getStratTime/getEndTime turn it into the range sent with each getStoreList call, with the tab
 * index as the query type. Each call raises pendingRequests and each 407 reply lowers it. Only the
 * reply that brings the count back to zero updates the tab at currentPosition and re-enables the
 * month buttons.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDIndicator;
import com.gd.platform.view.GDOrderDetailView;
import com.gd.platform.view.GDViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GdOrderDetailActivity extends GDBaseActivity {

	private Button gd_header_back;
	private TextView gd_header_title;

	private GDViewPager gd_viewpager;

	private GDOrderDetailView mAllOrderView;
	private GDOrderDetailView mSuccessfulOrderView;
	private GDOrderDetailView mFailureOrderView;

	private List<View> listViews;
	private List<String> listTtitle;

	private GDIndicator gd_indicator;
	private Activity mActivity;

	private GDOrderAction mAction;
	private List<GDOrderDetailView> orderViewList;
	private ArrayList<GDOrderInfo> orderList;
	
	/**
	 * Index of the tab that the next reply is drawn into. Month changes also send it as the query
	 * type.
	 */
	private int currentPosition = 0;
	// Store list queries still awaiting a 407 response. Only the latest one is shown.
	private int pendingRequests = 0;
	
    private TextView gd_date;
    private Button gd_last_month;
    private Button gd_this_month;
    
	/**
	 * Format for the visible month label. isoMonthFormat builds the dates sent in queries.
	 */
	SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy/MM");
	SimpleDateFormat isoMonthFormat = new SimpleDateFormat("yyyy-MM");
	
	/**
	 * Mutable month cursor shared by every date helper. Call order matters because getCurrentDate
	 * and getLastMonth both move it.
	 */
	Calendar calendar = Calendar.getInstance(); 

	/**
	 * Side effect: the calendar is reset to the current month, so any later start or end time
	 * refers to this month.
	 */
	private String getCurrentDate() {
		Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);
		return yearMonthFormat.format(date);
	}

	private int getDrawableId(String code) {
		return ResLoader.getDrawableId(mActivity, code);
	}

	/**
	 * Together with getStratTime this forms the query range: the cursor's yyyy-MM followed by a
	 * fixed day, "-1" for the start and "-31" for the end.
	 */
	private String getEndTime() {
		return new StringBuffer(isoMonthFormat.format(calendar.getTime())).append("-31").toString();
	}
	

	/**
	 * The step back is cumulative: two clicks in a row move the cursor two months back, not one.
	 */
	private String getLastMonth() {
		calendar.add(Calendar.MONTH, -1); 
		Date previousMonth = calendar.getTime();
		return yearMonthFormat.format(previousMonth);
	}

	private String getStratTime() {
		return new StringBuffer(isoMonthFormat.format(calendar.getTime())).append("-1").toString();
	}

	private void setBtnEnabled(boolean enabled) {
		gd_last_month.setEnabled(enabled);
		gd_this_month.setEnabled(enabled);
	}
	
	
	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_last_month ,gd_this_month);
	}

	@Override
	public void init() {
		mActivity = getActivity();

		gd_header_title.setText(mAction.getString("gd_order_check"));
		orderViewList = new ArrayList<GDOrderDetailView>();
		mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_OPEN_QUERY_ORDER, null);
		initView();
	}

	public void initView() {
		// getCurrentDate must run before the first getStoreList below so the initial range covers
		// the current month.
		gd_date.setText(getCurrentDate());
		mAllOrderView = new GDOrderDetailView(mActivity,0);
		mSuccessfulOrderView = new GDOrderDetailView(mActivity,1);
		mFailureOrderView = new GDOrderDetailView(mActivity,2);
		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();
		listTtitle.add(mAction.getString("gd_all_order"));
		listTtitle.add(mAction.getString("gd_successful_order"));
		listTtitle.add(mAction.getString("gd_failure_order"));
		listViews.add(mAllOrderView.getView());
		listViews.add(mSuccessfulOrderView.getView());
		listViews.add(mFailureOrderView.getView());
		orderViewList.add(mAllOrderView);
		orderViewList.add(mSuccessfulOrderView);
		orderViewList.add(mFailureOrderView);
		
		GDViewPagerAdaper adapter = new GDViewPagerAdaper(listViews, listTtitle);
		gd_viewpager.setAdapter(adapter);
		
		gd_indicator.setTextSize(GDFixHelper.getFixWidth(getActivity(), 40.0F));
		
		gd_indicator.setViewPager(gd_viewpager, getDrawableId("gd_tab_left_order"),getDrawableId("gd_tab_middle_order"), getDrawableId("gd_tab_right_order"));
	
		// The first load targets tab 0 with type "0", which matches the initial currentPosition.
		mAllOrderView.showLoadingView();			
		pendingRequests++;
		mAction.getStoreList(mActivity, "0", getStratTime(), getEndTime());
		
		gd_indicator.setOnRefreshListener(new GDIndicator.OnRefreshListener() {
			@Override
			public void onRefresh(int index) {
				// The tab index doubles as the query type string ("0", "1" or "2").
				// currentPosition switches to this tab so the reply is drawn into it.
				orderViewList.get(index).showLoadingView();
				pendingRequests++;
				mAction.getStoreList(mActivity, index + "", getStratTime(), getEndTime());
				currentPosition = index;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			getActivity().finish();
		} else if (v == gd_last_month) {
			gd_date.setText(getLastMonth());
			orderViewList.get(currentPosition).showLoadingView();
			// The buttons stay disabled until the last outstanding reply arrives, which blocks
			// another month change during a load.
			setBtnEnabled(false);
			pendingRequests++;
			mAction.getStoreList(mActivity, currentPosition + "", getStratTime(),
					getEndTime());
		} else if (v == gd_this_month) {
			// This comparison itself resets the calendar to now. Returning early therefore still
			// leaves the cursor on the current month, matching the label.
			if (getCurrentDate().equals(gd_date.getText().toString())) {
				return;
			}
			gd_date.setText(getCurrentDate());
			orderViewList.get(currentPosition).showLoadingView();
			setBtnEnabled(false);
			pendingRequests++;
			mAction.getStoreList(mActivity, currentPosition + "", getStratTime(),
					getEndTime());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void requestFail(GData data) {
		if (data.getRequestType() == 407) {
			// Pre-decrement: with two queries in flight, the first reply drops the count to 1 and
			// is discarded. Only the second reply, reaching 0, updates the view.
			if (--pendingRequests > 0) {
				return;
			}
			setBtnEnabled(true);
			String msg = (String) data.getData().get("msg");
			orderViewList.get(currentPosition).showErrorView(msg);
		}
	}

	@Override
	public void requestSuccess(GData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		
		if (requestType == 407) {
			if (--pendingRequests > 0) {
				return;
			}
			setBtnEnabled(true);
			// 1000 is treated as success. A null or empty list shows the empty-list text in an
			// error view instead of content.
			if (code == 1000) {
				orderList = (ArrayList<GDOrderInfo>) data.getData().get("list");
				if (null != orderList && orderList.size() != 0) {
					orderViewList.get(currentPosition).showContentView();
					orderViewList.get(currentPosition).setView(orderList);
				}else {
					orderViewList.get(currentPosition).showErrorView(mAction.getString("gd_cs_list_empty"));
				}
			} else {
				String msg = (String) data.getData().get("msg");
				orderViewList.get(currentPosition).showErrorView(msg);
			}
		}
	}
}
