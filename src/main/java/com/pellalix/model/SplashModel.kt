/*
 * Runs a listener on the main thread once a delay passes, and onDestroy cancels the pending run.
 */
package com.pellalix.model

import android.os.Handler
import android.os.Looper
import com.pellalix.contract.SplashContract

class SplashModel : SplashContract.Model {

    private val handler = Handler(Looper.getMainLooper())
    private var delayRunnable: Runnable? = null

    override fun startDelay(
        delayMillis: Long,
        listener: SplashContract.Model.OnDelayFinishedListener
    ) {
        // Only the latest runnable is kept, so onDestroy can cancel just that one.
        delayRunnable = Runnable { listener?.onFinished() }
        handler.postDelayed(delayRunnable!!, delayMillis)
    }

    override fun onDestroy() {
        delayRunnable?.let { handler.removeCallbacks(it) }
        delayRunnable = null
    }
}
