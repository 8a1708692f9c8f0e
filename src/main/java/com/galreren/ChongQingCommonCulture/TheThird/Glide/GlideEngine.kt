package com.galreren.ChongQingCommonCulture.TheThird.Glide

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * EasyPhotos 的图片加载引擎，用 Glide 加载
 */
class GlideEngine private constructor() : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        fun get(): GlideEngine = instance
    }
}
