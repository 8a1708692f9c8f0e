/*
 * ViewPager whose swipe paging is off by default and switched by setPagingEnabled; while off it
 * neither handles nor intercepts touches.
 */
package com.galreren.ChongQingCommonCulture.CustomView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var touchEnabled = false


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, short-circuiting skips the parent handler and returns false, leaving the
        // event unconsumed.
        return touchEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (touchEnabled) super.onInterceptTouchEvent(event) else false
    }


    fun setPagingEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
