// Stand-in for EasyPhotos (not served by any registry): how the album shows a picked photo.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
}
