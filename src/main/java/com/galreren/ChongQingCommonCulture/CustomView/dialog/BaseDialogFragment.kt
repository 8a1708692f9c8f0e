package com.galreren.ChongQingCommonCulture.CustomView.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 所有DialogFragment的基类：布局创建后依次调用 initData、initView、setListener
 */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun initView(view: View)

    open fun setListener() {}

    /** 返回键能否关闭 */
    open fun setCancel(): Boolean = true

    /** 点击外部能否关闭 */
    open fun setCancelOnTouchOutside(): Boolean = true

    abstract fun setWidth(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(arguments)
        initView(view)
        setListener()
    }

    override fun onStart() {
        super.onStart()
        isCancelable = setCancel()
        dialog?.setCanceledOnTouchOutside(setCancelOnTouchOutside())
        dialog?.window?.setLayout(setWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
