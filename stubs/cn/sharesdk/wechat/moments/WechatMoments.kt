// Plain stand-in for ShareSDK's WeChat Moments platform (not served by any registry).
package cn.sharesdk.wechat.moments

object WechatMoments {
    const val NAME = "WechatMoments"
}
