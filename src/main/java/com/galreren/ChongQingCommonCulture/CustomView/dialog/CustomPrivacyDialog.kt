package com.galreren.ChongQingCommonCulture.CustomView.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galreren.ChongQingCommonCulture.Application.GlobalConsts

/**
 * 隐私协议提醒对话框
 */
class CustomPrivacyDialog(context: Context) : AlertDialog(context) {

    class Builder(private val context: Context) {
        private var title: String = ""
        private var positiveText: String = ""
        private var negativeText: String = ""
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun create(): CustomPrivacyDialog {
            val dialog = CustomPrivacyDialog(context)
            dialog.setTitle(title)
            dialog.setMessage(
                "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请仔细阅读《隐私政策》：" +
                    "${GlobalConsts.httpUrl_Privacy}\n点击“$positiveText”即表示您已阅读并同意。"
            )
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener)
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener)
            return dialog
        }
    }
}
