/*
 * Loads the item list in init only when a stored server and a stored role both exist; otherwise it
 * reports params error 310 or 311 and stops. The 405 reply builds a fresh adapter, and onItemClick
 * reads the tapped item back from that adapter. The screen orientation comes from the SDK's pay
 * setting.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.GDGooglePayAction;
import com.gd.platform.adapter.GDGooglePlayAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;
import java.util.List;

/**
 * The Google Play entry of the pay screen: the platform's item list for the stored server and role
 * (405), one row per item. A chosen item is paid the way PayMainServices pays a single item: pmtty 2
 * and 3 go back to the game as web pay (operations 28 and 29), any other through BillingServices.
 */
public class GdGooglePlayActivity extends GDBaseActivity implements AdapterView.OnItemClickListener {

    private Button gd_header_back;
    private TextView gd_header_title;
    private ListView gd_listview;

    private GDGooglePayAction mGDGooglePayAction;
    private GDGooglePlayAdapter adapter;

    @Override
    public int getScreenOrientation() {
        // Replaces the base orientation with the pay orientation from IXBEVELConfig.
        return IXBEVELConfig.getInstance(this).getOrientationPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_gp_title"));
        // Set before the request so it is in place when the adapter arrives.
        gd_listview.setOnItemClickListener(this);

        GDServerInfo server = GDAppInfo.getInstance().getServer(getActivity());
        // Server is checked first; a missing server reports 310 and the role is never looked at.
        if (server == null) {
            showParamsError("server is null", 310);
            return;
        }
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(getActivity());
        if (role == null) {
            showParamsError("role is null", 311);
            return;
        }
        // The reply comes back to requestSuccess as request type 405.
        mGDGooglePayAction.getGDItemList(server.getServercode(), role.getRoleId());
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        }
    }

    @Override
    public void requestSuccess(GData data) {
        if (data.getRequestType() != 405) {
            return;
        }
        List<GDGpPayItem> items = (List<GDGpPayItem>) data.getData().get("items");
        // A 405 reply without items shows its message and leaves the list empty.
        if (items == null) {
            showToastForStr(data.getMessage());
            return;
        }
        // A new adapter per reply, so the list shows only the latest items.
        adapter = new GDGooglePlayAdapter(getActivity());
        adapter.setItems(items);
        gd_listview.setAdapter(adapter);
    }

    @Override
    public void requestFail(GData data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the adapter's item list directly.
        GDGpPayItem item = adapter.getItems().get(position);
        switch (item.pmtty) {
            // Web pay: the item goes back to the game as JSON under operation 28 for pmtty 2 or 29
            // for pmtty 3, and this screen closes.
            case 2:
                handlerCallback(28, JSON.toJSONString(item));
                finish();
                break;
            case 3:
                handlerCallback(29, JSON.toJSONString(item));
                finish();
                break;
            default:
                // Any other pmtty: the item JSON is put under key GDGpPayItem in a HashMap, sent
                // as the PROXY_INTENT_DATA extra to BillingServices, and this screen stays open
                // beneath it.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("GDGpPayItem", JSON.toJSONString(item));
                Intent intent = new Intent(getActivity(), BillingServices.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PROXY_INTENT_DATA", params);
                intent.putExtras(bundle);
                startActivity(intent);
                // Zero animations, so the billing screen opens without a transition.
                overridePendingTransition(0, 0);
        }
    }
}
