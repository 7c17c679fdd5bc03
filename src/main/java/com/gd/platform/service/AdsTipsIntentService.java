/*
 * Runs on an IntentService worker thread and reports an ads-tip setting back to a caller.
 * startAction packs the caller's AdsResultReceiver into an intent. onHandleIntent stores that
 * receiver in mReceiver and asks GDAdsConfigAction for the ads config, with this service
 * registered as its Observer. The result comes back through update, which chooses onHttpSuccess or
 * onHttpError by the success flag. Both react only to request type 1602: they answer the receiver
 * with SUCCESS and a Bundle, or with FAIL and null. mReceiver is the state shared between the
 * request and the callback, so it holds the receiver of the most recently handled intent.
 */
package com.gd.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.gd.gdcore.core.GData;
import com.gd.platform.action.GDAdsConfigAction;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AdsTipsIntentService extends IntentService implements Observer {
	 public static final String IS_SHOW_TIP = "is_show_tip";
	 public static final String LOCAL = "local";
	 public static final int SUCCESS = 1;
	 public static final int FAIL = 0;
     
    /**
     * onHandleIntent compares the intent action against this value and ignores any intent that
     * does not carry it.
     */
    private static final String ACTION = "com.gd.platform.service.action.FOO";
    private static final String EXTRA_PARAM1 = "com.gd.platform.service.extra.PARAM1";
    private ResultReceiver mReceiver;

    public AdsTipsIntentService() {
        super("AdsTipsIntentService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startAction(Context context, AdsResultReceiver adsReceiver) {
        Intent intent = new Intent(context, AdsTipsIntentService.class);
        intent.setAction(ACTION);
        // The receiver travels as a Parcelable extra, and onHandleIntent reads it back under the
        // same key.
        intent.putExtra(EXTRA_PARAM1, adsReceiver);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION.equals(action)) {
                final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_PARAM1);
                // The receiver is stored before handleAction runs because update reads mReceiver
                // when the config result arrives.
                mReceiver = receiver;
                handleAction();
            }
        }
    }

    private void handleAction() {
        GDAdsConfigAction configAction = new GDAdsConfigAction(AdsTipsIntentService.this);
        // The observer is added before getAdsConfig so that the result notification reaches
        // update.
        configAction.addObserver(AdsTipsIntentService.this);
        configAction.getAdsConfig();
    }

    private void onHttpError(int type, GData resultVo) {
        switch (type) {
            case 1602:
            	mReceiver.send(FAIL, null);
                break;
        }
    }

    private void onHttpSuccess(int type, GData resultVo) {
    	// The result data must be a map whose "code" entry is an Integer; if "code" is absent,
    	// unboxing it throws.
    	Map<String, Object> map =  (Map<String, Object>) resultVo.getData();
    	int code = (Integer)map.get("code");
        switch (type) {
            case 1602:
            	if(code == 1000){
            		Bundle bundle = new Bundle();
            		// An isTip value of 1 gives true, and any other integer gives false; for
            		// example, isTip 0 puts false under IS_SHOW_TIP.
            		boolean isShowAdsTip= ((Integer)map.get("isTip") == 1)?true:false;
            		bundle.putBoolean(IS_SHOW_TIP, isShowAdsTip);
            		// The flag value is copied as a string under LOCAL; when it is absent, LOCAL
            		// is stored as null so the receiver reads null.
            		if (map.get("flag") != null) {
            			bundle.putString(LOCAL, map.get("flag").toString());
					}else {
						bundle.putString(LOCAL, null);
					}
            		mReceiver.send(SUCCESS, bundle);
            	}else{
            		// Any code other than 1000 is reported as FAIL with no bundle.
            		mReceiver.send(FAIL, null);
            	}
                break;
        }
    }

	@Override
	public void update(Observable arg0, Object arg1) {
		// arg1 must be a GData; its request type, not the observable, decides which case in the
		// handlers runs.
		GData resultVo = (GData)arg1;
        if(resultVo.isSuccess()){
            onHttpSuccess(resultVo.getRequestType(), resultVo);
        }else{
            onHttpError(resultVo.getRequestType(), resultVo);
        }
	}
	
	/**
	 * Forwards results to the Receiver set through setReceiver, on the thread of the Handler given
	 * to the constructor; a result that arrives while no Receiver is set is dropped.
	 */
	public static class AdsResultReceiver extends ResultReceiver {
        private Receiver mReceiver;

        public AdsResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (mReceiver != null) {
                mReceiver.onReceiveResult(resultCode, resultData);
            }
        }

        public void setReceiver(Receiver receiver) {
            mReceiver = receiver;
        }

        public interface Receiver {
            void onReceiveResult(int resultCode, Bundle resultData);
        }
    }
}
