/*
 * Shows a long-lasting toast with a custom layout that asks the user to bind a guest account. It
 * has a button that opens the guest-account panel. The constructor inflates the layout and wires
 * the button through init, so showToast only fills in the text and calls show.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.activity.GdRetrieveGuestAccountPanelActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

/**
 * 提示用户绑定访客账户的Toast
 */
public class GDLoginBindingToast extends Toast {
    private Context context;
    private TextView gd_login_binding_text;
    private Button gd_login_binding_btn;

    public GDLoginBindingToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View customView = View.inflate(context, ResLoader.getLayout(context, "gd_login_binding_toast"), null);
        this.setView(customView);
        this.setDuration(Toast.LENGTH_LONG);
        // The vertical offset is the design value -860 scaled for this screen by GDFixHelper.
        this.setGravity(Gravity.CENTER_HORIZONTAL, 0, (int) GDFixHelper.getFixHeight(context,-860));
        gd_login_binding_text = (TextView) ResLoader.findView(context, customView, "gd_login_binding_text");
        gd_login_binding_btn = (Button) ResLoader.findView(context, customView, "gd_login_binding_btn");
        gd_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is cancelled before the panel activity starts, and the Intent carries
                // type 1 as an extra.
                cancel();
                Intent intent = new Intent(context, GdRetrieveGuestAccountPanelActivity.class);
                intent.putExtra("type", 1);
                GDPluginActivityHelper.startActivity(context, intent);
            }
        });
    }

    /**
     * 显示Toast，传入的文字以红色显示
     */
    public void showToast(String time) {
        // Builds the message as prefix, then time, then suffix, and colours only the time red. A
        // null time throws when its length is read.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String preMsg = ResLoader.getString(context, "gd_login_binding_msg_pre");
        String sufMsg = ResLoader.getString(context, "gd_login_binding_msg_suff");
        builder.append(preMsg);
        builder.append(time);
        builder.append(sufMsg);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span covers exactly the inserted time. For example, a 10-character prefix and a time
        // of "5 days" (6 characters) give the range 10 to 16.
        builder.setSpan(span, preMsg.length(), preMsg.length()+time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gd_login_binding_text.setText(builder);
        show();
    }
}
