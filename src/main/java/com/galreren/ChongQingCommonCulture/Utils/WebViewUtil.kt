package com.galreren.ChongQingCommonCulture.Utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object WebViewUtil {
    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /**
     * http(s) 由 WebView 自己加载，返回 true；其他协议（tel:、mailto:、应用自己的协议）交给系统处理，返回 false
     */
    fun getUrlMatcher(activity: Activity, url: String): Boolean {
        if (isWebUrl(url)) {
            return true
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            LogUtil.makeLog("WebViewUtil", "no app for $url")
        }
        return false
    }

    /**
     * 网页（http、https）才显示分享按钮
     */
    fun getUrlToDo(activity: Activity, url: String): Boolean = isWebUrl(url)
}
