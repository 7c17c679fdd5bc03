/*
 * Schedules repeated missing-payment queries. run waits ten seconds on the main thread and then
 * starts a three-minute countdown whose ticks each call PayMissManager.query about once a minute.
 * One instance holds the handler and timer. stop cancels both the pending start and any running
 * countdown, so each run call begins the cycle again.
 */
package com.gd.platform.pay.billingv3.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gd.platform.pay.billingv3.service.PayMissManager;

public class RePayTimeQuery {

    private static final String TAG = "IXBEVEL_RePayTimeQuery";
    private final Context mContext;
    public static RePayTimeQuery rePayTimeQuery;
    private final Handler mHandler;

    private final CountDownTimer mCountDownTimer;

    /**
     * Creates the instance on first call; later calls ignore their context argument and return the
     * same object.
     */
    public static RePayTimeQuery getInstance(Context context) {
        if (rePayTimeQuery == null) {
            rePayTimeQuery = new RePayTimeQuery(context);
        }
        return rePayTimeQuery;
    }

    private RePayTimeQuery(Context context){
        // The long-lived instance keeps the application context, not the caller's, so it does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        // Durations are in milliseconds: 3 * 60 * 1000 = 180000 in total, with a tick every 60000.
        mCountDownTimer = new CountDownTimer(3 * 60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                PayMissManager.getInstance(mContext).query();
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish() called");
            }
        };
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownTimer.start();
        }
    };

    public void run(){
        Log.d(TAG, "run() called");
        // Cancelling first keeps repeated run calls from stacking delayed starts or overlapping
        // countdowns.
        stop();
        mHandler.postDelayed(mRunnable, 10 * 1000);
    }

    public void stop(){
        mCountDownTimer.cancel();
        mHandler.removeCallbacks(mRunnable);
    }


}
