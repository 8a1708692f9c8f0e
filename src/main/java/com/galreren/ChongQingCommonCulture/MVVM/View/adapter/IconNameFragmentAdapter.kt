/*
 * Splits a LinkBean list into ViewPager2 pages of six items each. Each page is an IconNameFragment
 * built from a copied slice of the list.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galreren.ChongQingCommonCulture.Bean.LinkBean
import com.galreren.ChongQingCommonCulture.MVVM.View.fragment.IconNameFragment

class IconNameFragmentAdapter(fragmentActivity: FragmentActivity, list: MutableList<LinkBean>) :
    FragmentStateAdapter(fragmentActivity) {

    private var mList: MutableList<LinkBean> = list

    companion object {
        private const val PAGE_COUNT = 6
    }

    override fun getItemCount(): Int {
        // Ceiling division: 13 items give 2 full pages plus 1 partial page, so 3 pages; an empty
        // list gives 0.
        return if (mList.size % PAGE_COUNT > 0) mList.size / PAGE_COUNT + 1 else mList.size / PAGE_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        val start = position * PAGE_COUNT
        // The last page ends at the list size; on page 2 of 13 items the slice is 12 until 13, so
        // it holds one item.
        val end = if ((position + 1) * PAGE_COUNT > mList.size) mList.size else (position + 1) * PAGE_COUNT
        return IconNameFragment.newInstance(mList.subList(start, end).toMutableList())
    }
}
