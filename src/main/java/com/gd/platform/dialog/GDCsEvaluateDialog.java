/*
 * Shows a star rating bar in integer steps and forwards each change as an int rating to an
 * optional listener set through setOnRatingBarChangeListener.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDStarBar;

/**
 * 客服聊天提示框
 */
public class GDCsEvaluateDialog extends GDBaseDialog {
    private OnRatingBarChangeListener mListener;

    private GDStarBar gd_rating;

    public GDCsEvaluateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        gd_rating.setIntegerMark(true);

        gd_rating.setOnStarChangeListener(new GDStarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The listener is read at change time, so it may be set after construction; the
                // cast truncates, so 3.7 would become 3.
                if (mListener != null) {
                    mListener.onRatingChanged((int) mark);
                }
            }
        });
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_cs_online_evaluate_dialog"), null);
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int rating);
    }
}
