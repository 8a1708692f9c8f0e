package com.galreren.ChongQingCommonCulture.MVVM.ViewModel

import androidx.lifecycle.MutableLiveData

import com.galreren.ChongQingCommonCulture.Base.BaseViewModel
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean

class MainViewModel:BaseViewModel() {
    /**
     * Holds the bare bean, not a BaseResponse wrapper like HomePageViewModel.
     */
    val versionBean=MutableLiveData<AppVersionBean>()

    fun checkVersion(mobileType:String,versionNo:String){
    }
}
