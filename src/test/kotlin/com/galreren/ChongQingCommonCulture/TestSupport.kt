package com.galreren.ChongQingCommonCulture

import android.app.Activity
import android.os.Looper
import androidx.core.content.FileProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress

/** One local server for the app's calls; the app is pointed at it through the "app.server.url" setting. */
object TestServer {
    val requests = mutableListOf<RecordedRequest>()
    val server: MockWebServer by lazy {
        MockWebServer().apply {
            start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty("app.server.url", url("/").toString())
        }
    }

    fun answer(handler: (RecordedRequest) -> MockResponse) {
        requests.clear()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests.add(request) }
                return handler(request)
            }
        }
    }

    fun version(updateType: Int, link: String = "") = MockResponse().setBody(
        """{"status":"200","data":{"updateType":$updateType,"updateDescription":"新版本说明","updateLink":"$link"}}"""
    )
}

/** FileProvider keeps the folders of the first test that used it; each test has new ones. */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Starts the manifest's launcher activity, as a device does. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ActivityController<Activity> {
    forgetFileProviderRoots()
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}

/** Runs the main looper until done() holds or 5 s pass, for work that other threads post back. */
fun idleUntil(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}
