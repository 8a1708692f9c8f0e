/*
 * Shows a download progress dialog that neither back nor an outside touch can close, with its bar
 * set to half the screen width. A caller updates it through setters for the bar's maximum, its
 * progress and the file name. Each setter finds its view through requireView, so it works only
 * while the dialog's view exists. The layout, width and cancel behaviour are supplied through the
 * hooks overridden from BaseDialogFragment.
 */
package com.galreren.ChongQingCommonCulture.CustomView.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.galreren.ChongQingCommonCulture.R

/**
 * 下载文件Dialogfragment
 */

class DownloadDialog : BaseDialogFragment() {
    companion object {
        //获取实例
        fun newInstance(): DownloadDialog {
            return DownloadDialog()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_download
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View) {
        //设置ProgressBar的宽度为屏幕的二分之一
        val screenWidth = resources.displayMetrics.widthPixels
        val layoutParams = requireView().findViewById<ProgressBar>(R.id.pb).layoutParams
        // On a 1080-pixel-wide screen this gives a 540-pixel bar; toInt truncates any fraction
        // toward zero.
        layoutParams.width = (screenWidth * 0.5).toInt()
        // The changed params are assigned back so the bar picks up the new width.
        requireView().findViewById<ProgressBar>(R.id.pb).layoutParams = layoutParams
    }

    /**
     * 设置ProgressBar进度最大
     *
     * @param max Int
     */
    fun setPBMax(max: Int) {
        requireView().findViewById<ProgressBar>(R.id.pb).max = max
    }

    /**
     * 设置ProgressBar进度
     *
     * @param progress Int
     */
    fun setPBProgress(progress: Int) {
        requireView().findViewById<ProgressBar>(R.id.pb).progress = progress
    }

    /**
     * 设置正在下载的文件名
     *
     * @param title String
     */
    fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.title_tv).text = title
    }

    /**
     * Both hooks return false, and nothing in this class calls dismiss, so closing the dialog is
     * left to whoever holds it.
     */
    override fun setCancel(): Boolean = false

    override fun setCancelOnTouchOutside(): Boolean = false

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
