/*
 * Main screen that lets the user take a photo or pick from the album, then shows the first image
 * returned. Clicks start EasyPhotos with request code 1001 for the camera or 1002 for the album,
 * and onActivityResult decodes the chosen file into photo_iv. When the listed permissions are
 * already held, a version check starts; its result only arrives through the observed LiveData and
 * is logged.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.Base.BaseActivity
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.MainViewModel
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.TheThird.Glide.GlideEngine
import com.galreren.ChongQingCommonCulture.Utils.LogUtil
import com.galreren.ChongQingCommonCulture.Utils.UpdateOsUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class MainActivity : BaseActivity() {

    override fun getViewModel(): MainViewModel {
        // ViewModelProvider returns the same MainViewModel for this activity on every call, so the
        // observer and checkVersion below share one instance.
        return ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getUseDefaultHeader(): Boolean {
        return true
    }

    override fun getUseDefaultLoading(): Boolean {
        return true
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        //获取版本信息
        getViewModel().versionBean.observe(this) {
            LogUtil.makeLog("版本更新状态", it.toString())
        }


        findViewById<TextView>(R.id.photo_tv).setOnClickListener {
            //启动相机并设置清单中的 FileProvider authorities
            EasyPhotos.createCamera(this)
                .setFileProviderAuthority(UpdateOsUtils.AUTHORITY)
                .start(1001)
        }
        // The album allows up to 9 selections, but only the first result is displayed.
        findViewById<TextView>(R.id.album_tv).setOnClickListener {
            EasyPhotos.createAlbum(this, false, GlideEngine.get())
                .setCount(9)
                .start(1002)

        }

        // When every permission is already granted the check runs at once; otherwise only the
        // EasyPermissions request with code 100 and its rationale dialog is made here.
        if (EasyPermissions.hasPermissions(this, *permissions) ) {
            //已经打开权限
            getViewModel().checkVersion("2", "v" + MyApplication.getVersion()!!)
        } else {
            //没有打开相关权限、申请权限
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 100, *permissions)
                    .setRationale("我们真的需要权限")
                    .setNegativeButtonText("下次吧")
                    .setPositiveButtonText("来吧")
                    .build()
            )
        }
    }

    /**
     * This is set in the constructor, so it already has a value when onPageCreate reads it, even
     * though it is declared further down.
     */
    var permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE)







    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the two EasyPhotos requests that carry data are handled; a
        // cancelled pick leaves the shown image unchanged.
        if ((requestCode == 1002 || requestCode == 1001) && resultCode == Activity.RESULT_OK && data != null) {
            //获取选择状态，和返回的图片
            val resultPhotos: ArrayList<Photo>? =
                data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)
            findViewById<ImageView>(R.id.photo_iv).setImageBitmap(
                BitmapFactory.decodeFile(
                    resultPhotos?.get(0)?.path
                )
            )
        }
    }

}
