/*
 * Turns full screen on or off for an activity by setting both the window flag and the decor view's
 * system UI flags.
 */
package com.pellalix.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * 全屏显示的开关
 */
object FullScreenUtils {
    @Suppress("DEPRECATION")
    fun setFullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @Suppress("DEPRECATION")
    fun exitFullScreen(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Setting VISIBLE clears all three flags set on entry at once.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
