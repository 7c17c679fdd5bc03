/*
 * Shows a payment text with OK and retry buttons, and this dialog is the click handler for both.
 * Each click calls the matching listener method and then closes. The listener must be non-null
 * when a button is pressed, since both branches call it without a check.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

public class GDGooglePayDialog extends GDBaseDialog implements View.OnClickListener {
    private GDGooglePayDialogListener listener;

    private String proItemId;

    private TextView gd_gp_item_it;
    private Button gd_gp_pay_ok;
    private Button gd_gp_pay_retry;

    public GDGooglePayDialog(Context context, GDGooglePayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the injected button fields.
        if (v == gd_gp_pay_ok) {
            listener.onOK();

            this.cancel();
        } else if (v == gd_gp_pay_retry) {
            listener.onRetry();

            this.cancel();
        }
    }

    @Override
    public void onCreate() {
        gd_gp_pay_ok.setOnClickListener(this);
        gd_gp_pay_retry.setOnClickListener(this);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_gp_pay_dialog"), null);
    }

    /**
     * The label can be set here because the base constructor has already filled the view fields;
     * it shows "proItemId:" followed by the id.
     */
    public GDGooglePayDialog(Context context, String proItemId, final GDGooglePayDialogListener listener) {
        super(context);
        this.listener = listener;
        this.proItemId = proItemId;
        gd_gp_item_it.setText("proItemId:" + proItemId);
    }

    /**
     * Replaces the label with the order number and shows the dialog.
     */
    public void showMsg(String orderNo) {
        gd_gp_item_it.setText(orderNo);
        this.show();
    }


    public interface GDGooglePayDialogListener {
        void onOK();
        void onRetry();
    }
}
