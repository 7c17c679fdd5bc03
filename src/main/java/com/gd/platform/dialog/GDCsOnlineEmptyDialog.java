/*
 * Shows a prompt for an empty question field; tapping its image closes the prompt and opens
 * GdCsOnlineEditActivity with the server code. onCreate sizes the window as a square. serverCode
 * is assigned only after the base constructor returns and is read at click time.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.activity.GdCsOnlineEditActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

import java.util.HashMap;

/**
 * 问题内容栏为空的提示.
 */
public class GDCsOnlineEmptyDialog extends GDBaseDialog {

    ImageView gd_empty;
    private String serverCode;

    public GDCsOnlineEmptyDialog(Context context, String serverCode) {
        super(context);
        this.serverCode = serverCode;
    }


    @Override
    public void onCreate() {
        //设置Dialog宽高
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height both come from getFixWidth of the gd_inner_height dimension, so the
        // window is square.
        lp.width = (int) GDFixHelper.getFixWidth(context, ResLoader.getDimension(context, "gd_inner_height"));
        lp.height = (int) GDFixHelper.getFixWidth(context, ResLoader.getDimension(context, "gd_inner_height"));
        dialog.getWindow().setAttributes(lp);

        gd_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();

                // The HashMap carries serverCode under "PROXY_INTENT_DATA" and travels as a
                // Serializable extra; request code 0 is used for the result.
                HashMap<String, Object> map = new HashMap<>();
                map.put("serverCode", serverCode);

                Intent intent = new Intent(context, GdCsOnlineEditActivity.class);
                intent.putExtra("PROXY_INTENT_DATA", map);
                GDPluginActivityHelper.startActivityForResult(context, intent, 0);
            }
        });
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_cs_online_empty_dialog"), null);
    }
}
