/*
 * Bridge whose @JavascriptInterface methods let page scripts in the WebView read device, network
 * and user data, and save user data. Scripts can also open a new WebViewActivity or change the
 * title and share button. WebView calls these methods off the UI thread, so view changes are sent
 * as messages to handler. The handler runs them on the looper of the thread that built this
 * object.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.Bean.UserBean
import com.galreren.ChongQingCommonCulture.CustomView.MarqueeText
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.GsonUtils
import com.google.gson.Gson
import com.sun3d.culturalsampleMVC.network.NetUtil
import org.json.JSONObject
import android.content.Intent

class NativeJavascriptInterface(private val context: WebViewActivity?, private val web_view: WebView) {
    private val TAG = "JavascriptInterface_new"

    @JavascriptInterface
    fun getDeviceInfo(): String{
        var jsonObject = JSONObject()
        try{
            jsonObject.put("platform", "android")
            // If getVersion is null, the thrown exception is caught below and the JSON is returned
            // with only the fields put before it.
            jsonObject.put("appVersion", "v"+ MyApplication.getVersion()!!)
            jsonObject.put("sysVersion", Build.VERSION.RELEASE)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    @JavascriptInterface
    fun currentNetworkState(): Int{
        // Returns 1 for Wi-Fi, 2 for another connection and 0 for none; Wi-Fi is tested first, so
        // it takes priority over the general check.
        val status: Int
        if (NetUtil.isWifiConnected) {
            status = 1;
        } else if(NetUtil.isNetworkConnected){
            status = 2;
        }else{
            status = 0
        }
        Log.i(TAG,"currentNetworkState==  $status")
        return status
    }

    @JavascriptInterface
    fun appsdk_getUserInfo(): String{
        Log.i(TAG,"appsdk_getUserInfo==  ")
        // When logged out, an empty object {} is returned rather than null.
        return if (MyApplication.islogin()) Gson().toJson(MyApplication.getUserinfo()) else JSONObject().toString()
    }

    @JavascriptInterface
    fun sendUserInfoToApp(jsonStr: String){
        Log.i(TAG,"sendUserInfoToApp==  $jsonStr")
        MyApplication.putPref(GsonUtils.gsonToBean(jsonStr, UserBean::class.java))
    }

    @JavascriptInterface
    fun accessDetailPageByApp(url: String){
        val i  = Intent()
        i.setClass(context!!, WebViewActivity::class.java)
        val b = Bundle()
        b.putString("url", url)
        i.putExtras(b)
        context.startActivity(i)
    }

    @JavascriptInterface
    fun changeNavTitle(navTitle: String){
        Log.i(TAG,"changeNavTitle==  $navTitle")
        var msg = Message()
        msg.obj = navTitle
        msg.what = 1
        handler.sendMessage(msg)
    }

    @JavascriptInterface
    fun setAppShareButtonStatus(isShow: Boolean){
        if(isShow){
            handler.sendEmptyMessage(2)
        }else{
            handler.sendEmptyMessage(3)
        }
    }

    /**
     * Message codes: 1 sets toolbar_title_tv to the string in obj, and 2 shows or 3 hides the
     * share button through dynamicShareStatus. Looper.myLooper must be the UI thread's looper for
     * these view updates.
     */
    var handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1->{
                    context?.findViewById<MarqueeText>(R.id.toolbar_title_tv)?.text = msg.obj as String
                }
                2 -> context?.dynamicShareStatus(true)
                3 -> context?.dynamicShareStatus(false)
            }
        }
    }
}
