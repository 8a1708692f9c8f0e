/*
 * Displays up to two local images, each with an optional caption, in a dialog. newInstance stores
 * the image list in the fragment arguments, and initData reads it back into mImgList. initView
 * then makes the first image a quarter of the screen height and fills the views from the first two
 * entries. The second image and both captions are set VISIBLE only when there is data for them,
 * and entries past the second are never shown.
 */
package com.galreren.ChongQingCommonCulture.CustomView.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galreren.ChongQingCommonCulture.Bean.LocalImgBean
import com.galreren.ChongQingCommonCulture.R

/**
 * 加载图片Dialogfragment
 */

class ImageDialog : BaseDialogFragment() {
    /**
     * Starts as an empty list and is replaced in initData; initView reads only indexes 0 and 1.
     */
    private var mImgList = mutableListOf<LocalImgBean>()

    companion object {
        //获取实例
        fun newInstance(imgList: List<LocalImgBean>): ImageDialog {
            val imageDialog: ImageDialog = ImageDialog()
            val bundle: Bundle = Bundle()
            // The caller's list is copied into an ArrayList to be stored as Serializable. The key
            // must match the one read in initData.
            bundle.putSerializable("dialog_id", ArrayList(imgList))
            imageDialog.arguments = bundle
            return imageDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_image
    }

    override fun initData(bundle: Bundle?) {
        mImgList = bundle?.getSerializable("dialog_id") as MutableList<LocalImgBean>
    }

    override fun initView(view: View) {
        val screenHeight = resources.displayMetrics.heightPixels
        //设置ImageView高度为屏幕的四分之一
        val layoutParams = requireView().findViewById<ImageView>(R.id.img_iv1).layoutParams
        // On a 1920-pixel-tall screen this gives 480 pixels. Only img_iv1 is resized, and img_iv2
        // keeps its layout height.
        layoutParams.height = (screenHeight * 0.25).toInt()
        requireView().findViewById<ImageView>(R.id.img_iv1).layoutParams = layoutParams
        // With an empty list, no image or caption is set, and only the resized first image slot
        // remains.
        if (mImgList.isNotEmpty()) {
            //加载第1张图片
            requireView().findViewById<ImageView>(R.id.img_iv1).setImageResource(mImgList[0].imgId)
            val text = mImgList[0].name
            // A blank name sets no caption text and leaves the caption's visibility unchanged.
            if (text.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.content_tv1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.content_tv1).text = text
            }
            // With three entries, only indexes 0 and 1 are shown and index 2 is ignored.
            if (mImgList.size > 1) {
                //如果有第2张图片，加载第2张图片
                requireView().findViewById<ImageView>(R.id.img_iv2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_iv2).setImageResource(mImgList[1].imgId)
                val text1 = mImgList[1].name
                if (text1.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.content_tv2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.content_tv2).text = text1
                }
            }
        }
    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
