/*
 * Wraps one activity lifecycle or input callback as a single event object. currentState tags which
 * callback it is, and each constructor sets only the fields that case supplies, leaving the others
 * at 0 or null. A reader must branch on currentState before reading fields. permissions and
 * grantResults are lateinit and throw UninitializedPropertyAccessException unless the
 * permissions-result constructor built the event.
 */
package com.pellalix.event

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.Keep
import com.pellalix.ui.MainActivity

/**
 * @Desc 描述:生命周期事件类，用于表示应用程序的状态变化。
 */
@Keep
class LifecycleEvent {
    /**
     * Assigned by every constructor and never changed afterwards, because the setter is private.
     */
    var currentState: State
        private set
    var requestCode = 0
        private set
    var resultCode = 0
        private set
    var data: Intent? = null
        private set
    var keyCode = 0
        private set
    /**
     * Unlike keyCode, keyEvent has a public setter, so code outside the class can replace it after
     * construction.
     */
    var keyEvent: KeyEvent? = null
    lateinit var permissions: Array<String>
        private set
    lateinit var grantResults: IntArray
        private set
    /**
     * context, activity, config and bundle keep public setters.
     */
    var context: Context? = null
    var activity: MainActivity? = null
    var config: Configuration? = null
    var bundle: Bundle? = null

    constructor(state: State, requestCode: Int, resultCode: Int, data: Intent?) {
        this.currentState = state
        this.requestCode = requestCode
        this.resultCode = resultCode
        this.data = data
    }

    constructor(state: State, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        this.currentState = state
        this.requestCode = requestCode
        this.permissions = permissions
        this.grantResults = grantResults
    }

    constructor(state: State, keyCode: Int, keyEvent: KeyEvent) {
        this.currentState = state
        this.keyCode = keyCode
        this.keyEvent = keyEvent
    }

    constructor(state: State) {
        this.currentState = state
    }

    constructor(state: State, context: Context?, activity: MainActivity) {
        this.currentState = state
        this.context = context
        this.activity = activity
    }

    /**
     * Stores the intent in data, the same field the activity-result constructor fills, so
     * requestCode and resultCode stay 0 for this event.
     */
    constructor(state: State, intent: Intent) {
        this.currentState = state
        data = intent
    }

    constructor(state: State, config: Configuration?) {
        this.currentState = state
        this.config = config
    }

    constructor(state: State, bundle: Bundle?) {
        this.currentState = state
        this.bundle = bundle
    }

    constructor(state: State, activity: MainActivity, bundle: Bundle?) {
        this.currentState = state
        this.activity = activity
        this.bundle = bundle
    }

    /**
     * Nothing ties a state to a constructor. The sender picks the pairing, and the reader must
     * expect only the fields that pairing sets.
     */
    enum class State {
        ONCREATED,
        ONSTART,
        ONPAUSE,
        ONRESUME,
        ONSTOP,
        ONDESTROY,
        ONACTIVITYRESULT,
        ONNEWINTENT,
        ONRESTART,
        ONBACKPRESSED,
        ONCONFIGURATIONCHANGED,
        ONRESTOREINSTANCESTATE,
        ONSAVEINSTANCESTATE,
        ONLOWMEMORY,
        ATTACHBASECONTEXT,
        LOGOUT,
        ONREQUESTPERMISSIONSRESULT,
        ONKEYDOWN
    }
}
