// Stand-in for EasyPhotos (not served by any registry): one photo taken or picked, by its file path.
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

class Photo(val path: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel) = Photo(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
