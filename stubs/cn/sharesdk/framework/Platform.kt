// Plain stand-in for ShareSDK (not served by any registry): a share target known by its name.
package cn.sharesdk.framework

class Platform(val name: String)
