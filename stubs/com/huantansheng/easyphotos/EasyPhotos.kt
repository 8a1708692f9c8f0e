// Stand-in for EasyPhotos (not served by any registry): builders that start EasyPhotosActivity, which
// answers the caller's onActivityResult with the photos under "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.engine.ImageEngine

object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    /** The engine of the album that was started last; an engine does not fit in an Intent. */
    internal var imageEngine: ImageEngine? = null

    fun createCamera(activity: Activity) = Builder(activity, true)

    fun createAlbum(activity: Activity, isShowCamera: Boolean, imageEngine: ImageEngine): Builder {
        this.imageEngine = imageEngine
        return Builder(activity, false)
    }

    class Builder(private val activity: Activity, private val camera: Boolean) {
        private var authority: String? = null
        private var count = 1

        fun setFileProviderAuthority(authority: String) = apply { this.authority = authority }

        fun setCount(count: Int) = apply { this.count = count }

        fun start(requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, EasyPhotosActivity::class.java)
                    .putExtra("camera", camera)
                    .putExtra("authority", authority)
                    .putExtra("count", count),
                requestCode
            )
        }
    }
}
