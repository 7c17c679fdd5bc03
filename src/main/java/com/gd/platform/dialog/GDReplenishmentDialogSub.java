/*
 * Shows a dialog with a cancel button and a customer-service button. The service button closes the
 * dialog and opens the service center activity. It attaches the current server code only when a
 * user with an id and a server with a code are both known.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;

import java.util.HashMap;

public class GDReplenishmentDialogSub extends GDBaseDialog {
    private Button gd_cancel;
    private ImageView gd_service_list;

    public GDReplenishmentDialogSub(Context context) {
        super(context);
    }

    /**
     * Wraps extra under the PROXY_INTENT_DATA key only when it is given. A null extra starts the
     * activity with no payload.
     */
    private void goToCs(HashMap<String,String> extra) {
        Intent intent = new Intent(context, GdCsCenterActivity.class);
        if(extra!=null) {
            intent.putExtra("PROXY_INTENT_DATA", extra);
        }
        GDPluginActivityHelper.startActivity(context,intent);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_replenishment_dialog_sub"), null);
    }

    @Override
    public void onCreate() {
        gd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        gd_service_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels first so the dialog is already closed when the new activity is started.
                cancel();
                GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
                // The checks run in order: a missing user or user id opens the center without
                // extras, and so does a missing server or server code. For example, a user with an
                // id but no selected server still reaches the center, just without serverCode.
                if (gdInfoUser == null || gdInfoUser.getUserid() == null) {
                    goToCs(null);
                    return;
                }
               GDServerInfo gdServerInfo = GDAppInfo.getInstance().getServer(context);
                if (gdServerInfo == null || gdServerInfo.getServercode() == null) {
                   goToCs(null);
                   return;
               }
                HashMap<String,String> extra = new HashMap<>();
                extra.put("serverCode", gdServerInfo.getServercode());
                goToCs(extra);
            }
        });
    }
}
