/*
 * Hosts the Cocos game activity and links it to the native side in both directions. Companion
 * methods marked @JvmStatic can be called as plain static methods: some forward to a
 * MainPresenter, and others parse a JSON string into a request object and pass it to d.b().g.
 * Apart from onKeyDown, each override calls super first, then the matching SDKWrapper.shared()
 * method where one exists, then passes a LifecycleEvent to d.b().g carrying that state and the
 * callback's arguments. onCreate builds the presenter and registers the token-expiry receiver, and
 * onDestroy unregisters it, so the presenter-backed companion methods only work once onCreate has
 * run.
 */
package com.pellalix.ui

import V3.d
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.content.IntentFilter
import com.cocos.game.MainAgent
import com.cocos.game.UserTokenExpiredReceiver
import com.cocos.lib.CocosActivity
import com.gd.sdk.IXBEVEL
import com.cocos.service.SDKWrapper
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.ReLoginEvent
import com.pellalix.interfaces.InitializationCallback
import com.pellalix.presenter.MainPresenter
import com.pellalix.utils.JsonUtils
import java.lang.ref.WeakReference

class MainActivity : CocosActivity() {
    companion object {
        /**
         * Stays null until setInitializationCallback is called, and Init reads it to report
         * readiness.
         */
        private var initializationCallback: InitializationCallback? = null
        @SuppressLint("StaticFieldLeak")
        private lateinit var presenter: MainPresenter
        /**
         * Holds the activity weakly; onCreate sets it and onDestroy clears its referent.
         */
        private var contextRef: WeakReference<Context>? = null

        @JvmStatic
        fun Init(): Boolean {
            // True only when a callback has been set and its isInitialized() returns true, so a
            // missing callback counts as not initialized.
            return if (initializationCallback != null && initializationCallback!!.isInitialized()) {
                true
            } else {
                false
            }
        }
        @JvmStatic
        fun CopyText(text: String?){
            presenter.copyText(text)
        }
        @JvmStatic
        fun GetPkgData():String{
            return presenter.getPkgData()
        }
        @JvmStatic
        fun OnMessage(msg:String?){
            presenter.onMessage(msg)
        }

        fun setInitializationCallback(callback: InitializationCallback?) {
            initializationCallback = callback
        }

        @JvmStatic
        fun Advert(data:String?){
            // Null and empty strings return before any parsing; Behaveious, Mai and SetUserInfo
            // open with the same guard.
            if (data.isNullOrEmpty()) {
                return; // 或者处理空的情况
            }
            // Parses the JSON into an AdRequest; if JsonUtils.fromJson yields null, nothing is
            // passed on.
            var adRequest = JsonUtils.fromJson(data, AdRequest::class.java)
            if (adRequest != null) {
                d.b().g(adRequest)
            }
        }
        @JvmStatic
        fun Behaveious(data: String?){
            if (data.isNullOrEmpty()) {
                return; // 或者处理空的情况
            }
            // Same flow as Advert, with BehaveiousInfo as the target type.
            var info = JsonUtils.fromJson(data, BehaveiousInfo::class.java)
            if (info != null) {
                d.b().g(info)
            }
        }
        @JvmStatic
        fun Mai(data: String?){
            if (data.isNullOrEmpty()) {
                return; // 或者处理空的情况
            }
            // Same flow, with MaiRequest as the target type.
            var info = JsonUtils.fromJson(data, MaiRequest::class.java)
            if (info != null) {
                d.b().g(info)
            }
        }
        @JvmStatic
        fun LoadComplete(){
            presenter.removeLoadPage()
        }
        @JvmStatic
        fun SetUserInfo(data: String?){
            if (data.isNullOrEmpty()) {
                return; // 或者处理空的情况
            }
            // Same parse-and-pass flow, with UserInfo as the target type.
            var info = JsonUtils.fromJson(data, UserInfo::class.java)
            if (info != null) {
                d.b().g(info)
            }
        }

        @JvmStatic
        fun setProTipText(proData: ProTipTextInfo) {
            presenter.setProTipText(proData)
        }

        @JvmStatic
        fun Login() {
            // A LoginEvent is built and passed to d.b().g only when d.b().c returns true for its
            // class; otherwise the call does nothing.
            if (d.b().c(LoginEvent::class.java)) {
                d.b().g(LoginEvent())
            }
        }

        @JvmStatic
        fun reLogin() {
            // Same guard as Login, keyed on ReLoginEvent.
            if (d.b().c(ReLoginEvent::class.java)) {
                d.b().g(ReLoginEvent())
            }
        }

        @JvmStatic
        fun LogOut() {
            // Unlike Login and reLogin, the LOGOUT event is passed on without a d.b().c check.
            d.b().g(LifecycleEvent(LifecycleEvent.State.LOGOUT))
        }
    }
    /**
     * Registered in onCreate and unregistered in onDestroy, so each registration has exactly one
     * matching unregister.
     */
    private val tokenExpiredReceiver = UserTokenExpiredReceiver()

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // The agent subscribes before the first event, so it receives every event this activity posts.
        MainAgent.getInstance().initEventBus()
        // The event carries both the base context handed to the activity and the activity itself.
        d.b().g(LifecycleEvent(LifecycleEvent.State.ATTACHBASECONTEXT, context,this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult( requestCode, resultCode, data)
        // The SDK wrapper receives the result before the event is passed on.
        SDKWrapper.shared().onActivityResult( requestCode, resultCode, data)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONACTIVITYRESULT, requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        SDKWrapper.shared().onBackPressed()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONBACKPRESSED))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKWrapper.shared().onConfigurationChanged(newConfig)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONCONFIGURATIONCHANGED, newConfig))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // ONCREATED is passed on before SDKWrapper.init runs and before this activity's presenter
        // exists.
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONCREATED, this,savedInstanceState))
        contextRef = WeakReference(this)
        // The weak reference is read straight back with !!, which holds here because the activity
        // is still running its own onCreate.
        SDKWrapper.shared().init(contextRef!!.get()!!)
        // Listens for IXBEVEL.SESSION_ID_ACTION broadcasts; RECEIVER_NOT_EXPORTED stops other apps
        // from delivering to it.
        registerReceiver(tokenExpiredReceiver, IntentFilter(IXBEVEL.SESSION_ID_ACTION), Context.RECEIVER_NOT_EXPORTED)
        // Replaces any presenter left by an earlier instance, so companion calls from now on reach
        // this activity's presenter.
        presenter = MainPresenter(contextRef!!.get()!!)
        presenter.showLoading()
        // Keeps the display on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // CreateEvent goes out last, after the receiver, presenter and screen flag are in place.
        d.b().g(CreateEvent(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(tokenExpiredReceiver)
        SDKWrapper.shared().onDestroy()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONDESTROY))
        // Clears only the referent; contextRef itself stays non-null until the next onCreate
        // replaces it.
        contextRef!!.clear()

    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only the back key is handled here: the presenter and the event both see it, and
        // super.onKeyDown is skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onKeyDown()
            d.b().g(LifecycleEvent(LifecycleEvent.State.ONKEYDOWN, keyCode,keyEvent))
            // 如果返回false则不屏蔽back键
            return false
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SDKWrapper.shared().onLowMemory()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONLOWMEMORY))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SDKWrapper.shared().onNewIntent(intent)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONNEWINTENT, intent))
    }

    override fun onPause() {
        super.onPause()
        SDKWrapper.shared().onPause()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONPAUSE))
    }

    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<String>,  grantResults: IntArray) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults)
        // The wrapper and then the event receive the same three arguments unchanged.
        SDKWrapper.shared().onRequestPermissionsResult( requestCode, permissions, grantResults)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONREQUESTPERMISSIONSRESULT, requestCode, permissions, grantResults))
    }

    override fun onRestart() {
        super.onRestart()
        SDKWrapper.shared().onRestart()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONRESTART))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONRESTOREINSTANCESTATE, savedInstanceState))
    }

    override fun onResume() {
        super.onResume()
        SDKWrapper.shared().onResume()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONRESUME))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The wrapper and the event see outState after super has written the activity's own state
        // into it.
        SDKWrapper.shared().onSaveInstanceState(outState)
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONSAVEINSTANCESTATE, outState))
    }

    override fun onStart() {
        super.onStart()
        SDKWrapper.shared().onStart()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONSTART))

    }

    override fun onStop() {
        super.onStop()
        // Same order as onStart: super, wrapper, then the ONSTOP event.
        SDKWrapper.shared().onStop()
        d.b().g(LifecycleEvent(LifecycleEvent.State.ONSTOP))
    }
}
