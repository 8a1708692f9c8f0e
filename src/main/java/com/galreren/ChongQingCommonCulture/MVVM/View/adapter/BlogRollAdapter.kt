/*
 * Shows each LinkBean's icon in an image view, with an optional loop mode for endless scrolling.
 * When loop mode is on, the adapter reports a near-unlimited item count and wraps every position
 * back onto the real data with a modulo. Item lookup and view-type lookup both use this wrapping.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galreren.ChongQingCommonCulture.Bean.LinkBean
import com.galreren.ChongQingCommonCulture.R

class BlogRollAdapter(layoutResId: Int, data: MutableList<LinkBean>) :
    BaseQuickAdapter<LinkBean, BaseViewHolder>(layoutResId, data) {
    private var isCanLoop = false

    override fun convert(holder: BaseViewHolder, item: LinkBean) {
        holder.setImageResource(R.id.img_iv, item.iconId)
    }

    /**
     * In loop mode the count is Integer.MAX_VALUE, so the list can keep scrolling past its real
     * end.
     */
    override fun getItemCount(): Int {
        return if (isCanLoop) {
            Integer.MAX_VALUE
        } else {
            super.getItemCount()
        }
    }

    /**
     * Wraps the position onto the data; with 4 items, position 9 maps to index 1.
     */
    override fun getItem(position: Int): LinkBean {
        return if (isCanLoop) {
            data[position % data.size]
        } else {
            super.getItem(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isCanLoop) {
            // Wraps over headers plus data, and is raised to at least 1 so the modulo never
            // divides by zero.
            var itemViewType = headerLayoutCount + data.size
            itemViewType = if (itemViewType <= 0) 1 else itemViewType
            super.getItemViewType(position % itemViewType)
        } else {
            super.getItemViewType(position)
        }
    }

    fun setCanLoop(canLoop: Boolean) {
        isCanLoop = canLoop
    }
}
