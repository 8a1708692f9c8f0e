/*
 * Pull-to-refresh header for SwipeToLoadLayout that inflates its layout into itself and shows the
 * refresh state in one text label. Each constructor calls init, which fills the lateinit fields
 * before the layout can invoke any trigger callback. The layout drives the callbacks as the
 * gesture progresses; each one except onMove replaces the label text with a status word, and
 * onMove only logs.
 */
package com.galreren.ChongQingCommonCulture.CustomView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger
import com.aspsine.swipetoloadlayout.SwipeTrigger
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.LogUtil

class CustomRefreshView : LinearLayout,SwipeRefreshTrigger,SwipeTrigger{
    private lateinit var view: View
    private lateinit var refreshTv: TextView
    private lateinit var lp: LayoutParams

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Must run from every constructor: refreshTv is lateinit, so a callback arriving before init
     * would throw UninitializedPropertyAccessException.
     */
    private fun init() {
        lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity= Gravity.CENTER
        // Inflated with a null root, so the XML root's own layout params are dropped; lp supplies
        // full width, wrap-content height and centered gravity instead.
        view = View.inflate(context, R.layout.applayout_custom_swipehead,null)
        addView(view,lp)
        refreshTv = view.findViewById(R.id.refresh_tv)
    }

    override fun onRefresh() {
       refreshTv.text = "正在刷新"
    }

    override fun onPrepare() {
        refreshTv.text = "准备"
    }

    /**
     * Only logs the scroll distance and both flags; the label stays unchanged while dragging.
     */
    override fun onMove(yScrolled: Int, isCompleteb: Boolean, isComplete: Boolean) {
        LogUtil.makeLog("下拉刷新","yScrolled:"+yScrolled+" isCompleteb:"+isCompleteb+" isComplete:"+isComplete)
    }

    override fun onRelease() {
        refreshTv.text = "正在释放"
    }

    override fun onComplete() {
        refreshTv.text = "完成"
    }

    override fun onReset() {
        refreshTv.text = "重置"
    }

}
