/*
 * Asks CheckVersionModel for app version information and publishes the whole BaseResponse wrapper
 * through versionBean, while the inherited loadState moves to Loading, then Success or Fail.
 */
package com.galreren.ChongQingCommonCulture.MVVM.ViewModel

import androidx.lifecycle.MutableLiveData

import com.galreren.ChongQingCommonCulture.Base.BaseResponse
import com.galreren.ChongQingCommonCulture.Base.BaseViewModel
import com.galreren.ChongQingCommonCulture.Base.launch
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean
import com.galreren.ChongQingCommonCulture.MVVM.Model.CheckVersionModel
import com.galreren.ChongQingCommonCulture.Network.LoadState

import kotlinx.coroutines.async

class HomePageViewModel:BaseViewModel() {
    val versionBean=MutableLiveData<BaseResponse<AppVersionBean>>()

    fun checkVersion(machineCode:String,versionNo:String){
        launch({
            loadState.value=LoadState.Loading()
            // The async block is awaited at once, so the request runs in sequence. Success is set
            // only after versionBean holds the response, and a null error message falls back to a
            // fixed text.
            val response=async { CheckVersionModel.post(machineCode,versionNo) }.await()
            versionBean.value=response
            loadState.value=LoadState.Success()
        },{
            loadState.value=LoadState.Fail(it.message?:"网路异常，请稍后重试")
        })
    }
}
