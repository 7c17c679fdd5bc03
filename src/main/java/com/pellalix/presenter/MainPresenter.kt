/*
 * Turns JSON messages into Android actions on the hosting MainActivity. onMessage picks the action
 * by message type: it can open a URL, show a tip or restart dialog, restart or exit the process,
 * or update the loading view. getPkgData builds package info JSON from an asset and adds the
 * locale, the package name and a cutout inset from getSafeTop. Back presses and dialog buttons
 * report to the client through GameNotifier.sendMessageClient. Most calls cast context to
 * MainActivity, and showLoading must run before removeLoadPage or setProTipText has a view to act
 * on.
 */
package com.pellalix.presenter

import com.google.gson.Gson
import V3.d
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.WindowInsets
import android.widget.FrameLayout
import com.pellalix.channelagent.PackAgeInfo
import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.TipInfo
import com.pellalix.contract.MainContract
import com.pellalix.event.MessageInfo
import com.pellalix.ui.MainActivity
import com.pellalix.utils.GameNotifier
import com.pellalix.widget.DialogUtilsCustom
import com.pellalix.widget.LoadingView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlin.system.exitProcess

class MainPresenter(private val context: Context) : MainContract.Presenter {

    /**
     * Set only by showLoading. Until then removeLoadPage throws and setProTipText does nothing.
     */
    private var loadingView: LoadingView? = null

    override fun copyText(info: String?) {
        // Posts the clipboard write to the activity's UI thread instead of doing it on the calling
        // thread.
        val runnable = Runnable { copyToClipboard(this, info) }
        (context as MainActivity).runOnUiThread(runnable)
    }

    override fun removeLoadPage() {
        loadingView!!.removeLoadComplete()
    }

    fun setProTipText(proData: ProTipTextInfo) {
        loadingView?.updateHotMoreProgress(proData)
    }

    override fun showLoading() {
        // Layout params of -1 by -1 are MATCH_PARENT both ways, so the view covers the whole
        // content area.
        val view = LoadingView(context)
        loadingView = view
        (context as MainActivity).addContentView(
            view,
            FrameLayout.LayoutParams(-1, -1)
        )
        view.show()
    }

    companion object {
        /**
         * Time of the first back press in milliseconds, or 0 when none is pending. It lives in the
         * companion, so every MainPresenter instance shares it.
         */
        private var _onExitTime = 0L

        private fun showTipDialog(
            mainPresenter: MainPresenter,
            tipInfo: TipInfo
        ) {
            // Each button reports the tip's ID to the client as ShowTipConfirm or ShowTipCencel. A
            // null ID sends nothing.
            DialogUtilsCustom().showCustomLayoutDialog(
                mainPresenter.context as Activity,
                tipInfo.title.toString(),
                tipInfo.msg.toString(),
                tipInfo.textConfirm.toString(),
                tipInfo.textCencel.toString(),
                object : DialogUtilsCustom.DialogCallback {
                    override fun onNegativeClick(dialog: DialogInterface?) {
                        tipInfo.ID?.let { GameNotifier.sendMessageClient("ShowTipCencel", it) }
                    }

                    override fun onPositiveClick() {
                        tipInfo.ID?.let { GameNotifier.sendMessageClient("ShowTipConfirm", it) }
                    }
                }
            )
        }

        private fun openUrl(
            messageInfo: MessageInfo,
            mainPresenter: MainPresenter
        ) {
            val intent = Intent()
            // Nothing opens if no installed app handles this URI.
            intent.data = Uri.parse(messageInfo.msg)
            intent.action = "android.intent.action.VIEW"
            try {
                (mainPresenter.context as MainActivity).startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // The exception is only logged, so the caller never sees a failure.
                e.printStackTrace()
            }
        }

        private fun showRestartDialog(
            mainPresenter: MainPresenter,
            tipInfo: TipInfo
        ) {
            // Unlike showTipDialog, this reports nothing to the client: cancel only closes the
            // dialog, and confirm relaunches the activity and then kills the current process.
            DialogUtilsCustom().showCustomLayoutDialog(
                mainPresenter.context as Activity,
                tipInfo.title.toString(),
                tipInfo.msg.toString(),
                tipInfo.textConfirm.toString(),
                tipInfo.textCencel.toString(),
                object : DialogUtilsCustom.DialogCallback {
                    override fun onNegativeClick(dialog: DialogInterface?) {
                        dialog?.cancel()
                    }

                    override fun onPositiveClick() {
                        val activity = mainPresenter.context as MainActivity
                        val intent = Intent(mainPresenter.context, activity::class.java)
                        intent.flags = 268468224
                        activity.startActivity(intent)
                        // The relaunch is requested before the kill; in the other order the
                        // process would end before the request is made.
                        Process.killProcess(Process.myPid())
                    }
                }
            )
        }

        private fun copyToClipboard(presenter: MainPresenter, info: String?) {
            // The "clipboard" key is the value of Context.CLIPBOARD_SERVICE.
            val clipboard = (presenter.context as MainActivity).getSystemService("clipboard")
            (clipboard as ClipboardManager).text = info
        }
    }

