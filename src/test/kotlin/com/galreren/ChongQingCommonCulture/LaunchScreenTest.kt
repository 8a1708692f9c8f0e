package com.galreren.ChongQingCommonCulture

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galreren.ChongQingCommonCulture.Application.GlobalConsts
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.CustomView.dialog.CustomPrivacyDialog
import com.galreren.ChongQingCommonCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingCommonCulture.MVVM.View.activity.FirstPageActivity
import com.galreren.ChongQingCommonCulture.MVVM.View.activity.WebViewActivity
import com.google.gson.Gson
import com.galreren.ChongQingCommonCulture.Network.LoadState
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.FirstPageViewModel
import androidx.lifecycle.ViewModelProvider
import com.mob.MobSDK
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {

    private fun updateDialog(activity: AppCompatActivity): VersionUpdateDialog? {
        idleUntil { activity.supportFragmentManager.fragments.any { it is VersionUpdateDialog } }
        return activity.supportFragmentManager.fragments.filterIsInstance<VersionUpdateDialog>().firstOrNull()
    }

    private fun checkedLaunch(): FirstPageActivity {
        val activity = launchApp().get() as FirstPageActivity
        idleUntil { ViewModelProvider(activity).get(FirstPageViewModel::class.java).loadState.value is LoadState.Success }
        return activity
    }

    @Test
    fun appStartsAndForcedUpdateExitsOnCancel() {
        TestServer.answer { TestServer.version(2, "http://127.0.0.1/a.apk") }
        val activity = launchApp().get() as FirstPageActivity
        assertTrue(MyApplication.context === activity.application)
        assertEquals(activity.packageName, MobSDK.context!!.packageName)
        val launchScreen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(activity.getString(R.string.app_name), (launchScreen.getChildAt(1) as TextView).text.toString())
        val dialog = updateDialog(activity)!!
        val request = TestServer.requests.single()
        assertEquals("/why/machineInfo/checkMachineInfo", request.path)
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
        assertEquals(mapOf("machineCode" to "CQGGWH", "versionNo" to "v1.0.0"), Gson().fromJson(request.body.readUtf8(), Map::class.java))
        assertEquals("新版本说明", dialog.requireView().findViewById<TextView>(R.id.info_tv).text.toString())
        val cancel = dialog.requireView().findViewById<Button>(R.id.cancel_btn)
        assertEquals("退出", cancel.text.toString())
        cancel.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun consentAfterNoUpdateThenStraightToPortal() {
        TestServer.answer { TestServer.version(0) }
        val activity = checkedLaunch()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog() as CustomPrivacyDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MyApplication.sharepref.getBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, false))
        assertTrue(MobSDK.isPolicyGranted)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("http://portal.example/site/index.html", web.getStringExtra("url"))
        assertTrue(activity.isFinishing)

        val again = checkedLaunch()
        assertEquals(WebViewActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentRefusedFinishes() {
        TestServer.answer { TestServer.version(0) }
        val activity = checkedLaunch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as CustomPrivacyDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun failingServerToastsItsError() {
        TestServer.answer { MockResponse().setResponseCode(500) }
        launchApp()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("500"))
    }

    @Test
    fun updateDownloadsAfterInstallPermissionAndStartsInstaller() {
        val apk = ByteArray(20000) { it.toByte() }
        TestServer.answer {
            when (it.path) {
                "/apk/new.apk" -> MockResponse().setBody(Buffer().write(apk))
                "/apk/missing.apk" -> MockResponse().setResponseCode(404)
                else -> TestServer.version(1, TestServer.server.url("/apk/new.apk").toString())
            }
        }
        val activity = launchApp().get() as FirstPageActivity
        val pm = shadowOf(activity.packageManager)
        pm.setCanRequestPackageInstalls(false)
        updateDialog(activity)!!.requireView().findViewById<Button>(R.id.sure_btn).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        assertEquals(10001, settings.requestCode)
        shadowOf(activity).nextStartedActivity

        pm.setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.galreren.shimen_tv.fileprovider", install.data!!.authority)
        assertTrue(File(activity.getExternalFilesDir("Download"), "new.apk").readBytes().contentEquals(apk))

        activity.onUpdate(1, TestServer.server.url("/apk/missing.apk").toString())
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "下载失败，请稍后重试" })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.supportFragmentManager.fragments.none { it is com.galreren.ChongQingCommonCulture.CustomView.dialog.DownloadDialog })
    }
}
