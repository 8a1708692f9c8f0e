/*
 * Base for data models: holds a NetWorkManager from its builder, offers helpers that read JSON
 * fields, format numbers and fill maps, and can stop connections.
 */
package com.galreren.ChongQingCommonCulture.Base

import android.util.Log
import com.sun3d.culturalsampleMVC.network.NetWorkManager
import org.json.JSONException
import org.json.JSONObject

open class BaseModel {
    var networkManager: NetWorkManager? = NetWorkManager.builder()
    open var TAG=javaClass.name

    //解析json字符串
    protected fun getString(json: JSONObject?, key: String?): String?{
        var value = ""
        try {
            if (json == null || key == null)
                return null

            if (json.has(key) && !json.isNull(key)) {
                value = json.getString(key)
            }

        } catch (e: JSONException) {
            Log.d("解析json错误", "key:$key")
            e.printStackTrace()
        }

        return value
    }

    /**
     * Truncates the value and pads it to two digits: "7.9" gives "07" and "12.0" gives "12".
     * Non-numeric text throws NumberFormatException.
     */
    fun getInteger(jsonString: String?): String {
        if (jsonString == null || jsonString == "" || jsonString == "null")
            return "0"

        val doub = jsonString.toDouble()
        val result = doub.toInt()
        var str = "$result"
        if (str.length == 1)
            str = "0$str"
        return str
    }

    /**
     * Skips null values, so any existing entry under that key is kept.
     */
    fun putMap(map: MutableMap<String, String>, key: String, value: String?) {
        if (value != null)
            map.put(key, value)
    }

    /**
     * 关闭网路连接
     */
    fun connectionStop() {
        // Calls the static stop only when this model holds a manager.
        if (networkManager != null) {
            NetWorkManager.connectionStop()
        }
    }
}
