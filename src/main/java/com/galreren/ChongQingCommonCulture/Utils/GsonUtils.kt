package com.galreren.ChongQingCommonCulture.Utils

import com.google.gson.Gson
import com.google.gson.JsonParser

object GsonUtils {
    private val gson = Gson()

    /**
     * evaluateJavascript 返回的是 JSON 编码的值：对象原样返回；字符串里装的 JSON 解开引号和转义；JS 的 null 变成 "{}"
     */
    fun string2Json(value: String?): String {
        val element = JsonParser().parse(value ?: "null")
        return when {
            element.isJsonNull -> "{}"
            element.isJsonPrimitive && element.asJsonPrimitive.isString -> element.asString
            else -> element.toString()
        }
    }

    fun <T> gsonToBean(json: String, cls: Class<T>): T = gson.fromJson(json, cls)
}
