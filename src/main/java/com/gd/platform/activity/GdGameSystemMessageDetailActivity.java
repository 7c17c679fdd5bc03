/*
 * Parses the message out of a wrapped extra and fills three text views; the screen sends no
 * requests, so both request callbacks are empty.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.view.GDBaseActivity;

/**
 * One system message, opened from the message list with the message as {"data":{...}} in the
 * "data" extra.
 */
public class GdGameSystemMessageDetailActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private TextView gd_title;
    private TextView gd_time;
    private TextView gd_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_btn_info"));
        // Two parses: the outer object from the extra, then its data field into
        // GDGameSystemMessageData, matching the {"data":{...}} wrapper the list sends.
        GDGameSystemMessageData message = JSON.parseObject(
                JSON.parseObject(getIntent().getStringExtra("data")).getString("data"), GDGameSystemMessageData.class);
        gd_title.setText(message.getTitle());
        // The raw create time goes through GDTimeUtil.formatTime before it is shown.
        gd_time.setText(GDTimeUtil.formatTime(message.getCreateTime()));
        gd_content.setText(message.getContent());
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
