/*
 * Shows a message dialog with a single OK button that calls back the listener and then closes.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

public class GDLoginCloseStayDialog extends GDBaseDialog implements View.OnClickListener{

    private Button gd_gp_ok;
    private TextView gd_gp_login_close_stay_text;
    private GDLoginCloseStayListener listener;

    public GDLoginCloseStayDialog(Context context, String msg, GDLoginCloseStayListener listener) {
        super(context);
        this.listener = listener;
        // Relies on the base constructor having already bound this text view by this point,
        // otherwise this line throws.
        gd_gp_login_close_stay_text.setText(msg);
    }

    @Override
    public void onCreate() {
        gd_gp_ok.setOnClickListener(this);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gd_login_close_stay_dialog"),null);
    }

    @Override
    public void onClick(View v) {
        if (v==gd_gp_ok){
            // The listener runs before cancel and is not null-checked, so the constructor must
            // receive one.
            listener.onOK();
            cancel();
        }
    }

    public interface GDLoginCloseStayListener{
        void onOK();
    }
}
