// Plain stand-in for ShareSDK's one-key share (not served by any registry): show() hands what it was
// given to the system as an ACTION_SEND share (the image through the app's FileProvider) and reports
// onComplete to the callback.
package cn.sharesdk.onekeyshare

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import java.io.File
import java.util.HashMap

class OnekeyShare {
    private var platform: String? = null
    private var title: String? = null
    private var titleUrl: String? = null
    private var text: String? = null
    private var imagePath: String? = null
    private var url: String? = null
    private var callback: PlatformActionListener? = null

    fun setPlatform(platform: String) { this.platform = platform }
    /** The stand-in signs in to no platform, so it has no single sign-on to turn off. */
    fun disableSSOWhenAuthorize() {}
    fun setTitle(title: String?) { this.title = title }
    fun setTitleUrl(titleUrl: String?) { this.titleUrl = titleUrl }
    fun setText(text: String?) { this.text = text }
    fun setImagePath(imagePath: String?) { this.imagePath = imagePath }
    fun setUrl(url: String?) { this.url = url }
    fun setCallback(callback: PlatformActionListener?) { this.callback = callback }

    fun show(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, text, url ?: titleUrl).joinToString("\n"))
            .putExtra("platform", platform)
            .setType("text/plain")
        val image = imagePath?.let { File(it) }
        val authority = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
            .providers?.firstOrNull { it.name == FileProvider::class.java.name }?.authority
        if (image != null && image.exists() && authority != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, image))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .type = "image/*"
        }
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback?.onComplete(Platform(platform ?: ""), 0, HashMap())
    }
}
