/*
 * Mutable holder for app version update data; every field is nullable and starts as null except
 * updateType, which defaults to 0.
 */
package com.galreren.ChongQingCommonCulture.Bean

import com.galreren.ChongQingCommonCulture.Base.BaseBean

class AppVersionBean : BaseBean() {

    var msg: String? = null
    var updateType: Int? = 0
    var machineCode: String? = null
    var machineType: Int? = null
    var shopProvince: String? = null
    var venueId: String? = null
    var updateLink: String? = null
    var updateDescription: String? = null
    var versionNo:String?=null
}
