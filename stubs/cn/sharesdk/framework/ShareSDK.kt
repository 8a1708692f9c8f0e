// Plain stand-in for ShareSDK (not served by any registry).
package cn.sharesdk.framework

object ShareSDK {
    fun getPlatform(name: String): Platform = Platform(name)
}
