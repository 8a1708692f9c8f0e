package com.galreren.flutter_CloudStation.util

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * 同意隐私协议之前不让任何代码读到真实的 WiFi MAC 地址：把 WifiManager 的系统服务换成代理，
 * getConnectionInfo 返回的 WifiInfo 的 MAC 改成 Android 的匿名占位地址，closeHookMacAddress 还原。
 * 系统不允许反射这些隐藏成员时（Android 9 以上的限制）不挂钩子，那时系统本身只给占位地址。
 */
object HookMacAddressUtils {
    private const val TAG = "HookMacAddressUtils"
    const val PLACEHOLDER_MAC = "02:00:00:00:00:00"

    private var wifiManager: WifiManager? = null
    private var realService: Any? = null

    private fun serviceField(): Field =
        WifiManager::class.java.getDeclaredField("mService").apply { isAccessible = true }

    fun hookMacAddress(context: Context) {
        if (realService != null) return
        try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val field = serviceField()
            val service = field.get(manager) ?: return
            val serviceInterface = Class.forName("android.net.wifi.IWifiManager")
            val proxy = Proxy.newProxyInstance(serviceInterface.classLoader, arrayOf(serviceInterface)) { _, method, args ->
                val result = try {
                    method.invoke(service, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                if (result is WifiInfo) {
                    WifiInfo::class.java.getDeclaredMethod("setMacAddress", String::class.java)
                        .apply { isAccessible = true }.invoke(result, PLACEHOLDER_MAC)
                }
                result
            }
            field.set(manager, proxy)
            wifiManager = manager
            realService = service
        } catch (e: ReflectiveOperationException) {
            Log.w(TAG, "hookMacAddress: $e")
        }
    }

    fun closeHookMacAddress() {
        val manager = wifiManager ?: return
        try {
            serviceField().set(manager, realService)
        } catch (e: ReflectiveOperationException) {
            Log.w(TAG, "closeHookMacAddress: $e")
        }
        wifiManager = null
        realService = null
    }
}
