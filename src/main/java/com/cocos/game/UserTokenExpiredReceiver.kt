/*
 * Handles broadcasts whose action is "com.gd.session.action" by telling the MainAgent instance to
 * exit the game and return to login.
 */
package com.cocos.game

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class UserTokenExpiredReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // 处理 token 过期的逻辑
        if (intent!!.action == "com.gd.session.action") {
            MainAgent.getInstance().exitGameBackLogin()
        }
    }
}
