/*
 * Lists the user's support questions and routes them to the detail and edit screens. On each
 * resume it asks mAction for the question list. requestSuccess and requestFail then turn type 302
 * responses into a loading-layout state, a fresh list adapter, an empty-list dialog or message, or
 * closing the screen. init reads serverCode from the PROXY_INTENT_DATA HashMap extra and passes it
 * on to the edit screen and the empty dialog. isFirstRequestList separates the first list response
 * from later ones, which changes how an empty result (code 3505) is shown.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineAdapter;
import com.gd.platform.dialog.GDCsOnlineEmptyDialog;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：客服问题列表界面
 */
public class GdCsOnlineActivity extends GDBaseActivity {

    /**
     * Request code used to open the edit screen; onActivityResult matches it and reloads the list
     * only when the edit screen returns RESULT_OK.
     */
    public static final int GO_EIDT_REQUEST_CODE = 0;
    private GDCsOnlineAction mAction;

    private Activity mActivity;

    private Button gd_header_back;
    private TextView gd_header_title;
    private Button gd_header_edit;
    private ListView gd_listview;
    private GDCsOnlineAdapter adapter;
    private GDLoadingLayout gd_loading;
    private ImageView gd_zz;

    private ArrayList<GDQuestionInfo> questionList;

    /**
     * Looks up a string resource by its key name through ResLoader against mActivity, so it only
     * works after init has set mActivity. It overloads Activity.getString(int) rather than
     * overriding it.
     */
    private String getString(String key) {
        return ResLoader.getString(mActivity, key);
    }

    /**
     * The detail screen reads these extras back with getLongExtra("quid") and
     * getIntExtra("status"). Passing 0 to overridePendingTransition switches off the open
     * animation.
     */
    private void go2DetailPage(long quid, int status) {
        Intent intent = new Intent(mActivity, GdCsOnlineDetailActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("quid", quid);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private ProgressDialog mProgressDialog;
    private String serverCode;

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_header_edit);
    }

    public boolean checkIntentParams() {

        Intent intent = getIntent();
        // Expects the extras bundle to hold a HashMap under PROXY_INTENT_DATA with a "serverCode"
        // entry. The method always returns true, and init ignores the result.
        serverCode = (String) ((HashMap) intent.getExtras().getSerializable("PROXY_INTENT_DATA")).get("serverCode");
        return true;
    }

    @Override
    public void init() {

        mActivity = getActivity();
        checkIntentParams();

        gd_header_title.setText(getString("gd_cs_online"));
        gd_header_edit.setVisibility(View.VISIBLE);
    }

    private boolean isFirstRequestList = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the list as it is.
        if (requestCode == GO_EIDT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            gd_loading.showView(2);
            mAction.getQuestionList();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == gd_header_back) {
            finish();
        }
        if (view == gd_header_edit){
            // Passes serverCode in the same PROXY_INTENT_DATA HashMap shape that checkIntentParams
            // reads on this screen.
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("serverCode", serverCode);
            Intent oIntent = new Intent(mActivity, GdCsOnlineEditActivity.class);
            oIntent.putExtra("PROXY_INTENT_DATA", paramMap);
            startActivityForResult(oIntent,GO_EIDT_REQUEST_CODE);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The retry listener is installed on each resume until the first type 302 response
        // arrives. The list request itself is issued on every resume, so coming back from the
        // detail page refreshes the list.
        if (isFirstRequestList) {
            gd_loading.showView(2);
            gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mAction.getQuestionList();
                }
            });
        }
        mAction.getQuestionList();
    }
    
    //请求失败
    @Override
    public void requestFail(GData data) {
        // Only failures of request type 302 change the UI; all other failures are ignored here.
        if (data.getRequestType() == 302) {
            gd_loading.showView(1);
        }

    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        int code = (int) data.getData().get("code");
        if (requestType == 302) {
            if (code == 1000) {
                gd_loading.showView(0);

                ArrayList<GDQuestionInfo> list = (ArrayList<GDQuestionInfo>) data.getData().get("list");
                this.questionList = list;

                // Builds a new adapter on every successful load instead of updating the old one.
                // The click listener reads the questionList field when a row is tapped, so
                // positions always refer to the latest list.
                adapter = new GDCsOnlineAdapter(mActivity, questionList);
                gd_listview.setAdapter(adapter);
                gd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        GDQuestionInfo info = questionList.get(position);
                        go2DetailPage(info.getGqid(), info.getStatus());
                    }
                });
            } else if (code == 3505) {
                // On the first response an empty result opens the empty dialog over the normal
                // layout. On later responses it shows the gd_cs_list_empty text as an error
                // message instead.
                if (isFirstRequestList) {
                    gd_loading.showView(0);
                    showEmptyDialog();
                }else {
                    gd_loading.showView(1);
                    gd_loading.setErrorMsg(ResLoader.getString(this, "gd_cs_list_empty"));
                }
            } else {
                // For any other code, "isFinish" true closes the screen and toasts msg. Otherwise
                // msg is shown as an error only when present; with no msg the loading layout keeps
                // its current state.
                if ((boolean) data.getData().get("isFinish")) {
                    mActivity.finish();
                    GDToast.showToast(mActivity, (String) data.getData().get("msg"));
                }else {
                    if (data.getData().get("msg") != null) {
                        gd_loading.showView(1);
                        gd_loading.setErrorMsg((String) data.getData().get("msg"));
                    }
                }
                
            }
            // Cleared after any type 302 success, whatever the code, so every later empty result
            // takes the error-text branch.
            isFirstRequestList = false;
        }
    }

    /**
     * 显示问题列表为空提示框
     */
    private void showEmptyDialog() {
        GDCsOnlineEmptyDialog dialog = new GDCsOnlineEmptyDialog(mActivity, serverCode);
        dialog.show();
    }
}
