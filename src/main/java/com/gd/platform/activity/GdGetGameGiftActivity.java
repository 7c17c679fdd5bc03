/*
 * Shows one gift from the extras and claims it for the stored role on the given server. The claim
 * button is off while a request is pending and is turned back on by requestFail or by a 602 reply.
 * The code view stays hidden until a 602 reply with code 1000 or 5001 brings a GDGetGameGift whose
 * num is shown.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.GDGetGameGiftAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGetGameGift;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

/**
 * One gift of the member center's gift strip ("data" extra: the gift as JSON, "serverCode": the
 * server to claim it on). Claiming (602) answers the gift's code, shown under the button; 5001
 * answers a code as well.
 */
public class GdGetGameGiftActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private ImageView gd_game_icon;
    private TextView gd_game_title;
    private TextView gd_gift_content;
    private TextView gd_gift_time;
    private Button gd_get_gift;
    private TextView gd_gift_code;

    private GDGetGameGiftAction mGDGetGameGiftAction;

    /**
     * Both are set in init and read when the claim button is pressed.
     */
    private String serverCode;
    private GDGameGiftData gift;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // serverCode is passed to the claim request as it is, null included.
        serverCode = getIntent().getStringExtra("serverCode");
        gift = JSON.parseObject(getIntent().getStringExtra("data"), GDGameGiftData.class);

        gd_header_title.setText(gift.getPackageName());
        // A null icon becomes an empty string; the placeholder and error images are the same
        // built-in icon.
        Glide.with(getActivity()).load(gift.getIcon() == null ? "" : gift.getIcon())
                .placeholder(ResLoader.getDrawable(getActivity(), "gd_cs_online_img_icon"))
                .error(ResLoader.getDrawable(getActivity(), "gd_cs_online_img_icon"))
                .into(gd_game_icon);
        gd_game_title.setText(gift.getPackageName());
        gd_gift_content.setText(gift.getContent());
        gd_gift_time.setText(gift.getEffectiveTime());
        // Hidden at start, so it appears only after a successful claim on this screen.
        gd_gift_code.setVisibility(View.GONE);
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_get_gift);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_get_gift) {
            // With no stored role the claim still goes out, with a null role id.
            GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(getActivity());
            // Turned off before sending so a second tap cannot send a second claim.
            gd_get_gift.setEnabled(false);
            mGDGetGameGiftAction.getGameGift(serverCode, gift.getId(), role == null ? null : role.getRoleId());
        }
    }

    @Override
    public void requestSuccess(GData data) {
        // Other request types leave the button and code view untouched.
        if (data.getRequestType() != 602) {
            return;
        }
        gd_get_gift.setEnabled(true);
        int code = (int) data.getData().get("code");
        GDToast.showToast(getActivity(), data.getMessage());
        // Both codes carry the gift code in data; any other code only shows the message.
        if (code == 1000 || code == 5001) {
            GDGetGameGift result = (GDGetGameGift) data.getData().get("data");
            gd_gift_code.setText(result.getNum());
            gd_gift_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestFail(GData data) {
        gd_get_gift.setEnabled(true);
    }
}
