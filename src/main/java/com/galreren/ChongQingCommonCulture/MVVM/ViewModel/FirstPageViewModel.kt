/*
 * Asks the server about the app version and publishes both the reply and the request state as
 * LiveData. checkVersion sets loadState to Loading, waits for CheckVersionModel.post, stores the
 * reply in versionBean, and then sets Success. If the request fails, loadState becomes Fail with
 * an error message.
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

class FirstPageViewModel : BaseViewModel() {
    val versionBean = MutableLiveData<BaseResponse<AppVersionBean>>()

    fun checkVersion(machineCode: String, versionNo: String) {
        launch({
            loadState.value = LoadState.Loading()
            //发起请求
            val model = async { CheckVersionModel.post(machineCode,versionNo) }
            // The reply is stored before Success is set, so loadState observers already find the
            // data in versionBean.
            versionBean.value = model.await()
            loadState.value = LoadState.Success()
        }, {
            // If the exception has no message, a fixed Chinese network-error text is used instead.
            val err = it.message?: "网路异常，请稍后重试"
            loadState.value = LoadState.Fail(err)})
    }
}
