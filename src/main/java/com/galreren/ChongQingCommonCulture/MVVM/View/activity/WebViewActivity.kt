/*
 * Shows a single web page in a WebView, with a toolbar back button, a top progress bar, file
 * upload support and a share sheet. The page address and optional title arrive as intent extras;
 * onPageCreate sets up the WebView, adds the progress bar and JavaScript bridge, loads the
 * address, then installs the page and chrome clients. When a load reaches 100%, the chrome client
 * refreshes the back button and decides, from the current URL, whether to offer sharing. Sharing
 * reads page data through a page script, loads or picks an image, saves it to the external cache
 * and hands everything to OnekeyShare. File chooser requests store a pending callback that
 * onActivityResult later completes and clears.
 */
package com.galreren.ChongQingCommonCulture.MVVM.View.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galreren.ChongQingCommonCulture.Application.GlobalConsts
import com.galreren.ChongQingCommonCulture.Application.MyApplication
import com.galreren.ChongQingCommonCulture.Base.BaseActivity
import com.galreren.ChongQingCommonCulture.Base.BaseViewModel
import com.galreren.ChongQingCommonCulture.Bean.ShareInfoBean
import com.galreren.ChongQingCommonCulture.CustomView.MarqueeText
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.WebViewViewModel
import com.galreren.ChongQingCommonCulture.R
import com.galreren.ChongQingCommonCulture.Utils.AppInstalled
import com.galreren.ChongQingCommonCulture.Utils.BitmapUtils
import com.galreren.ChongQingCommonCulture.Utils.GsonUtils
import com.galreren.ChongQingCommonCulture.Utils.LogUtil
import com.galreren.ChongQingCommonCulture.Utils.WebViewUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class WebViewActivity : BaseActivity() {

    /**
     * Read from the "url" extra in onPageCreate; it must be present, because the page load
     * dereferences it with !!.
     */
    private var url: String? = null
    /**
     * Empty when the intent has no "title" extra; isShowTitleBar treats empty as "do not keep a
     * close button".
     */
    private var title: String? = null

    /**
     * Updated only when shouldOverrideUrlLoading lets a navigation through.
     */
    private var currentUrl = ""              //当前页面链接
    /**
     * Created in setProgressBar before any page loads, so the chrome client's !! accesses find it
     * set.
     */
    private var progressbar: ProgressBar? = null           //加载进度条

    /**
     * Replaced on every progress callback, so at most one animation timer is live at a time;
     * cancelled in onDestroy.
     */
    private var progressTimer: Timer? = null
    var webview: WebView? = null

    /**
     * Pending callback for the openFileChooser path, which expects a single Uri; it is completed
     * and cleared in onActivityResult.
     */
    var mUploadMessage: ValueCallback<*>? = null
    /**
     * Request code for onShowFileChooser; its result is delivered as an array of Uris.
     */
    val REQUEST_SELECT_FILE = 100
    val FILECHOOSER_RESULTCODE = 1
    /**
     * Pending callback from onShowFileChooser; non-null means a chooser result is still owed to
     * the page.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Passed to OnekeyShare in share; every outcome is only logged, so nothing is shown to the
     * user.
     */
    private val callback: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(
            platform: Platform?,
            i: Int,
            hashMap: HashMap<String, Any>?
        ) {
            LogUtil.makeLog("WebShare >> ", "onComplete 。。 ")

        }

        override fun onError(
            platform: Platform?,
            i: Int,
            throwable: Throwable?
        ) {
            LogUtil.makeLog("WebShare >> ", "onError 。。 ")

        }

        override fun onCancel(
            platform: Platform?,
            i: Int
        ) {
            LogUtil.makeLog("WebShare >> ", "onCancel 。。 ")

        }
    }

    /**
     * Layout must contain the WebView with id swipe_target and the toolbar views looked up below.
     */
    override fun getLayoutId(): Int = R.layout.applayout_webview_native

    override fun getViewModel(): BaseViewModel
    = ViewModelProvider(this)[WebViewViewModel::class.java]

    override fun getUseDefaultHeader(): Boolean = true

    override fun getUseDefaultLoading(): Boolean = false

    /**
     * Order matters: the progress bar and the JavaScript bridge are attached before loadUrl, and
     * the clients are set immediately after it.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        // A missing "url" extra leaves url null, and the !! at loadUrl then throws.
        url = if (intent.extras == null) null else intent.extras!!.getString("url")
        title = if (intent.hasExtra("title")) {
            intent.extras!!.getString("title")
        } else ""
        progressTimer = Timer()
        webview = findViewById(R.id.swipe_target)

        val settings = webview!!.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        //是否允许访问文件
        settings.allowFileAccess = true
        //适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //添加缩放控件
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(false)

        //开启缓存及DomStorage功能
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        //启用地理定位
        settings.setGeolocationEnabled(true)
        //加载webview首页缓存
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        //不使用缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE


        //多窗口
        settings.javaScriptCanOpenWindowsAutomatically = true

        //设置你的User Agent
        val userAgent = settings.userAgentString
        // Appends an app marker and version to the stock agent string, so the server can recognise
        // requests coming from this app.
        settings.userAgentString = "$userAgent;  /whystation/${MyApplication.getVersion()} platform/android/"

        setProgressBar()
        // Exposes the bridge to page scripts under the global name "android".
        webview!!.addJavascriptInterface(NativeJavascriptInterface(this, webview!!), "android")
        webview?.loadUrl(url!!)
        LogUtil.makeLog("loadUrl", url!!)
        webview!!.setWebViewClient(object : WebViewClient() {
            private var imgPath: String? = null
            private var pref: SharedPreferences? = null

            // URLs that fail WebViewUtil.getUrlMatcher are swallowed by returning true, so the
            // WebView does not navigate. Accepted ones are recorded and passed to the default
            // handling, which lets the WebView load them.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!WebViewUtil.getUrlMatcher(this@WebViewActivity, url)) {
                    return true
                } else {
                    currentUrl = url
                    LogUtil.makeLog("拦截URL", url)
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // 证书错误时交由默认处理，取消加载
                super.onReceivedSslError(view, handler, error)
            }
        })


        // 获得页面标题
        webview?.webChromeClient = object : WebChromeClient() {

            // 获取加载进度
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)

                // At 100% the back history and the current URL are final, so the toolbar back and
                // share buttons are refreshed here.
                if (newProgress == 100) {
                    dynamicGoBack()
                    webView.url?.let { dynamicShareStatus(WebViewUtil.getUrlToDo(this@WebViewActivity, it)) }
                }
                if (progressbar!!.visibility == View.GONE) {
                    progressbar!!.visibility = View.VISIBLE
                }
                // Cancelling the previous timer keeps only one animation running, and it always
                // aims at the latest progress value.
                if (progressTimer != null) {
                    progressTimer!!.cancel()
                }
                progressTimer = Timer()
                // Every 15 ms the bar moves up one step until it reaches newProgress. For example,
                // going from 40 to 70 takes 30 ticks, about 450 ms. When the bar has reached 100,
                // it is reset to 0 and hidden on the UI thread.
                progressTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        if (progressbar!!.progress >= newProgress) {
                            if (progressbar!!.progress == 100) {
                                runOnUiThread {
                                    progressbar!!.progress = 0
                                    progressbar!!.visibility = View.GONE
                                }
                            }
                            cancel()
                        } else {
                            progressbar!!.progress = progressbar!!.progress + 1
                        }
                    }
                }, 0, 15)
            }

            // 获取Web页中的标题
            override fun onReceivedTitle(webView: WebView, s: String) {
                super.onReceivedTitle(webView, s)
                // Titles longer than 20 characters are ignored, so the toolbar keeps its previous
                // text. The text shown comes from webView.title rather than from the argument.
                if (s.length <= 20) {
                    findViewById<MarqueeText>(R.id.toolbar_title_tv).text = webView.title
                }
            }

            // Not an override: it keeps the callback and opens an image picker whose result comes
            // back in onActivityResult under FILECHOOSER_RESULTCODE.
            fun openFileChooser(
                uploadMsg: ValueCallback<Uri>
            ) {
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            // Same as the single-argument variant but accepts any file type; acceptType is not
            // used.
            fun openFileChooser(
                uploadMsg: ValueCallback<*>,
                acceptType: String?
            ) {
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // A callback left over from an earlier chooser is completed with null first, so
                // the page is not left waiting on it.
                if (uploadMessage != null)
                {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                val intent = fileChooserParams.createIntent()
                try
                {
                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                }
                catch (e: ActivityNotFoundException) {
                    uploadMessage = null
                    return false
                }
                return true
            }
        }

        setListeners()
    }

    protected fun setListeners() {

    }

    /**
     * With history, the toolbar back button navigates back inside the page. Without history, it is
     * kept as a close button only when isShowTitleBar holds, and is hidden otherwise.
     */
    private fun dynamicGoBack(){
        if (webview!!.canGoBack()){
            findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.toolbar_back_iv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.toolbar_back_rv).setOnClickListener{
                webview!!.goBack()
            }
        }else
        {
            if (!isShowTitleBar(intent)) {
                findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility = View.GONE
                findViewById<ImageView>(R.id.toolbar_back_iv).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back_iv).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.toolbar_back_rv).setOnClickListener {
                    finish()
                }
            }
        }
    }

    /**
     * Driven by WebViewUtil.getUrlToDo for the loaded URL; true shows a "分享" button in the toolbar
     * that opens sharePage.
     */
    fun dynamicShareStatus(show: Boolean){
        if (show){
            findViewById<RelativeLayout>(R.id.toolbar_commit_rv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_commit_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_commit_tv).text = "分享"
            findViewById<TextView>(R.id.toolbar_commit_tv).setOnClickListener {
                sharePage()
            }
        }else{
            findViewById<RelativeLayout>(R.id.toolbar_commit_rv).visibility = View.GONE
            findViewById<TextView>(R.id.toolbar_commit_tv).visibility = View.GONE
        }
    }

    /**
     * Runs 200 ms later on the main thread. infoBean starts as the current URL and title, and the
     * page's getShareInfo() result then replaces it asynchronously. The dialog's click handlers
     * read infoBean when tapped, so they use the script's data once its callback has run.
     */
    private fun sharePage() {
        Handler(Looper.getMainLooper()).postDelayed({
            var infoBean = ShareInfoBean()
            infoBean.desc = webview?.url
            infoBean.title = webview?.title
            //读取本地JS进行分享
            webview?.evaluateJavascript("javascript: getShareInfo ()") { value ->
                infoBean = GsonUtils.gsonToBean(GsonUtils.string2Json(value), ShareInfoBean::class.java)
                // Empty desc or link fall back to the page URL, so a share always carries a link.
                if (TextUtils.isEmpty(infoBean.desc)){
                    infoBean.desc = webview?.url
                }
                if (TextUtils.isEmpty(infoBean.link)){
                    infoBean.link = webview?.url
                }
            }
            //底部弹窗分享
            val shareDialog = BottomSheetDialog(this)
            shareDialog.setContentView(View.inflate(this, R.layout.activity_app_share, null))
            val wx_hy_rv = shareDialog.findViewById<RelativeLayout>(R.id.wx_hy_rv)!!
            wx_hy_rv.setOnClickListener {
                // Both share buttons check for WeChat first, and a toast replaces the share when
                // it is missing.
                val isInstall = AppInstalled.isWeixinInstalled(MyApplication.context!!)
                //判断是否安装微信
                if (!isInstall) {
                    Toast.makeText(MyApplication.context, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
                } else {
                    showShare(ShareSDK.getPlatform(Wechat.NAME).name, infoBean)
                }
            }
            val wx_pyq_rv = shareDialog.findViewById<RelativeLayout>(R.id.wx_pyq_rv)!!
            wx_pyq_rv.setOnClickListener {
                val isInstall = AppInstalled.isWeixinInstalled(MyApplication.context!!)
                //判断是否安装微信
                if (!isInstall) {
                    Toast.makeText(MyApplication.context, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
                } else {
                    showShare(ShareSDK.getPlatform(WechatMoments.NAME).name, infoBean)
                }
            }
            val cancel_rv = shareDialog.findViewById<RelativeLayout>(R.id.cancel_rv)!!
            cancel_rv.setOnClickListener { shareDialog.dismiss() }
            shareDialog.show()
        }, 200)

    }

    private fun showShare(platform: String?, bean: ShareInfoBean) {
        // A non-empty imgUrl is fetched by Glide as a 500×500 bitmap and shared when it is ready.
        // If the load fails, the listener returns false and no share happens. Without an image
        // URL, the app icon is used at once.
        if (bean.imgUrl != null && ""!= bean.imgUrl) {
            Glide.with(this)
                .asBitmap()
                .load(BitmapUtils.checkImgUrl(bean.imgUrl))
                .listener(object : RequestListener<Bitmap?> {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        share(resource, platform, bean)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                }).submit(500, 500)
        } else {
            val resource: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
            share(resource, platform, bean)
        }
    }

    /**
     * Writes the bitmap to a fixed file in the external cache, so each share overwrites the
     * previous image. OnekeyShare then gets the link as both title link and URL, desc as text and
     * the saved path as image.
     */
    private fun share(resource: Bitmap, platform: String?, bean: ShareInfoBean?) {
        //保存的地址
        val fileName = GlobalConsts.FileName_adverImg
        val file = File(
            externalCacheDir,
            fileName
        )
        try {
            BitmapUtils.save(resource, file)
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtil.makeTestToast(this, "图片保存失败")
        }
        // A failed save is reported above, and the existence check then stops the share when no
        // image file is present.
        if (!file.exists()) {
            LogUtil.makeTestToast(this, "图片未加载完，请稍候")
            return
        }
        val imgLocalPath = file.path
        val url = bean!!.link
        val title = bean.title
        val text = bean.desc
        val oks = OnekeyShare()
        //选择点击分享的方式
        if (platform != null) {
            oks.setPlatform(platform)
        }
        //分享校验
        oks.disableSSOWhenAuthorize()

        // title标题
        oks.setTitle(title)
        //标题的链接
        oks.setTitleUrl(url)
        // text是分享文本
        oks.setText(text)

        // imagePath是本地的图片路径
        oks.setImagePath(imgLocalPath)

        // 分享链接
        oks.setUrl(url)

        //回调信息，可以在这里获取详细的分享到的用户信息以及分享时的一些信息
        oks.setCallback(callback)

        // 启动分享GUI
        oks.show(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Chooser results are matched by request code: 100 completes the array callback with one
        // Uri, and 1 completes the single-Uri callback. A cancelled or failed pick delivers null.
        // Both callbacks are cleared afterwards so a new chooser can start.
        if (requestCode == REQUEST_SELECT_FILE) {
            uploadMessage?.onReceiveValue(if (resultCode == RESULT_OK) data?.data?.let { arrayOf(it) } else null)
            uploadMessage = null
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            (mUploadMessage as ValueCallback<Uri?>?)?.onReceiveValue(if (resultCode == RESULT_OK) data?.data else null)
            mUploadMessage = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press event is handled: it steps back through page history or closes
        // the screen, and it consumes the event. Repeats from a held key go to the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (webview!!.canGoBack()) {
                webview!!.goBack()
            }else finish()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toolbar home behaves like the back key, and the event is still passed on to the
            // superclass.
            android.R.id.home -> {
                //返回上一页
                if (webview!!.canGoBack()) {
                    webview!!.goBack()
                }else finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer ends further ticks against the progress bar after the screen is gone;
        // loading about:blank stops the current page's activity.
        progressTimer?.cancel()
        if (webview != null) {
            webview!!.loadUrl("about:blank")
        }
    }

    /**
     * The bar is added as a child of the WebView, so it overlays the top edge of the page at a
     * height of 10 pixels.
     */
    private fun setProgressBar() {
        // 创建水平进度条并加到WebView顶部
        progressbar = ProgressBar(this, null,
            android.R.attr.progressBarStyleHorizontal // 进度条风格
        )
        progressbar?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            10
        )
        val drawable = resources
            .getDrawable(R.drawable.webview_progress_bar_statesl)
        progressbar?.progressDrawable = drawable // 设置进度条样式
        if (webview != null) {
            webview!!.addView(progressbar)
        }
    }

    /**
     * True only when a non-empty title was passed and the "showbar" extra is true; a missing extra
     * counts as false.
     */
    private fun isShowTitleBar(intent: Intent): Boolean {
        return if (!TextUtils.isEmpty(title)) {
            intent.hasExtra("showbar") && intent.extras!!.getBoolean("showbar")
        } else false
    }
}
