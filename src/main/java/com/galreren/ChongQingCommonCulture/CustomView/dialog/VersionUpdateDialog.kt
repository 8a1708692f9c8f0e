/*
 * Presents an app update prompt built from an AppVersionBean passed in the arguments, and reports
 * the user's choice to the host through OnUpdateListener. initData decides whether the update is
 * forced. That flag sets the cancel button's label, whether back or an outside touch may close the
 * dialog, and whether each button dismisses the dialog or only notifies the host. The listener is
 * taken from the context in onAttach and cleared in onDetach, so callbacks reach the host only
 * while the dialog is attached.
 */
package com.galreren.ChongQingCommonCulture.CustomView.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.LogUtil

/**
 * 版本信息更新
 *
 * 使用该类时，要求所在的Context实现
 * {@link VersionUpdateDialog.OnUpdateListener}
 */

class VersionUpdateDialog : BaseDialogFragment() {
    private var mAppVersionBean: AppVersionBean? = null
    /**
     * True only when updateType is 2, as set in initData.
     */
    private var mIsForce = false

    /**
     * Stays null when the host context does not implement the interface, and every call goes
     * through ?., so clicks then notify nobody.
     */
    private var mOnUpdateListener: OnUpdateListener? = null

    interface OnUpdateListener {
        /**
         * 回调方法
         *
         * @param type Int 0 强制更新时点击“退出”按钮，1 更新下载地址
         * @param url String 更新下载地址
         */
        fun onUpdate(type: Int, url: String = "")
    }

    companion object {
        fun newInstance(appVersionBean: AppVersionBean): VersionUpdateDialog {
            val dialog = VersionUpdateDialog()
            val bundle = Bundle()
            bundle.putSerializable("dialog_content", appVersionBean)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_version_update
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            mAppVersionBean = bundle.getSerializable("dialog_content") as AppVersionBean
        }
        if (mAppVersionBean != null) {
            // A null updateType counts as 0, so the update is treated as optional.
            val updateType = mAppVersionBean!!.updateType ?: 0
            mIsForce = updateType == 2
        } else {
            // Without a bean there is nothing to show, so the dialog closes itself.
            dismiss()
        }
    }

    override fun initView(view: View) {
        //设置TextView宽度为屏幕的四分之一
        val screenWidth = resources.displayMetrics.widthPixels
        val layoutParams = requireView().findViewById<TextView>(R.id.info_tv).layoutParams
        // On a 1080-pixel-wide screen this gives a 270-pixel-wide description box.
        layoutParams.width = (screenWidth * 0.25).toInt()
        requireView().findViewById<TextView>(R.id.info_tv).layoutParams = layoutParams
        //设置TextView滚动
        requireView().findViewById<TextView>(R.id.info_tv).movementMethod = ScrollingMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.info_tv).text = mAppVersionBean!!.updateDescription
        if (mIsForce) {
            //如果是强制更新，取消按钮设为退出按钮
            requireView().findViewById<Button>(R.id.cancel_btn).text = getString(R.string.exit)
        } else {
            requireView().findViewById<Button>(R.id.cancel_btn).text = getString(R.string.cancel)
        }
    }

    override fun setListener() {
        // A missing or empty link only dismisses the dialog. Otherwise the host receives type 1
        // with the link. After that, an optional update is dismissed, but a forced one stays open
        // until the host acts.
        requireView().findViewById<Button>(R.id.sure_btn).setOnClickListener {
            val url = mAppVersionBean!!.updateLink
            if (url.isNullOrEmpty()) {
                dismiss()
            } else {
                mOnUpdateListener?.onUpdate(1, url)
            }

            if (!mIsForce) {
                dismiss()
            }
        }

        requireView().findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            // In forced mode the button reads as exit and sends type 0, leaving closing to the
            // host. Otherwise it simply dismisses.
            if (mIsForce) {
                mOnUpdateListener?.onUpdate(0)
            } else {
                dismiss()
            }
        }
    }

    /**
     * Both hooks read mIsForce at call time, so they reflect a forced update only once initData
     * has set the flag.
     */
    override fun setCancel(): Boolean {
        return !mIsForce
    }

    override fun setCancelOnTouchOutside(): Boolean {
        return !mIsForce
    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnUpdateListener) {
            mOnUpdateListener = context
        } else {
            LogUtil.makeLog("VersionUpdateDialog", "not implement OnUpdateListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnUpdateListener = null
    }
}
