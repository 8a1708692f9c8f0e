// Plain stand-in for ShareSDK's WeChat friends platform (not served by any registry).
package cn.sharesdk.wechat.friends

object Wechat {
    const val NAME = "Wechat"
}
