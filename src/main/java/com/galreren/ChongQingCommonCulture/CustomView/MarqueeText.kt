package com.galreren.ChongQingCommonCulture.CustomView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯标题：单行，过长时滚动显示
 */
class MarqueeText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /** 始终当作有焦点，跑马灯才会滚动 */
    override fun isFocused(): Boolean = true
}
