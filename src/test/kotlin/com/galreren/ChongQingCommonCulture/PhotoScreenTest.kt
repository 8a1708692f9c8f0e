package com.galreren.ChongQingCommonCulture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingCommonCulture.MVVM.View.MainActivity
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.MainViewModel
import com.galreren.ChongQingCommonCulture.Network.LoadState
import com.huantansheng.easyphotos.EasyPhotosActivity
import com.huantansheng.easyphotos.models.album.entity.Photo
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoScreenTest {

    private fun start(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE
        )
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun checksVersionThenShowsAnAlbumPhoto() {
        TestServer.answer { TestServer.version(1, "http://127.0.0.1/a.apk") }
        val activity = start()
        val model = ViewModelProvider(activity).get(MainViewModel::class.java)
        assertTrue(idleUntil { model.loadState.value is LoadState.Success })
        assertEquals("http://127.0.0.1/a.apk", model.versionBean.value!!.updateLink)
        assertNull(activity.dialog)
        assertTrue(TestServer.requests.single().body.readUtf8().contains("\"machineCode\":\"2\""))

        activity.findViewById<TextView>(R.id.album_tv).performClick()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1002, album.requestCode)
        val picker = Robolectric.buildActivity(EasyPhotosActivity::class.java, album.intent).setup().get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = File(activity.cacheDir, "picked.png")
        image.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        val photo = result.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!.single()
        assertTrue(File(photo.path).readBytes().contentEquals(image.readBytes()))

        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).resultCode, result)
        assertNotNull(activity.findViewById<ImageView>(R.id.photo_iv).drawable)
    }

    @Test
    fun failedCheckToastsAndHidesLoading() {
        TestServer.answer { MockResponse().setResponseCode(503) }
        val activity = start()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(ShadowToast.getTextOfLatestToast().contains("503"))
        assertNull(activity.dialog)
    }
}
