/*
 * Base view model whose loadState BaseActivity observes to show or hide loading and to toast
 * failures.
 */
package com.galreren.ChongQingCommonCulture.Base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galreren.ChongQingCommonCulture.Network.LoadState

/**
 * 项目中所有VM应继承于BaseViewModel
 */
open class BaseViewModel : ViewModel() {
    val loadState = MutableLiveData<LoadState>()
}
