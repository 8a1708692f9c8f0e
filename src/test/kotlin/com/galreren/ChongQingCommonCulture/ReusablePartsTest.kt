package com.galreren.ChongQingCommonCulture

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.galreren.ChongQingCommonCulture.Base.BaseModel
import com.galreren.ChongQingCommonCulture.Base.launch
import com.galreren.ChongQingCommonCulture.Bean.LinkBean
import com.galreren.ChongQingCommonCulture.Bean.LocalImgBean
import com.galreren.ChongQingCommonCulture.CustomView.dialog.ImageDialog
import com.galreren.ChongQingCommonCulture.CustomView.pullToRefresh.CustomRefreshView
import com.galreren.ChongQingCommonCulture.CustomView.pullToRefresh.CustomViewPager
import com.galreren.ChongQingCommonCulture.MVVM.Model.CheckVersionModel
import com.galreren.ChongQingCommonCulture.MVVM.View.activity.WebViewActivity
import com.galreren.ChongQingCommonCulture.MVVM.View.adapter.BlogRollAdapter
import com.galreren.ChongQingCommonCulture.MVVM.View.adapter.IconNameFragmentAdapter
import com.galreren.ChongQingCommonCulture.MVVM.View.fragment.IconNameFragment
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.HomePageViewModel
import com.galreren.ChongQingCommonCulture.Network.LoadState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LinkHost : FragmentActivity(), IconNameFragment.OnSelectedListener {
    var selected: LinkBean? = null
    override fun onSelected(linkBean: LinkBean) {
        selected = linkBean
    }
}

@RunWith(RobolectricTestRunner::class)
class ReusablePartsTest {
    private val links = (0 until 13).map { LinkBean(name = "馆$it", iconId = R.mipmap.app_icon, linkUrl = "https://portal.example/$it") }

    @Test
    fun linkPagesHandATapToTheHost() {
        val host = Robolectric.buildActivity(LinkHost::class.java).setup().get()
        val pages = IconNameFragmentAdapter(host, links.toMutableList())
        assertEquals(3, pages.itemCount)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, pages.createFragment(2)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = host.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, grid.adapter!!.itemCount)
        val cell = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("馆12", cell.findViewById<TextView>(R.id.name_tv).text.toString())
        cell.performClick()
        assertEquals(links[12], host.selected)
    }

    @Test
    fun carouselLoopsOverItsLinks() {
        val carousel = BlogRollAdapter(R.layout.item_blog_roll, links.take(4).toMutableList())
        assertEquals(4, carousel.itemCount)
        carousel.setCanLoop(true)
        assertEquals(Int.MAX_VALUE, carousel.itemCount)
        assertEquals(links[1], carousel.getItem(9))
    }

    @Test
    fun imageDialogShowsOneOrTwoImages() {
        val host = Robolectric.buildActivity(LinkHost::class.java).setup().get()
        fun show(vararg images: LocalImgBean): View {
            val dialog = ImageDialog.newInstance(listOf(*images))
            dialog.show(host.supportFragmentManager, null)
            host.supportFragmentManager.executePendingTransactions()
            return dialog.requireView()
        }
        val two = show(LocalImgBean("展厅", R.mipmap.app_icon), LocalImgBean("藏品", R.mipmap.app_icon))
        assertEquals("展厅", two.findViewById<TextView>(R.id.content_tv1).text.toString())
        assertEquals("藏品", two.findViewById<TextView>(R.id.content_tv2).text.toString())
        assertEquals(View.VISIBLE, two.findViewById<View>(R.id.content_tv2).visibility)
        val one = show(LocalImgBean("展厅", R.mipmap.app_icon))
        assertEquals(View.VISIBLE, one.findViewById<View>(R.id.content_tv1).visibility)
        assertEquals(View.GONE, one.findViewById<View>(R.id.img_iv2).visibility)
        assertEquals(View.GONE, one.findViewById<View>(R.id.content_tv2).visibility)
    }

    @Test
    fun swipeViewsFollowTheirSwitchAndPhases() {
        val context = RuntimeEnvironment.getApplication()
        val pager = CustomViewPager(context, Robolectric.buildAttributeSet().build())
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) = View(context).also { container.addView(it) }
        }
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onTouchEvent(down))
        assertFalse(pager.onInterceptTouchEvent(down))
        pager.setPagingEnabled(true)
        assertTrue(pager.onTouchEvent(down))

        val header = CustomRefreshView(context)
        val label = header.findViewById<TextView>(R.id.refresh_tv)
        val phases = listOf(header::onPrepare to "准备", header::onRelease to "正在释放", header::onRefresh to "正在刷新",
            header::onComplete to "完成", header::onReset to "重置")
        for ((phase, text) in phases) {
            phase()
            assertEquals(text, label.text.toString())
        }
    }

    @Test
    fun statusBarFollowsTheColour() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://portal.example/")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val decor = activity.window.decorView
        activity.setStatusBar(Color.WHITE)
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.systemUiVisibility)
        activity.setStatusBar(0xFF808080.toInt())
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.systemUiVisibility)
        activity.setStatusBarColor(true)
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.systemUiVisibility)
        activity.initTransparentStatusBar()
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.systemUiVisibility)
    }

    @Test
    fun modelHelpersFollowTheirRules() {
        val model = object : BaseModel() {
            fun string(json: JSONObject?, key: String?) = getString(json, key)
        }
        assertEquals("03", model.getInteger("3.7"))
        assertEquals("12", model.getInteger("12.0"))
        assertEquals("0", model.getInteger("null"))
        val json = JSONObject("""{"a":null,"b":"x"}""")
        assertEquals("", model.string(json, "a"))
        assertEquals("", model.string(json, "missing"))
        assertEquals("x", model.string(json, "b"))
        assertEquals(null, model.string(null, "b"))
        val map = mutableMapOf("k" to "old")
        model.putMap(map, "k", null)
        model.putMap(map, "n", "new")
        assertEquals(mapOf("k" to "old", "n" to "new"), map)

        val order = mutableListOf<String>()
        object : ViewModel() {}.launch({ throw IllegalStateException("boom") }, { order += "error:" + it.message }, { order += "complete" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("complete", "error:boom"), order)
    }

    @Test
    fun homeCheckPublishesAndConnectionStopCancels() {
        TestServer.answer { TestServer.version(2) }
        val home = HomePageViewModel()
        home.checkVersion("CQGGWH", "v0.9")
        assertTrue(idleUntil { home.loadState.value is LoadState.Success })
        assertEquals(2, home.versionBean.value!!.data!!.updateType)

        TestServer.answer { MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) }
        home.checkVersion("CQGGWH", "v0.9")
        assertTrue(idleUntil { TestServer.requests.isNotEmpty() })
        CheckVersionModel.connectionStop()
        assertTrue(idleUntil { home.loadState.value is LoadState.Fail })
        assertEquals("Canceled", home.loadState.value!!.msg)
    }
}
