/*
 * Shows one page of LinkBeans as a three-column grid and reports taps to the host activity.
 * newInstance stores the list in the arguments Bundle, and onCreate reads it back into mList.
 * onViewCreated then builds the grid, whose adapter shares mList. The host is taken as the
 * selection listener in onAttach and released in onDetach, so taps reach it only while the
 * fragment is attached.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galreren.ChongQingCommonCulture.Base.BaseFragment
import com.galreren.ChongQingCommonCulture.Base.BaseViewModel
import com.galreren.ChongQingCommonCulture.Bean.LinkBean
import com.galreren.ChongQingCommonCulture.MVVM.View.adapter.IconNameAdapter
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.IconNameViewModel
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.LogUtil

class IconNameFragment : BaseFragment() {
    /**
     * Cached root view, so onCreateView inflates the layout only once for each fragment instance.
     */
    private var mView: View? = null
    override fun getViewModel(): BaseViewModel {
        // Scoped to this fragment, so each page gets its own IconNameViewModel.
        return ViewModelProvider(this).get(IconNameViewModel::class.java)
    }

    private var mIconNameAdapter: IconNameAdapter? = null
    private var isFirstLoad = true
    private var mList = mutableListOf<LinkBean>()

    companion object {
        fun newInstance(list: MutableList<LinkBean>): IconNameFragment {
            val fragment = IconNameFragment()
            val bundle = Bundle()
            // The cast needs an ArrayList, and both sides use the key "fragment_list", so the list
            // survives through the fragment's arguments.
            bundle.putSerializable("fragment_list", list as ArrayList<LinkBean>)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the empty default list; it is read here because initView later builds the
        // adapter from mList.
        mList = arguments?.getSerializable("fragment_list") as MutableList<LinkBean>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mView == null) {
            // Inflated with no parent, so layout params from the container are not applied to the
            // root.
            mView = inflater.inflate(R.layout.fragment_icon_name, null)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Must be implemented by the host activity to receive the LinkBean the user taps.
     */
    interface OnSelectedListener {
        fun onSelected(linkBean: LinkBean)
    }

    private var mOnSelectedListener: OnSelectedListener? = null

    private fun initView() {
        val manager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        mIconNameAdapter = IconNameAdapter(R.layout.item_venue, mList)
        // The click position indexes mList, which is the same list the adapter shows.
        mIconNameAdapter?.setOnItemClickListener { adapter, view, position ->
            mOnSelectedListener?.onSelected(mList[position])
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = mIconNameAdapter
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, taps are silently dropped and only a log
        // entry is made.
        if (context is OnSelectedListener) {
            mOnSelectedListener = context
        } else {
            LogUtil.makeLog("IconNameFragment", "not implement OnSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment no longer holds the activity.
        mOnSelectedListener = null
    }
}
