/*
 * Launch screen that decides whether to offer an update, show a privacy prompt, or go straight to
 * the web home page. onPageCreate requests the version check and observes the result: update type
 * 1 or 2 opens VersionUpdateDialog, and anything else calls doNext. The dialog answers through
 * onUpdate, which either finishes or downloads the package. It first opens the unknown-sources
 * setting when UpdateOsUtils.isGranted is false. doNext shows the privacy dialog until it is
 * accepted, and gotoHome opens WebViewActivity and finishes this screen.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingCommonCulture.Application.GlobalConsts
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.Base.BaseActivity
import com.galreren.ChongQingCommonCulture.Bean.AppVersionBean
import com.galreren.ChongQingCommonCulture.CustomView.dialog.CustomPrivacyDialog
import com.galreren.ChongQingCommonCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.FirstPageViewModel
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.LogUtil
import com.galreren.ChongQingCommonCulture.Utils.UpdateOsUtils
import com.galreren.flutter_CloudStation.util.HookMacAddressUtils
import com.google.gson.Gson
import com.mob.MobSDK

/**
 * 启动页面
 * 获取更新版本查询 → 检查code → 有更新版本则使用VersionUpdateDialog控制 → 判断隐私同意 → 无应用更新版本不做处理 跳转到首页
 */
@SuppressLint("CheckResult")
class FirstPageActivity : BaseActivity(), VersionUpdateDialog.OnUpdateListener {

    override fun getUseDefaultLoading(): Boolean {
        return false
    }

    override fun getViewModel(): FirstPageViewModel {
        return ViewModelProvider(this).get(FirstPageViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_firstpage
    }

    override fun getUseDefaultHeader(): Boolean {
        return false
    }


    private var mVersionUpdateDialog: VersionUpdateDialog? = null


    override fun onPageCreate(savedInstanceState: Bundle?) {
        // If the result is already set when the observer below attaches, LiveData still delivers
        // that latest value to it.
        requestAppVersionInfo()

        //应用版本更新检查
        getViewModel().versionBean.observe(this) {
            val newStatus = Gson().toJson(it)
            LogUtil.makeLog("输出版本更新状态", newStatus)
            // Any status other than "200" skips the update step; for example, "500" goes straight
            // to doNext.
            when (it.status) {
                "200" -> {
                    val versionData: AppVersionBean? = it.data

                    // A 200 with no data stops here, so neither the update dialog nor doNext runs.
                    if (null == versionData) {
                        return@observe
                    }

                    //需要更新
                    if (versionData.updateType == 1 || versionData.updateType == 2) {
                        //1强制更新、2非强制更新
                        if (null == mVersionUpdateDialog) {
                            // The dialog is built once and reused, so a repeated result shows the
                            // same instance.
                            mVersionUpdateDialog = VersionUpdateDialog.newInstance(versionData)
                        }
                        mVersionUpdateDialog?.show(supportFragmentManager, TAG)
                    }
                    //不需要
                    else {
                        doNext()
                    }
                }
                else -> {
                    doNext()
                }
            }
        }

    }


    /**
     * 下一步
     */
    fun doNext() {

        //是否启用判断内部隐私协议
        val sp = MyApplication.sharepref
        val isAgreePrivacy =
            sp.getBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, false)
        // For example, a later launch with the stored flag true goes straight to gotoHome, while a
        // first launch shows the prompt even when the flag is true.
        if (MyApplication.isFirstStart || !isAgreePrivacy) {

            // The prompt appears after 1000 ms. It cannot be dismissed by touching outside or by
            // back, so the user must press agree or exit.
            Handler().postDelayed({
                val dialog = CustomPrivacyDialog.Builder(this)
                    .setTitle("隐私权限提醒")
                    .setPositiveButton("同意") { dialog, which ->
                        HookMacAddressUtils.closeHookMacAddress()
                        // Agreeing reports the grant to MobSDK and saves UserInfo_IsAgreePrivacy
                        // as true, which doNext reads to skip this dialog on later launches.
                        MobSDK.submitPolicyGrantResult(true, null);
                        //将是否同意隐私协议存储本地
                        MyApplication.sharepref.edit().putBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, true)
                            .apply()
                        dialog.dismiss()
                        gotoHome()
                    }

                    .setNegativeButton("退出") { dialog, which ->
                        dialog.dismiss()
                        finish()

                    }
                    .create()
                dialog.show()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                HookMacAddressUtils.hookMacAddress(this)

            }, 1000)

        }
        //不是第一次打开应用,且已经同意了隐私协议,直接进入到首页
        else {
            gotoHome()
        }
    }

    //跳转到首页
    fun gotoHome() {
        var gotoUrl = "http://portal.example/site/index.html"

        goToWebView(gotoUrl, "")

    }

    /**
     * 跳转到指定的h5页面
     */
    private fun goToWebView(url: String?, title: String) {
        val intent2Web = Intent(this, WebViewActivity::class.java)
        intent2Web.putExtra("url", url)
        intent2Web.putExtra("title", title)
        startActivity(intent2Web)
        // Finishing removes the launch screen, so going back from the web page does not return
        // here.
        finish()
    }

    //申请更新版本
    private fun requestAppVersionInfo() {
        if (null != MyApplication.getVersion()) {
            // The version gets a v prefix, so 1.2 is sent as v1.2; no request is made when
            // getVersion is null.
            getViewModel().checkVersion("CQGGWH", "v" + MyApplication.getVersion()!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the return from the unknown-sources settings screen; the download then uses the
        // URL that onUpdate saved.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            downloadAPP()
        }
    }


    //强制更新、非强制更新处理
    override fun onUpdate(type: Int, url: String) {
        // Type 0 closes this screen, type 1 starts or prepares the download, and other values do
        // nothing.
        when (type) {
            0 ->
                //取消直接退出应用
                finish()
            1 -> {
                appUpdateUrl = url
                if (UpdateOsUtils.isGranted(this)) {
                    //开始下载
                    downloadAPP()
                } else {
                    //使用意图，到应用设置中寻找该应用，并弹出授权页面
                    val packageURI: Uri = Uri.parse("package:${this.packageName}")
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            packageURI
                        ),
                        10001
                    )
                }
            }
        }
    }

    //BaseActivity的方法，当请求成功的时候调用
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Granting permissions repeats the version check, so the flow above runs again.
        requestAppVersionInfo()
    }

    /**
     * This stays empty until onUpdate type 1 stores the URL, and downloadAPP does nothing while it
     * is empty.
     */
    private var appUpdateUrl = ""

    //开始进行下载
    private fun downloadAPP() {
        //访问网络加载,开始下载新的安装包
        if (appUpdateUrl.length > 0) {
            UpdateOsUtils.loadNewVersionProgress(appUpdateUrl, "", this)
        }
    }

    //权限请求
    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

}
