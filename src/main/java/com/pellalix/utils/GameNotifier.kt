/*
 * Forwards native events to the Cocos game's JavaScript by building a call on the NativeAgent
 * object and evaluating it on the game thread. String arguments go through escapeJs before being
 * put inside single quotes, and objects are first serialized to JSON by the shared gson. Most
 * events go through sendMessageClient as a type and text pair. Login, logout and audio changes
 * instead call their own NativeAgent functions directly.
 */
package com.pellalix.utils

import android.util.Log

import com.cocos.lib.CocosHelper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.google.gson.Gson
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.LoginData

/**
 * 处理原生与Cocos交互的工具类
 */
class GameNotifier {
    companion object {
        private const val TAG = "SDKMainAgent"

        /**
         * The JSON is built on the calling thread, and only the evalString call is posted to the
         * game thread.
         */
        fun loginCallback(loginData: LoginData) {
            Log.i(TAG, "登录回调: $loginData")
            val loginJson = gson.toJson(loginData)
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString("NativeAgent.OnLogin('${escapeJs(loginJson)}')")
            }
        }

        /**
         * 原生向js发送事件消息
         */
        fun sendMessageClient(type: String, text: String?) {
            // Posting the work makes the JS run on the game thread whatever thread calls this, so
            // the log line is written when the task runs, not when it is queued.
            CocosHelper.runOnGameThread {
                Log.d(TAG, "发送消息: $type $text")
                // If text is null, escapeJs returns null and the template writes the word null
                // between the quotes, so JS receives the string 'null'.
                CocosJavascriptJavaBridge.evalString("NativeAgent.Message('${escapeJs(type)}','${escapeJs(text)}')")
            }
        }

        /**
         * Java callers also get a no-argument onLogOut(), which sends ret 0.
         */
        @JvmOverloads
        fun onLogOut(ret: Int = 0) {
            Log.d(TAG, "登出: $ret")
            CocosHelper.runOnGameThread {
                // ret is written without quotes, so JS receives a number.
                CocosJavascriptJavaBridge.evalString("NativeAgent.OnLogOut(${ret})")
            }
        }

        /**
         * 音频播放状态改变
         */
        fun setAudio(enable: Boolean) {
            CocosHelper.runOnGameThread {
                // The Boolean becomes a bare true or false literal in the JS call.
                CocosJavascriptJavaBridge.evalString("NativeAgent.SetAudio(${enable})")
            }
        }

        fun maiCheck(code: Int) {
            // The code is sent as its decimal text, for example 3 becomes
            // Message('mai_check','3').
            sendMessageClient("mai_check", code.toString())
        }

        private val gson = Gson()

        /**
         * 转义字符串，使其可安全放入js单引号字符串中
         */
        private fun escapeJs(value: String?): String? =
            value?.replace("\\", "\\\\")
                ?.replace("'", "\\'")
                ?.replace("\n", "\\n")
                ?.replace("\r", "\\r")

        /**
         * json 转化方法
         */
        private fun sendObjectMessage(eventName: String, any: Any) {
            val jsonAny = gson.toJson(any)
            sendMessageClient(eventName, jsonAny)
        }

        /**
         * A null request sends nothing; otherwise the request's JSON goes out under the type
         * wx_advert-e.
         */
        fun advertSuccess(request: AdRequest?) {
            if (request == null) {
                return
            }
            sendObjectMessage("wx_advert-e", request)
        }

        fun advertFail(request: AdRequest?) {
            if (request == null) {
                return
            }
            // Uses the same path as advertSuccess, but under the type wx_advert-f.
            sendObjectMessage("wx_advert-f", request)
        }


    }
}
