// Stand-in for the maker's network library (not served by any registry): the connection state from the
// ConnectivityManager of the app's context.
package com.sun3d.culturalsampleMVC.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.galreren.ChongQingCommonCulture.Application.MyApplication

object NetUtil {
    private val activeNetwork: NetworkInfo?
        get() = (MyApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
            ?.activeNetworkInfo

    val isNetworkConnected: Boolean
        get() = activeNetwork?.isConnected == true

    val isWifiConnected: Boolean
        get() = activeNetwork?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true
}
