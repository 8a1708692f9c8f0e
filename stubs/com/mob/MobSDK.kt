// Plain stand-in for the MobSDK share service (not served by any registry): it keeps the context it is
// started with and whether the user granted the privacy policy.
package com.mob

import android.content.Context

object MobSDK {
    var context: Context? = null
        private set
    var isPolicyGranted = false
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun submitPolicyGrantResult(granted: Boolean, callback: Any?) {
        isPolicyGranted = granted
    }
}
