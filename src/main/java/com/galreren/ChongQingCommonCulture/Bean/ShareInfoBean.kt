/*
 * Mutable share payload; text fields default to empty strings but accept null, and the optional
 * bitmap starts as null.
 */
package com.galreren.ChongQingCommonCulture.Bean

import android.graphics.Bitmap
import com.galreren.ChongQingCommonCulture.Base.BaseBean

data class ShareInfoBean(
    var imgUrl : String? = "",
    var title : String? = "",
    var link : String? = "",
    var desc : String? = "",
    var platform : String? = "",
    var addIntegral : String? = "",
    var bitmap : Bitmap? = null
):BaseBean()
