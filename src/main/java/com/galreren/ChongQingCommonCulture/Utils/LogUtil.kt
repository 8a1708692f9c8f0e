package com.galreren.ChongQingCommonCulture.Utils

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.galreren.ChongQingCommonCulture.Application.MyApplication

object LogUtil {
    fun makeLog(tag: String, msg: String) {
        if (MyApplication.isDebug) {
            Log.d(tag, msg)
        }
    }

    /**
     * 测试用提示，只在调试版显示
     */
    fun makeTestToast(context: Context, msg: String) {
        if (MyApplication.isDebug) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
