/*
 * Binds each LinkBean to a grid cell by setting its icon image and its name text in the item
 * layout.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galreren.ChongQingCommonCulture.Bean.LinkBean
import com.galreren.ChongQingCommonCulture.R

class IconNameAdapter(layoutResId: Int, data: MutableList<LinkBean>) :
    BaseQuickAdapter<LinkBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LinkBean) {
        holder.setImageResource(R.id.icon_iv, item.iconId)
            .setText(R.id.name_tv, item.name)
    }
}
