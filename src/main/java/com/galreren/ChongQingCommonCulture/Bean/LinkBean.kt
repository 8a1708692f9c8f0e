/*
 * Immutable link entry; only iconId lacks a default, so it must always be given.
 */
package com.galreren.ChongQingCommonCulture.Bean

import com.galreren.ChongQingCommonCulture.Base.BaseBean

data class LinkBean(
    val name:String="",
    val iconId:Int,
    val linkUrl:String="",
    val imgList:List<LocalImgBean>?=null,
    val type:Int=0,
    val doType:Int=1
):BaseBean()
