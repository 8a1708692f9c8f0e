/*
 * Generic server reply: a payload in data, plus status, message and error fields.
 */
package com.galreren.ChongQingCommonCulture.Base

data class BaseResponse<T>(
    var data: T? = null,
    val status: String? = null,
    val msg: Any? = null,
    val errMsg:String?=null,
    val errCode:String?=null
) : BaseBean()//服务器返回数据类
