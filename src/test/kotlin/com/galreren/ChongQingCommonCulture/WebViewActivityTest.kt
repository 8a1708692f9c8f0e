package com.galreren.ChongQingCommonCulture

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.Bean.UserBean
import com.galreren.ChongQingCommonCulture.MVVM.View.activity.NativeJavascriptInterface
import com.galreren.ChongQingCommonCulture.MVVM.View.activity.WebViewActivity
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val pageUrl = "https://portal.example/site/index.html"

    /**
     * FileProvider's cached roots are cleared before every build, since each Robolectric test gets
     * new app folders and stale roots would reject the share image's path.
     */
    private fun open(): WebViewActivity {
        forgetFileProviderRoots()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", pageUrl).putExtra("title", "首页")
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun WebViewActivity.web() = findViewById<WebView>(R.id.swipe_target)
    /**
     * The cast holds only if the activity registers a NativeJavascriptInterface under the name
     * "android".
     */
    private fun WebViewActivity.bridge() = shadowOf(web()).getJavascriptInterface("android") as NativeJavascriptInterface

    @Test
    fun loadsPageHandsOtherSchemesOnAndBackFinishes() {
        val activity = open()
        val web = activity.web()
        assertEquals(pageUrl, shadowOf(web).lastLoadedUrl)
        assertTrue(activity.findViewById<View>(R.id.toolbar_title_tv).isShown)

        // The resolve info makes the tel: intent resolvable, so the client is expected to return
        // true and start it as ACTION_VIEW. An https link returns false and starts nothing, so it
        // loads in the WebView.
        val dial = Intent(Intent.ACTION_VIEW, Uri.parse("tel:12345"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dial" }
        })
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12345"))
        assertEquals(dial.data, shadowOf(activity).nextStartedActivity.data)
        assertFalse(client.shouldOverrideUrlLoading(web, "https://portal.example/next.html"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Only one page was loaded, so the back key finishes the activity instead of going back in
        // the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chosenFileReachesThePage() {
        val activity = open()
        val web = activity.web()
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // Returning true means the activity keeps the callback. The picker result is then
        // delivered to that same request, and its single data Uri must reach the page as a
        // one-element array.
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, params))
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals(listOf(Uri.parse("content://media/1")), picked!!.toList())
    }

    @Test
    fun bridgeSetsHeaderAndKeepsTheUser() {
        val activity = open()
        val bridge = activity.bridge()
        bridge.changeNavTitle("活动详情")
        bridge.setAppShareButtonStatus(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("活动详情", activity.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar_commit_rv).visibility)
        bridge.setAppShareButtonStatus(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar_commit_rv).visibility)

        // getDeviceInfo returns a JSON string, and the version there is MyApplication's version
        // prefixed with "v".
        val device = JSONObject(bridge.getDeviceInfo())
        assertEquals("android", device.getString("platform"))
        assertEquals("v" + MyApplication.getVersion(), device.getString("appVersion"))

        // With nobody signed in, the bridge returns "{}". The page's JSON is stored as a UserBean
        // and serialized back, and the equality checks rely on UserBean comparing its fields.
        assertEquals("{}", bridge.appsdk_getUserInfo())
        bridge.sendUserInfoToApp("""{"userId":"u1","userName":"张三","userMobileNo":"13800000000"}""")
        assertTrue(MyApplication.islogin())
        val user = UserBean(userId = "u1", userName = "张三", userMobileNo = "13800000000")
        assertEquals(user, MyApplication.getUserinfo())
        assertEquals(user, Gson().fromJson(bridge.appsdk_getUserInfo(), UserBean::class.java))
        MyApplication.clearPref()
        assertFalse(MyApplication.islogin())
        assertEquals("{}", bridge.appsdk_getUserInfo())

        // A detail link opens another WebViewActivity, with the link passed as its "url" extra.
        bridge.accessDetailPageByApp("https://portal.example/detail.html")
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, detail.component!!.className)
        assertEquals("https://portal.example/detail.html", detail.getStringExtra("url"))
    }

    @Test
    fun networkStateFollowsTheConnection() {
        val bridge = open().bridge()
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // The arguments are the detailed state, network type, subtype 0, available and state. The
        // bridge is expected to answer 1 for Wi-Fi, 2 for mobile and 0 when there is no active
        // network.
        fun connect(type: Int) = cm.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals(1, bridge.currentNetworkState())
        connect(ConnectivityManager.TYPE_MOBILE)
        assertEquals(2, bridge.currentNetworkState())
        cm.setActiveNetworkInfo(null)
        assertEquals(0, bridge.currentNetworkState())
    }

    /**
     * The share button becomes visible and is clicked, and the clock is advanced 200 ms for the
     * delayed step that asks the page for its share data. Gson wraps that data as a quoted JSON
     * string, the form evaluateJavascript hands back, so the activity has to decode it twice.
     */
    private fun openShareSheet(activity: WebViewActivity) {
        activity.bridge().setAppShareButtonStatus(true)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.toolbar_commit_tv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        shadowOf(activity.web()).lastEvaluatedJavascriptCallback.onReceiveValue(
            Gson().toJson("""{"title":"非遗展览","link":"https://portal.example/show.html","desc":"周末开放"}""")
        )
    }

    @Test
    fun sharesThePageToWeixin() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = open()
        openShareSheet(activity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wx_pyq_rv).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("WechatMoments", send.getStringExtra("platform"))
        assertEquals("非遗展览\n周末开放\nhttps://portal.example/show.html", send.getStringExtra(Intent.EXTRA_TEXT))
        // The stream goes through the FileProvider authority declared in the manifest, so the
        // image in externalCacheDir named "fileName_adverImg" has to be written before the share
        // starts.
        assertEquals("com.galreren.shimen_tv.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        assertTrue(File(activity.externalCacheDir, "fileName_adverImg").length() > 0)
    }

    @Test
    fun withoutWeixinOnlyToasts() {
        val activity = open()
        openShareSheet(activity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wx_hy_rv).performClick()
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
