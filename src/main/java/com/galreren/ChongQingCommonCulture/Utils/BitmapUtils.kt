package com.galreren.ChongQingCommonCulture.Utils

import android.graphics.Bitmap
import com.galreren.ChongQingCommonCulture.Application.GlobalConsts
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    /**
     * 绝对地址原样使用，相对地址拼到图片服务器 GlobalConsts.IMG_IP 下
     */
    fun checkImgUrl(url: String?): String {
        val imgUrl = url ?: ""
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            return imgUrl
        }
        return GlobalConsts.IMG_IP + imgUrl.trimStart('/')
    }

    @Throws(IOException::class)
    fun save(bitmap: Bitmap, file: File) {
        val dir = file.parentFile
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw IOException("cannot create $dir")
        }
        FileOutputStream(file).use {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                throw IOException("cannot write $file")
            }
        }
    }
}
