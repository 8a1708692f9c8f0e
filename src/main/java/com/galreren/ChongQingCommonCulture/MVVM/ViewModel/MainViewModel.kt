/*
 * Runs the same version check as HomePageViewModel, but keeps only the response's data field as an
 * AppVersionBean. The inherited loadState reports Loading, then Success or Fail.
 */
package com.galreren.ChongQingCommonCulture.MVVM.ViewModel

import androidx.lifecycle.MutableLiveData

import com.galreren.ChongQingCommonCulture.Base.BaseViewModel
import com.galreren.ChongQingCommonCulture.Base.launch
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean
import com.galreren.ChongQingCommonCulture.MVVM.Model.CheckVersionModel
import com.galreren.ChongQingCommonCulture.Network.LoadState

class MainViewModel:BaseViewModel() {
    val versionBean=MutableLiveData<AppVersionBean>()

    fun checkVersion(mobileType:String,versionNo:String){
        launch({
            loadState.value=LoadState.Loading()
            // mobileType goes where the other view model passes a machine code. If post throws,
            // this assignment and the Success update are both skipped.
            versionBean.value=CheckVersionModel.post(mobileType,versionNo).data
            loadState.value=LoadState.Success()
        },{
            loadState.value=LoadState.Fail(it.message?:"网路异常，请稍后重试")
        })
    }
}
