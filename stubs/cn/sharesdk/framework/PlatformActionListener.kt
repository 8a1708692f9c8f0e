// Plain stand-in for ShareSDK (not served by any registry): the outcome of a share.
package cn.sharesdk.framework

import java.util.HashMap

interface PlatformActionListener {
    fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?)
    fun onError(platform: Platform?, i: Int, throwable: Throwable?)
    fun onCancel(platform: Platform?, i: Int)
}
