/*
 * Launches block in viewModelScope, routing uncaught exceptions to onError via a
 * CoroutineExceptionHandler and calling onComplete however the block ends.
 */
package com.galreren.ChongQingCommonCulture.Base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
    加载：viewModelScope.launch { }
    异常：viewModelScope.launch(CoroutineExceptionHandler{ _, throwable -> }
 */
fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
) {
    viewModelScope.launch(CoroutineExceptionHandler{ _, throwable ->
        onError.invoke(throwable)
    }) {
        try {
            block()
        }finally {
            // Runs before the handler, so onComplete precedes onError; cancellation reaches here
            // but not onError.
            onComplete.invoke()
        }
    }
}