    /**
     * Reads the PackageInfo.txt asset into one string and parses it as PackAgeInfo. It fills in
     * inseid, language and applicationId, then returns the object serialized again. An IOException
     * yields an empty string.
     */
    fun getPkgData(): String {
        val json = Gson()
        val assets: AssetManager = context.resources.assets
        Log.i("Yl", "initGame")
        try {
            var str = ""
            val inputStream: InputStream = assets.open("PackageInfo.txt")
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            while (true) {
                val readLine: String? = bufferedReader.readLine()
                if (readLine == null) {
                    break
                }
                // Line breaks are dropped, which JSON parsing does not need.
                str = str + readLine
            }
            inputStreamReader.close()
            bufferedReader.close()
            val packAgeInfo = json.fromJson(str, PackAgeInfo::class.java)
            val systemResources = Resources.getSystem()
            val locale: Locale = systemResources.getConfiguration().locale
            var language: String = locale.language
            // The full locale string, such as en_US, replaces the bare language code read above.
            language = locale.toString()
            // Passing null makes getSafeTop read the decor view's current insets.
            packAgeInfo.inseid = getSafeTop(null)
            packAgeInfo.language = language
            packAgeInfo.applicationId = context.packageName
            return json.toJson(packAgeInfo)!!
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Returns the first positive cutout inset, checked in the order top, bottom, left, right. For
     * example, top 0 and left 80 gives 80. Below API 28, or with no insets or no cutout, it
     * returns 0.
     */
    fun getSafeTop(windowInsets: WindowInsets?): Int {
        var windowInsets: WindowInsets? = windowInsets
        var i = 0
        if (Build.VERSION.SDK_INT >= 28) {
            if (windowInsets == null) {
                // This is null while the decor view is not attached to a window, and the result
                // then stays 0.
                windowInsets = (context as MainActivity).window.decorView.rootWindowInsets
            }
            if (windowInsets != null) {
                val displayCutout = windowInsets.displayCutout
                if (displayCutout != null) {
                    if (displayCutout.safeInsetTop > 0) {
                        i = displayCutout.safeInsetTop
                    } else if (displayCutout.safeInsetBottom > 0) {
                        i = displayCutout.safeInsetBottom
                    } else if (displayCutout.safeInsetLeft > 0) {
                        i = displayCutout.safeInsetLeft
                    } else if (displayCutout.safeInsetRight > 0) {
                        i = displayCutout.safeInsetRight
                    }
                }
            }
        }
        return i
    }

    /**
     * The first press, or one 800 ms or more after the stored time, records the time and sends
     * backPressed. A press within 800 ms clears the time and sends only exitGameTip. Example:
     * presses at 1000, 1500 and 1600 ms send backPressed, exitGameTip, then backPressed again.
     */
    fun onKeyDown() {
        val currentTimeMillis = System.currentTimeMillis()
        // A second back press within 800 ms asks the game for its exit prompt.
        if (_onExitTime == 0L || currentTimeMillis - _onExitTime >= 800) {
            _onExitTime = currentTimeMillis
        } else {
            _onExitTime = 0L
            GameNotifier.sendMessageClient("exitGameTip", "")
            return
        }
        GameNotifier.sendMessageClient("backPressed", "")
    }

    fun onMessage(str: String?) {
        // Gson returns null for null or empty input, so reading type then throws.
        val messageInfo = Gson().fromJson(str, MessageInfo::class.java)
        // Only OpenUrl returns early. The other types still reach the setProTipText2 check and the
        // d.b().g call unless the process has already ended.
        when (messageInfo.type) {
            "OpenUrl" -> {
                (context as MainActivity).runOnUiThread { openUrl(messageInfo, this) }
                return
            }
            "reStartGame" -> {
                // The msg field holds a TipInfo as nested JSON.
                val tipInfo = Gson().fromJson(messageInfo.msg, TipInfo::class.java)
                (context as MainActivity).runOnUiThread { showRestartDialog(this, tipInfo) }
            }
            "reStartGameNoTip" -> {
                // Relaunches at once, without a dialog, and from the calling thread rather than
                // the UI thread.
                val intent2 = Intent(context, context.javaClass)
                intent2.flags = 268468224
                context.startActivity(intent2)
                Process.killProcess(Process.myPid())
            }
            "ShowTip" -> {
                val tipInfo3 = Gson().fromJson(messageInfo.msg, TipInfo::class.java)
                (context as MainActivity).runOnUiThread { showTipDialog(this, tipInfo3) }
            }
            "exitGameNoTip" -> {
                (context as MainActivity).finish()
                // finish() only schedules closing the activity, and exitProcess then ends the
                // process with status 0.
                exitProcess(0)
            }
        }
        // setProTipText2 is not in the when above, so it is handled here and still forwarded
        // below.
        if (messageInfo.type == "setProTipText2") {
            Gson().fromJson(messageInfo.msg, ProTipTextInfo::class.java).also { setProTipText(it) }
        }
        // Receives every parsed message that reaches this point, including the types handled
        // above.
        d.b().g(messageInfo)
    }

}
