/*
 * Wraps a consent flow for an Activity and reports its outcome to a GDUmpListener. init asks the
 * object from zza.zza(activity).zzb() for a consent info update. On success it continues into
 * loadAndShowConsentForm, and on failure it goes to reportConsentError. loadAndShowConsentForm
 * reports success at once when canRequestAds is already true; otherwise it hands a form callback
 * to zzc() whose result lands in handleConsentInfoResult. show and reset use the same
 * zza.zza(activity) objects outside that chain.
 */
package com.gd.sdk.ump;

import consent.ConsentError;
import consent.ConsentFormDismissedListener;
import consent.ConsentParams;
import consent.ConsentParamsBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDToast;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzcs;

public class GDUmp {

    /**
     * Returns without calling the listener when the activity is finishing, so a caller can get no
     * result at all.
     */
    public static void loadAndShowConsentForm(Activity activity, GDUmpListener listener) {
        if (activity.isFinishing()) return;
        GDDebug.debug(activity,"UMP:try to loadAndShowConsentFormIfRequired");

        // One callback serves both branches, so every outcome of this method is reported through
        // handleConsentInfoResult.
        ConsentFormDismissedListener callback = formError -> handleConsentInfoResult(activity, listener, formError);

        // The form is only loaded and shown while ads cannot be requested yet
        if (zza.zza(activity).zzb().canRequestAds()) {
            // A null error is read as success by handleConsentInfoResult.
            callback.onFormDismissed(null);
        } else {
            zzbo formLoader = zza.zza(activity).zzc();
            zzcs.zza();
            formLoader.zzb(new zzbm(activity, callback), callback::onFormDismissed);
        }
    }

    /**
     * A null formError means success with a fixed message. Otherwise the error is turned into
     * "code: message" (errorCode 2 and message "x" give "2: x"), logged, and reported as false.
     */
    public static void handleConsentInfoResult(Activity activity, GDUmpListener listener,
                                                 ConsentError formError) {
        if (formError != null) {
            String message = formError.errorCode + ": " + formError.message;
            GDDebug.debug(activity,message);
            listener.onResult(false, message);
        } else {
            listener.onResult(true, "UserMessagingPlatform.loadAndShowConsentFormIfRequired DONE!");
        }
    }

    /**
     * Unlike handleConsentInfoResult, formError is dereferenced without a null check. The listener
     * is skipped when the activity is finishing.
     */
    public static void reportConsentError(Activity activity, GDUmpListener listener,
                                   ConsentError formError) {
        if (activity.isFinishing()) return;

        String message = formError.errorCode + ": " + formError.message;
        GDDebug.debug(activity,message);
        listener.onResult(false, message);
    }


    public static void init(Activity activity, GDUmpListener listener) {
        new ConsentParamsBuilder();
        ConsentParams params = new ConsentParams();

        // The success callback chains into loadAndShowConsentForm with the same activity and
        // listener. Failures go to reportConsentError instead.
        zza.zza(activity).zzb().requestConsentInfoUpdate(
                activity,
                params,
                () -> loadAndShowConsentForm(activity, listener),
                formError -> reportConsentError(activity, listener, formError));
    }

    public static void reset(Activity activity) {
        zza.zza(activity).zzb().reset();
    }


    @SuppressLint("DefaultLocale")
    public static void show(Activity activity) {
        // Success is ignored and no listener is told. An error only shows a toast, where errorCode
        // 3 and message "msg" give "3:msg".
        ConsentFormDismissedListener callback = new ConsentFormDismissedListener() {
            @Override
            public void onFormDismissed(ConsentError formError) {
                if (formError != null) {
                    GDToast.showToast(activity, String.format("%d:%s", formError.errorCode, formError.message));
                }
            }
        };
        zza.zza(activity).zzc().zze(activity, callback);
    }
}
