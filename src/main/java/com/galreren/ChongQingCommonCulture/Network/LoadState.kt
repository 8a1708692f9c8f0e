/*
 * Three load states, each carrying a message; only Fail requires one.
 */
package com.galreren.ChongQingCommonCulture.Network

sealed class LoadState(val msg:String) {
    class Loading(msg:String = ""):LoadState(msg)
    class Success(msg:String = ""):LoadState(msg)
    class Fail(msg:String):LoadState(msg)
}
