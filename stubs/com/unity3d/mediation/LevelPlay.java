// Stand-in for Unity LevelPlay's LevelPlay entry point: initialisation succeeds at once, without network.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class LevelPlay {
    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, final LevelPlayInitListener initListener) {
        Log.d("LevelPlay", "init " + initRequest);
        new Handler(Looper.getMainLooper()).post(() -> initListener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
