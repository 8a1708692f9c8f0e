/*
 * Sends a version check to the server. post puts the machine code and version string into a map
 * and turns it into JSON with Gson. It wraps that JSON with BaseRequestBody and calls the Retrofit
 * service. The POST result comes back as a BaseResponse holding an AppVersionBean.
 */
package com.galreren.ChongQingCommonCulture.MVVM.Model

import com.galreren.ChongQingCommonCulture.Base.BaseModel
import com.galreren.ChongQingCommonCulture.Base.BaseResponse
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean
import com.galreren.ChongQingCommonCulture.Network.BaseRequestBody
import com.google.gson.Gson
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

//检查新版本
object CheckVersionModel : BaseModel() {

    //检查版本的接口
    interface App_CheckVersionService {
        @POST("/why/machineInfo/checkMachineInfo")
        //获取版本更新
        suspend fun checkVersion(@Body jsonBody: RequestBody): BaseResponse<AppVersionBean>
    }

    //获取接口
    val apiService =
        networkManager!!.getRetrofit("http://api-server.example")
            .create(App_CheckVersionService::class.java)

    //检查新版本数据获取
    suspend fun post(machineCode:String,versionNo: String): BaseResponse<AppVersionBean> {
        val params: MutableMap<String, String> = HashMap()
        params["machineCode"] = machineCode
        params["versionNo"] = versionNo
        // Gson writes the map as one flat object with the keys machineCode and versionNo; HashMap
        // does not fix the key order.
        val strEntity: String = Gson().toJson(params)
        val body = BaseRequestBody.create(strEntity)
        return apiService.checkVersion(body)
    }

}
