/*
 * Reports an error and offers retry, cancel and customer-service actions. The constructor's
 * message is shown followed by a localized retry string, and this text is written in show rather
 * than at construction. Retry closes the dialog and then calls the optional callback. The service
 * icon closes the dialog and opens the service center, adding the server code when a user and a
 * server are both known.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;

import java.util.HashMap;

public class GDRetryDialog extends GDBaseDialog {
    private String errorDes;
    private ImageView gd_cs;
    private Button gd_cancel;
    private Button gd_retry;
    private TextView gd_retry_text;
    private onRetryClick retryClick;

    public GDRetryDialog(Context context, String msg) {
        super(context);
        this.errorDes = msg;
    }

    /**
     * Used by the service icon. A null map leaves the Intent without the PROXY_INTENT_DATA extra.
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
        return View.inflate(context, ResLoader.getLayout(context, "gd_retry_dialog"), null);
    }

    @Override
    public void onCreate() {
        gd_cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
                // If the user id is missing, or later the server code is missing, the center opens
                // with no extras. serverCode is passed only when both exist.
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

        gd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        gd_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before onRetry runs, so whatever the retry triggers starts
                // with this dialog already gone.
                cancel();
                if(retryClick!=null) {
                    retryClick.onRetry();
                }
            }
        });
    }

    public GDRetryDialog setOnRetryClick(onRetryClick retry) {
        this.retryClick = retry;
        return this;
    }

    public interface onRetryClick{
        void onRetry();
    }

    @Override
    public void show() {
        super.show();
        // Concatenates the message, a space and the retry string. For example, "Network error"
        // gives "Network error " followed by the retry string, and a null message prints the word
        // "null".
        gd_retry_text.setText(errorDes+" "+ResLoader.getString(context,"gd_retry_text"));
    }
}
