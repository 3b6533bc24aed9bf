/*
 * Shows a web page in a WebView, taken from the launching intent's "url" extra, and lets that
 * page's JavaScript close the screen with RESULT_OK through goMain. initView configures the view,
 * attaches the two client objects and starts the load. The first finished page gets the stored
 * token written into its localStorage and is then reloaded. The URL-loading callback diverts
 * payment-gateway and payment-scheme links, saving a redirect target that onResume loads once the
 * user comes back from the external app.
 */
package com.app.ui.agreement

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.listener.web.BackClickListener
import app.context.manager.AppPrefs
import app.cachesize.TopBarHelper
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import org.json.JSONObject
import app.util.AppUtils

class WebActivity : BaseActivity() {
    /**
     * Filled from the "url" extra, which defaults to "" when it is missing, so a missing extra
     * means nothing is loaded.
     */
    var url: String? = null
    /**
     * Guards the one-time token injection, because the reload it triggers fires onPageFinished
     * again and would otherwise inject and reload without end.
     */
    private var tokenInjected = false
    /**
     * Set from an intercepted gateway link and consumed and cleared by onResume.
     */
    private var redirectUrl: String? = null

    override fun finish() {
        super.finish()
    }

    @SuppressLint("WrongConstant", "JavascriptInterface")
    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            url = extras.getString("url", "")
            val title = extras.getString("title", "")
        }

        // 设置顶部栏
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.setTopBar(this@WebActivity, rlTop)
        TopBarHelper.setDarkStatusBar(this, true)

        // 初始化WebView设置
        with(findViewById<WebView>(R.id.webView).settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // Both clients are property initializers, so they already exist when initView runs even
        // though they are declared further down.
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient

        with(findViewById<WebView>(R.id.webView).settings) {
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(false)
            // Serves a cached copy whenever one exists, even a stale one, and only goes to the
            // network when nothing is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            setSupportZoom(true)
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            displayZoomControls = true
            defaultFontSize = 12
        }

        // 调试版允许Chrome调试工具
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)

        // Only methods annotated @JavascriptInterface, here goMain, are callable from pages as
        // android.goMain().
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this@WebActivity, "android")

        if (!TextUtils.isEmpty(url)) {
            findViewById<WebView>(R.id.webView).loadUrl(url!!)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly instead of stepping back through WebView history,
            // and super.onKeyDown still runs afterwards.
            super.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    @JavascriptInterface
    fun goMain() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 默认空实现
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any failure while tearing down the WebView is ignored so onDestroy completes.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The top-bar title follows the page's own title, and a null title clears it.
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (!tokenInjected) {
                // An absent token becomes "", and quoting turns abc into "abc", so quotes or
                // backslashes in the token cannot break the script string.
                val token = AppPrefs.sharedPreferences().preferences.getString("token","")
                findViewById<WebView>(R.id.webView).evaluateJavascript("window.localStorage.setItem('token',${JSONObject.quote(token)});", null)
                // Reloads so the page's scripts read the token from localStorage on startup.
                findViewById<WebView>(R.id.webView).reload()
                tokenInjected = true
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any certificate error cancels the load outright.
            handler!!.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // Gateway links are reloaded in this WebView with a fixed Referer header, and
                // their redirect target is kept for when the user returns.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // 重定向链接处理
                    val uri = Uri.parse(url)
                    // Null when the parameter is absent, in which case onResume loads nothing.
                    val redirectUrl = uri.getQueryParameter("redirect_url")
                    this@WebActivity.redirectUrl = redirectUrl
                    val extraHeaders = HashMap<String, String>().apply {
                        put("Referer", "https://links.merchant.example/yql/")
                    }
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // 调起微信支付
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                    startActivity(intent)
                    return true
                } else {
                    // 普通链接加载
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            } catch (e: Exception) {
                // Any exception from the branches above shows this notice and steps back in
                // history.
                AppUtils.show("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }
            // Returning true means the WebView never loads a URL by itself; every link is handled
            // above.
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers affects all WebViews in the process, not just this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // Loads the saved redirect once after returning from the payment app, then clears it so
        // later resumes do not load it again.
        if (!TextUtils.isEmpty(redirectUrl)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirectUrl!!)
            redirectUrl = null
        }
    }
}
