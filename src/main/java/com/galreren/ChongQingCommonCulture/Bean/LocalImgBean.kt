/*
 * Named local image entry whose imgId defaults to -1.
 */
package com.galreren.ChongQingCommonCulture.Bean

import com.galreren.ChongQingCommonCulture.Base.BaseBean

data class LocalImgBean(val name:String="",val imgId:Int=-1):BaseBean()
