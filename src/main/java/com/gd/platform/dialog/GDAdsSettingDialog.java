/*
 * Shows an ads-consent dialog with an age switch and a data-sharing switch, and reports both
 * choices when the confirm button is pressed. The static on...Changed and onConfirmClicked methods
 * forward to private handlers, which keep the switch states in two boolean fields. The user can
 * toggle the sharing switch only while the age switch is on; turning age off also clears and
 * disables sharing. onCreate runs from the base constructor, so the final listener field is not
 * yet assigned there and is read only at click time.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.activity.GdProtocolActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

public class GDAdsSettingDialog extends GDBaseDialog {
    private boolean isAgeOver13 = false;
    private boolean isAgreeToShare = false;
    private final OnClickListener listener;

    private View gd_header_back;
    private TextView gd_header_title;
    private TextView tv_age_desc;
    private TextView tv_share_desc;
    private Button gd_yes;
    private Switch switch_age;
    private Switch switch_share;

    public GDAdsSettingDialog(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    // Handlers for the switches and the confirm button

    public static void onShareAgreeChanged(GDAdsSettingDialog gdAdsSettingDialog, CompoundButton compoundButton, boolean b) {
        gdAdsSettingDialog.handleShareAgreeChanged(compoundButton, b);
    }

    private void handleShareAgreeChanged(CompoundButton view, boolean isChecked) {
        isAgreeToShare = isChecked;
    }

    public static void onAgeOver13Changed(GDAdsSettingDialog gdAdsSettingDialog, CompoundButton compoundButton, boolean b) {
        gdAdsSettingDialog.handleAgeOver13Changed(compoundButton, b);
    }

    /**
     * Keeps sharing false whenever age is off: the share switch is unchecked and disabled, and the
     * flag is reset directly as well.
     */
    private void handleAgeOver13Changed(CompoundButton view, boolean isChecked) {
        isAgeOver13 = isChecked;
        if (isAgeOver13) {
            switch_share.setEnabled(true);
        } else {
            switch_share.setChecked(false);
            switch_share.setEnabled(false);
            isAgreeToShare = false;
        }
    }

    public static void onConfirmClicked(GDAdsSettingDialog gdAdsSettingDialog, View view) {
        gdAdsSettingDialog.handleConfirmClicked(view);
    }

    /**
     * The first value sent is the inverse of the age switch, so an unchecked age switch yields
     * true; sharing is passed as stored. The listener may be null, and the dialog closes either
     * way through the base cancel.
     */
    private void handleConfirmClicked(View view) {
        if (listener != null) {
            listener.onClick(!isAgeOver13, isAgreeToShare);
        }
        cancel();
    }

    @Override
    public void onCreate() {
        CompoundButton.OnCheckedChangeListener adsSettingCheckListener =
                (compoundButton, isChecked) -> onShareAgreeChanged(this, compoundButton, isChecked);
        // Starts locked, with age off and sharing disabled, so nothing can be shared until the age
        // switch is turned on.
        switch_age.setChecked(false);
        switch_share.setEnabled(false);

        // The title is read by numeric string id through Context.getString. The back control is
        // hidden, leaving confirm as the way out, because the base settings also block the back
        // key and outside taps.
        gd_header_title.setText(context.getString(2131952110));
        gd_header_back.setVisibility(View.GONE);

        switch_age.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onAgeOver13Changed(this, compoundButton, isChecked));

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("I agree to the ")
                .append("Privacy Policy")
                .append(" and ")
                .append("Terms of Service")
                .append(" and their partners, and I confirm that I am older than 13 years old.");

        UnderlineSpan privacyUnderlineSpan = new UnderlineSpan();
        UnderlineSpan termsUnderlineSpan = new UnderlineSpan();

        spannable.setSpan(privacyUnderlineSpan, 15, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(termsUnderlineSpan, 34, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickablePrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The privacy link opens GdProtocolActivity with loadUrl 1, and the terms link
                // below does the same with 2.
                Intent intent = new Intent(context, GdProtocolActivity.class);
                intent.putExtra("loadUrl", 1);
                GDPluginActivityHelper.startActivity(context, intent);
            }
        };

        ClickableSpan clickableTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, GdProtocolActivity.class);
                intent.putExtra("loadUrl", 2);
                GDPluginActivityHelper.startActivity(context, intent);
            }
        };


        spannable.setSpan(clickablePrivacyPolicySpan, 15, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(clickableTermsSpan, 34, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A color of 0 is fully transparent, which hides the background flash on a tapped link.
        tv_age_desc.setHighlightColor(0);

        tv_age_desc.setText(spannable);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text is
        // underlined but inert.
        tv_age_desc.setMovementMethod(LinkMovementMethod.getInstance());

        switch_share.setOnCheckedChangeListener(adsSettingCheckListener);
        // Sharing is set off after its listener is attached, so if the switch was checked,
        // isAgreeToShare is reset through the listener too.
        switch_share.setChecked(false);
        tv_share_desc.setText(2131951762);

        gd_yes.setOnClickListener(view -> onConfirmClicked(this, view));

    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_dialog_ads"), null);
    }

    /**
     * Receives the values from handleConfirmClicked; the first parameter gets the negated age
     * switch state.
     */
    public interface OnClickListener {
        void onClick(boolean isAgeOver13, boolean isShareAccepted);
    }
}
