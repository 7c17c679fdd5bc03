/*
 * Writes Android log entries at info, error and warning level, wrapping each message in
 * parentheses between fixed emoji markers, with success, failure and warning standing for those
 * levels. Every method checks the shared isDebug flag first, so one setDebug call turns all output
 * on or off. Overloads without a tag use TAG, and overloads that take a Throwable pass it to Log
 * so the stack trace is printed.
 */
package com.pellalix.utils

import android.util.Log

/**
 * EmojiLogger
 *
 * 日志工具，结合Emoji增强可读性，支持不同级别的日志输出。
 */
class EmojiLogger {
    companion object {
        private const val TAG = "SDKMainAgent"
        /**
         * Starts as true, so logging is on until setDebug(false) is called; it is one flag shared
         * by every caller of this companion.
         */
        private var isDebug = true

        fun setDebug(debug: Boolean) {
            isDebug = debug
        }

        /**
         * 输出普通信息日志，使用emoji来加强阅读
         */
        fun success(msg: String) {
            // Example: success("init") logs "👻👻👻👻----(init)----✅✅✅✅ " at info level under TAG.
            if (isDebug) Log.i(TAG, "👻👻👻👻----($msg)----✅✅✅✅ ")
        }

        fun failure(msg: String) {
            if (isDebug) Log.e(TAG, "👻👻👻👻----($msg)----❌❌❌❌ ")
        }

        fun warning(msg: String) {
            if (isDebug) Log.w(TAG, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ")
        }

        /**
         * 输出普通信息日志，使用emoji来加强阅读
         */
        fun success(tag: String, msg: String) {
            if (isDebug) Log.i(tag, "👻👻👻👻----($msg)----✅✅✅✅ ")
        }

        fun failure(tag: String, msg: String) {
            if (isDebug) Log.e(tag, "👻👻👻👻----($msg)----❌❌❌❌ ")
        }

        fun warning(tag: String, msg: String) {
            if (isDebug) Log.w(tag, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ")
        }

        /**
         * 输出错误信息日志，带有异常堆栈信息
         */
        fun failure(msg: String, tr: Throwable) {
            // Log.e with a Throwable appends its stack trace after the message.
            if (isDebug) Log.e(TAG, "👻👻👻👻----($msg)----❌❌❌❌ ", tr)
        }

        fun warning(msg: String, tr: Throwable) {
            if (isDebug) Log.w(TAG, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ", tr)
        }

        /**
         * 输出错误信息日志，带有异常堆栈信息
         */
        fun failure(tag: String, msg: String, tr: Throwable) {
            if (isDebug) Log.e(tag, "👻👻👻👻----($msg)----❌❌❌❌ ", tr)
        }

        fun warning(tag: String, msg: String, tr: Throwable) {
            if (isDebug) Log.w(tag, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ", tr)
        }
    }
}
