package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDGameSystemMessageAdapter;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

import java.util.List;

/**
 * System messages of the game, opened from the member center with the messages it loaded, as
 * {"data":[...]} in the "data" extra. A tap on a row is handled by GDGameSystemMessageAdapter: it
 * marks the message read and opens its detail.
 */
public class GdGameSystemMessageActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private ListView gd_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_btn_info"));
        String extra = getIntent().getStringExtra("data");
        List<GDGameSystemMessageData> messages = extra == null ? null
                : JSON.parseArray(JSON.parseObject(extra).getString("data"), GDGameSystemMessageData.class);
        if (messages == null || messages.isEmpty()) {
            GDToast.showFastToast(getActivity(), "gd_system_message_null");
            getActivity().finish();
            return;
        }
        gd_listview.setAdapter(new GDGameSystemMessageAdapter(getActivity(), messages));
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
    }

    @Override
    public void requestFail(GData data) {
    }
}
