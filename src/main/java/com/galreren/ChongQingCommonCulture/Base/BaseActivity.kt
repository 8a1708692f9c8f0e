/*
 * Subclasses supply a layout id, header and loading choices, and a BaseViewModel. onCreate sets
 * the layout, optionally under a shared toolbar, then calls onPageCreate, then observes the view
 * model's loadState: Loading shows a progress dialog, and Success or Fail dismisses it, with Fail
 * also showing a toast. Permission results go to EasyPermissions, which calls back the granted and
 * denied hooks, and those hooks only log. The status bar helpers act only on Android 6.0 and
 * later.
 */
package com.galreren.ChongQingCommonCulture.Base

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.galreren.ChongQingCommonCulture.CustomView.CustomProgressDialog
import com.galreren.ChongQingCommonCulture.Network.LoadState
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.LogUtil
import com.galreren.ChongQingCommonCulture.Utils.StatusBarUtil
import com.gyf.immersionbar.ImmersionBar
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(),
    EasyPermissions.PermissionCallbacks {
    //权限框架

    val TAG=this.javaClass.name
    /**
     * Holds the current dialog so that showLoading and hideLoading can cancel it; null means no
     * dialog is showing.
     */
    var dialog: CustomProgressDialog? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun getUseDefaultHeader(): Boolean;
    protected abstract fun getUseDefaultLoading(): Boolean;
    protected open val isImmersionBarEnabled: Boolean
        get() = false
    protected abstract fun getViewModel(): BaseViewModel;

    abstract fun onPageCreate(savedInstanceState: Bundle?);

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips setLayout and the immersion bar, so this method sets no content
        // view.
        if (getLayoutId() != 0) {
            this@BaseActivity.setLayout(getLayoutId())
            //初始化沉浸式
            if (isImmersionBarEnabled) {
                initImmersionBar()
            }
        }
        // onPageCreate runs before setListeners, so getViewModel() must return a usable view model
        // by then; a loadState value set earlier is still delivered when observe attaches.
        onPageCreate(savedInstanceState);
        initViews()
        setListeners()
    }

    //权限框架
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun setListeners() {
        // This activity is the lifecycle owner, so updates arrive only while it is started.
        getViewModel().loadState.observe(this){
            if(it is LoadState.Success){
                hideLoading()
            }else if(it is LoadState.Fail){
                hideLoading()
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }else if(it is LoadState.Loading){
                showLoading()
            }
        }
    }

    private fun setLayout(@LayoutRes layoutId: Int) {
        if (getUseDefaultHeader()) {
            //使用默认头部
            val flContent = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val toolbar = View.inflate(this, R.layout.applayout_toolbar, null)//默认头部
            val flToolbar = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.toolbar_height))
            // The content is pushed down by the toolbar height, then the toolbar is added into the
            // same frame at the top. For example, a toolbar_height of 144 px puts the content at
            // y=144, under a 144 px toolbar.
            flContent.topMargin = resources.getDimensionPixelSize(R.dimen.toolbar_height)
            val content = View.inflate(this, layoutId, null)
            setContentView(content, flContent)
            addContentView(toolbar, flToolbar)
        } else {
            setContentView(layoutId)
        }
    }

    fun showLoading() {
        if (getUseDefaultLoading()){
            // Cancels any previous dialog first, so the field never holds more than one dialog.
            // When default loading is off, no dialog is shown.
            if (dialog != null) {
                dialog!!.cancel()
                dialog = null
            }
            dialog = CustomProgressDialog.createDialog(this)
            dialog!!.show()
        }
    }

    fun hideLoading() {
        if (dialog != null) {
            dialog!!.cancel()
            dialog = null
        }
    }


    private fun initViews() {

    }

    /**
     * 修改状态栏为全透明
     */
    @TargetApi(19)
    fun initTransparentStatusBar() {
        StatusBarUtil.transparencyBar(this)
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * @param color 状态栏颜色值
     */
    fun setStatusBar(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上 可以 设置animal黑色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
            // Assigning systemUiVisibility replaces all flags. For example, white has luminance
            // 1.0 and gets dark icons, while black has 0.0 and resets to the visible flag.
            if (isLightColor(color)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /**
     * 修改状态栏颜色，支持6.0以上版本
     */
    fun setStatusBarColor(dark: Boolean) {//false==沉浸全透明; true==黑色透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Both branches lay the content out under the status bar; true also asks for dark
            // icons.
            if (dark) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    /**
     * 判断颜色是不是亮色
     */
    private fun isLightColor(color: Int): Boolean {
        // Luminance runs from 0 to 1.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }


    //权限框架
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.makeLog("权限${perms}", "请求权限被拒绝")
    }

    //权限框架
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.makeLog("权限${perms}", "请求权限被赋予")
    }

    /**
     * 子类可覆写该方法初始化状态栏
     */
    protected open fun initImmersionBar() {
        // Runs only when isImmersionBarEnabled is true and the layout id is non-zero.
        ImmersionBar.with(this).init()
    }


}
