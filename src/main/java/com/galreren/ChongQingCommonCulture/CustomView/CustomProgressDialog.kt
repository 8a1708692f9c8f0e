package com.galreren.ChongQingCommonCulture.CustomView

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 加载中对话框：一个转圈的进度条
 */
class CustomProgressDialog(context: Context) : Dialog(context) {
    companion object {
        fun createDialog(context: Context): CustomProgressDialog {
            val dialog = CustomProgressDialog(context)
            dialog.setContentView(ProgressBar(context))
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
