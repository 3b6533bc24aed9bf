package com.app.ui.agreement

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.yn.callshow.whldx.R
import app.cachesize.TopBarHelper
import app.core.ActivityStack
import app.http.headers.ApiProvider
import app.ui.listener.web.FinishClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AgreementActivity : AppCompatActivity() {
    /**
     * Holds a key name, not an address: one of "user_agreement", "detailed_list_agreement",
     * "privacy_agreement" or "sdk_list_agreement", matched in onCreate and loadAgreement. It stays
     * null when the intent has no extras.
     */
    var url: String? = null
    /**
     * 0 makes onCreate always fetch from the server before loading. Any other value tries the
     * saved URL first and fetches only when that is null or empty.
     */
    var type = 0
    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_agreement)
        // Exceptions from forcing portrait are swallowed, so the rest of setup still runs.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignore: Exception) {
        }
        // Added here and removed in onDestroy; the two calls have to stay paired.
        ActivityStack.getInstance().addActivity(this)
        val build = ImmersionBar.with(this)
        build.statusBarDarkFont(true).navigationBarColor(R.color.black).init()
        val intent = intent
        val extrasBundle = intent.extras
        if (extrasBundle != null) {
            url = extrasBundle.getString("url", "")
            extrasBundle.getString("title", "")
            type = extrasBundle.getInt("type", 0)
        }
        val findViewById = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.setTopBar(this, findViewById)
        TopBarHelper.setDarkStatusBar(this, true)
        // The same settings object is changed by the calls below, and all of them happen before
        // any loadUrl in this method.
        val settings = findViewById<WebView>(R.id.webView).settings
        settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).setWebViewClient(webViewClient)
        findViewById<WebView>(R.id.webView).setWebChromeClient(chromeClient)
        settings.setAppCacheEnabled(false)
        // LOAD_NO_CACHE makes the WebView fetch each agreement page from the network rather than
        // reuse a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setSupportZoom(true)
        settings.setUseWideViewPort(true)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        settings.setDisplayZoomControls(true)
        settings.setDefaultFontSize(12)
        // For example, type 0 with url "privacy_agreement" always fetches and then shows the
        // privacy page. Type 1 with a saved privacy URL loads it at once, with no network call.
        // With a nonzero type and a key outside the four branches, this block loads nothing.
        if (type == 0) {
            getAgreementList()
        } else {
            when (url) {
                "user_agreement" -> {
                    // Each branch reads its key twice: once to test for null or empty and once to
                    // load. A missing value falls through to getAgreementList.
                    if (!AppUtils.getString("user_agreement")
                            .isNullOrEmpty()
                    ) findViewById<WebView?>(R.id.webView)?.loadUrl(
                        AppUtils.getString(
                            "user_agreement"
                        )
                    )
                    else {
                        getAgreementList()
                    }
                }

                "detailed_list_agreement" -> {
                    if (!AppUtils.getString("detailed_list_agreement")
                            .isNullOrEmpty()
                    ) findViewById<WebView?>(R.id.webView)?.loadUrl(
                        AppUtils.getString(
                            "detailed_list_agreement"
                        )
                    )
                    else {
                        getAgreementList()
                    }
                }

                "privacy_agreement" -> {
                    if (!AppUtils.getString("privacy_agreement")
                            .isNullOrEmpty()
                    ) findViewById<WebView?>(R.id.webView)?.loadUrl(
                        AppUtils.getString(
                            "privacy_agreement"
                        )
                    )
                    else {
                        getAgreementList()
                    }
                }

                "sdk_list_agreement" -> {
                    if (!AppUtils.getString("sdk_list_agreement")
                            .isNullOrEmpty()
                    ) findViewById<WebView?>(R.id.webView)?.loadUrl(
                        AppUtils.getString(
                            "sdk_list_agreement"
                        )
                    )
                    else {
                        getAgreementList()
                    }
                }
            }
        }
        // FinishClickListener is built with this activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(FinishClickListener(this))
    }

    public override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
        try {
            // removeAllViews comes before destroy, and any exception from either call is ignored
            // so teardown finishes.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (ignore: Exception) {
        }
    }

    /**
     * As a property initializer, this runs when the activity is constructed, so it exists before
     * onCreate assigns it. Each page title reported by the WebView, which may be null, replaces
     * the top bar title text.
     */
    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, s: String?) {
            super.onReceivedTitle(view, s)
            findViewById<TextView>(R.id.tv_title).text = s
        }
    }
    /**
     * Setting any WebViewClient keeps link navigation inside this WebView, so links do not open in
     * another app.
     */
    val webViewClient: WebViewClient = WebViewClient()

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Back finishes the activity straight away instead of stepping back through WebView
        // history. The event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    public override fun onResume() {
        super.onResume()
        // resumeTimers acts on JavaScript timers for every WebView in the process, not only this
        // one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    fun getAgreementList() {
        // Running on Dispatchers.Main lets loadAgreement touch the WebView on the UI thread when
        // the request finishes.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiProvider(2).api.getConfig()
                // Only a 200 response with non-null data updates storage. Any other response still
                // reaches loadAgreement, which then uses whatever URLs were saved before.
                if (response.code == 200 && response.data != null) {
                    // protocolType 1 goes to privacy, 2 to user, 7 to sdk list and 8 to detailed
                    // list. Other types are skipped. If two entries share a type, the later one
                    // overwrites the earlier. Null entries match no branch.
                    for (agreement in response.data) {
                        if (agreement?.protocolType == 1) {
                            AppUtils.put("privacy_agreement", agreement.protocolUrl)
                        }
                        if (agreement?.protocolType == 2) {
                            AppUtils.put("user_agreement", agreement.protocolUrl)
                        }
                        if (agreement?.protocolType == 7) {
                            AppUtils.put("sdk_list_agreement", agreement.protocolUrl)
                        }
                        if (agreement?.protocolType == 8) {
                            AppUtils.put("detailed_list_agreement", agreement.protocolUrl)
                        }
                    }
                }
                // loadAgreement is called on success and in the catch, so every fetch ends with a
                // load attempt.
                loadAgreement(this@AgreementActivity)
            } catch (e: Exception) {
                // Fall back to whatever URLs are already stored
                loadAgreement(this@AgreementActivity)
            }
        }
    }

    companion object {
        @JvmStatic
        fun loadAgreement(agreementActivity: AgreementActivity) {
            when (agreementActivity.url) {
                "user_agreement" -> {
                    if (AppUtils.getString("user_agreement")
                            .isNullOrEmpty()
                    ) agreementActivity.findViewById<WebView?>(
                        R.id.webView
                    )?.loadUrl("https://error/")
                    else {
                        agreementActivity.findViewById<WebView?>(R.id.webView)?.loadUrl(
                            AppUtils.getString(
                                "user_agreement"
                            )
                        )
                    }
                }

                "detailed_list_agreement" -> {
                    if (AppUtils.getString("detailed_list_agreement")
                            .isNullOrEmpty()
                    ) agreementActivity.findViewById<WebView?>(
                        R.id.webView
                    )?.loadUrl("https://error/")
                    else {
                        agreementActivity.findViewById<WebView?>(R.id.webView)?.loadUrl(
                            AppUtils.getString(
                                "detailed_list_agreement"
                            )
                        )
                    }
                }

                "privacy_agreement" -> {
                    if (AppUtils.getString("privacy_agreement")
                            .isNullOrEmpty()
                    ) agreementActivity.findViewById<WebView?>(
                        R.id.webView
                    )?.loadUrl("https://error/")
                    else {
                        agreementActivity.findViewById<WebView?>(R.id.webView)?.loadUrl(
                            AppUtils.getString(
                                "privacy_agreement"
                            )
                        )
                    }
                }

                "sdk_list_agreement" -> {
                    if (AppUtils.getString("sdk_list_agreement")
                            .isNullOrEmpty()
                    ) agreementActivity.findViewById<WebView?>(
                        R.id.webView
                    )?.loadUrl("https://error/")
                    else {
                        agreementActivity.findViewById<WebView?>(R.id.webView)?.loadUrl(
                            AppUtils.getString(
                                "sdk_list_agreement"
                            )
                        )
                    }
                }

                else -> agreementActivity.findViewById<WebView?>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }
}
