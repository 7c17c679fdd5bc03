/*
 * Converts between JSON strings and objects through Gson, returning null, an empty collection or a
 * caller-given default instead of throwing. Each parse method returns its fallback right away for
 * null, empty or whitespace-only input, without calling Gson. It also returns the fallback when
 * Gson throws or when Gson yields null, for example for the text null. Failures are logged through
 * EmojiLogger under TAG, so they are printed only while EmojiLogger's debug flag is on. The shared
 * gson leaves null fields out of its output; only toJson builds a Gson that writes them.
 */
package com.pellalix.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * JSON工具类，提供JSON字符串和Java对象之间的转换方法。
 *
 * 该类基于Gson库实现，包含异常处理机制，解析或转换失败时不抛出异常。
 */
class JsonUtils {
    companion object {

        private val gson = Gson()
        private const val TAG = "JsonUtils"
        /**
         * 将JSON字符串转换为Java对象。
         *
         * @param json 待转换的JSON字符串
         * @param clazz 目标Java对象的Class类型
         * @return 转换后的Java对象，如果转换失败则返回null
         */
        fun <T> fromJson(json: String?, clazz: Class<T>): T? {
            // isNullOrBlank also catches whitespace-only text such as "  ", so those inputs return
            // null rather than reaching Gson.
            return if (json.isNullOrBlank()) {
                null
            } else {
                try {
                    gson.fromJson(json, clazz)
                } catch (e: JsonParseException) {
                    EmojiLogger.failure(TAG, "JSON解析失败: $json", e)
                    null
                } catch (e: Exception) {
                    EmojiLogger.failure(TAG, "JSON解析异常", e)
                    null
                }
            }
        }

        /**
         * 将JSON字符串转换为Java对象。
         *
         * @param json 待转换的JSON字符串
         * @param type 目标Java对象的Type类型
         * @return 转换后的Java对象，如果转换失败则返回null
         */
        fun <T> fromJson(json: String?, type: Type): T? {
            // T is taken from the call site and is not checked against type, so a mismatch shows
            // up only where the caller uses the result.
            return if (json.isNullOrBlank()) {
                null
            } else {
                try {
                    gson.fromJson(json, type)
                } catch (e: JsonParseException) {
                    EmojiLogger.failure(TAG, "JSON解析失败: $json", e)
                    null
                } catch (e: Exception) {
                    EmojiLogger.failure(TAG, "JSON解析异常", e)
                    null
                }
            }
        }

        /**
         * 将JSON字符串转换为Java对象List。
         *
         * @param json 待转换的JSON字符串
         * @param clazz 目标Java对象的Class类型
         * @return 转换后的Java对象List，如果转换失败则返回空List
         */
        fun <T> fromJsonToList(json: String?, clazz: Class<T>): List<T> {
            if (json.isNullOrBlank()) {
                return emptyList()
            }

            // Building List<clazz> as a full Type lets Gson create clazz elements; with the bare
            // List class, objects would come back as generic maps. Example: [{"a":1}] with Foo
            // gives a list holding one Foo.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            return try {
                // Gson returns null for the JSON text null, and the elvis turns that into an empty
                // list.
                gson.fromJson<List<T>>(json, type) ?: emptyList()
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析为List失败: $json", e)
                emptyList()
            }
        }

        /**
         * 将JSON字符串转换为Java对象Map
         *
         * @param json 待转换的JSON字符串
         * @param keyClass Map的键类型
         * @param valueClass Map的值类型
         * @return 转换后的Java对象Map，如果转换失败则返回空Map
         */
        fun <K, V> fromJsonToMap(json: String?, keyClass: Class<K>, valueClass: Class<V>): Map<K, V> {
            if (json.isNullOrBlank()) {
                return emptyMap()
            }

            // Gson turns each JSON property name into keyClass, so {"1":"x"} with Int keys gives a
            // map from 1 to "x".
            val type = TypeToken.getParameterized(Map::class.java, keyClass, valueClass).type
            return try {
                gson.fromJson<Map<K, V>>(json, type) ?: emptyMap()
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析为Map失败: $json", e)
                emptyMap()
            }
        }

        /**
         * 将Java对象转换为JSON字符串
         *
         * @param obj 待转换的Java对象
         * @return 转换后的JSON字符串，如果转换失败则返回null
         */
        fun listToJson(obj: Any?): String? {
            return if (obj == null) {
                null
            } else {
                try {
                    // The shared gson leaves out null fields: an object whose name is null becomes
                    // {} here.
                    gson.toJson(obj)
                } catch (e: Exception) {
                    EmojiLogger.failure(TAG, "转换对象到JSON失败", e)
                    null
                }
            }
        }

        /**
         * 将Java对象转换为JSON字符串，null字段也会被输出
         *
         * @param obj 待转换的Java对象
         * @return 转换后的JSON字符串，如果转换失败则返回null
         */
        fun toJson(obj: Any?): String? {
            return if (obj == null) {
                null
            } else {
                try {
                    // A new Gson with serializeNulls is built on each call, so the object whose
                    // name is null becomes {"name":null}.
                    GsonBuilder().serializeNulls().create().toJson(obj)
                } catch (e: Exception) {
                    EmojiLogger.failure(TAG, "转换对象到JSON失败", e)
                    null
                }
            }
        }

        /**
         * 安全地解析JSON字符串，如果解析失败则返回默认值
         *
         * @param json 待解析的JSON字符串
         * @param defaultValue 解析失败时返回的默认值
         * @param clazz 目标Java对象的Class类型
         * @return 解析后的Java对象或默认值
         */
        fun <T> parseJsonSafely(json: String?, defaultValue: T?, clazz: Class<T>): T? {
            return if (json.isNullOrBlank()) {
                defaultValue
            } else {
                try {
                    // Falls back to defaultValue in three cases: blank input, a null parse result,
                    // or any exception, which is logged with the input.
                    gson.fromJson(json, clazz) ?: defaultValue
                } catch (e: Exception) {
                    EmojiLogger.failure(TAG, "安全解析JSON失败: $json", e)
                    defaultValue
                }
            }
        }
    }
}
