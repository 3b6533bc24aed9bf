/*
 * Builds, on first use, a Retrofit client for one of several hosts chosen by hostType. Each
 * request passes through a common-header interceptor, a basic logger and the inherited
 * interceptor, and shares the persistent cookie jar from CookieConfig. Responses are parsed with
 * Gson.
 */
package app.http.headers

import android.os.Build
import com.google.gson.Gson
import app.util.AppUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

class ApiProvider constructor(hostType: Int) : InterceptorHolder() {
    /**
     * The whole client and Retrofit instance are built only on the first read of api, so the
     * header values below are taken at that moment.
     */
    val lazyApi = lazy<RemoteApi> {
        val headers = HashMap<String, Any?>()
        val builder = OkHttpClient.Builder()
        val headersInterceptor = HttpLoggingInterceptor()
        headersInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        headers["brand"] = Build.MANUFACTURER.lowercase(Locale.getDefault())
        headers["reqtime"] = System.currentTimeMillis()
        headers["reqAppSource"] = "whldx"
        // Dots are stripped and the rest is read as a number, so "1.2.3" becomes 123; a version
        // with any other non-digit character throws here.
        headers["appver"] =
            AppUtils.versionName().replace(".", "").toInt()
        headers["reqimei"] = ""
        headers["channel"] = AppUtils.getString("cpt_chl") ?: ""
        val commonHeadersInterceptor = HeadersInterceptor(headers)
        builder.addInterceptor(commonHeadersInterceptor)
        builder.addInterceptor(headersInterceptor)
        // Added after the header and logging interceptors, so it runs third.
        builder.addInterceptor(interceptor)
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.cookieJar(CookieConfig.cookieJar)
        // hostType must be 2, 4, 5 or 6; any other value leaves host unset, and reading it below
        // throws.
        lateinit var host: String
        when (hostType) {
            2 -> host = "http://server.example/"
            4 -> host = "https://api.kuyinyun.com/"
            5 -> host = "https://cx.shouji.360.cn/"
            6 -> host = "https://aip.baidubce.com/"
        }
        // Each host is a setting, "app.host.<hostType>", whose default is the address above.
        Retrofit.Builder()
            .client(builder.build())
            .baseUrl(System.getProperty("app.host.$hostType", host))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(RemoteApi::class.java)
    }

    /**
     * Reading api forces the lazy build; lazy's default locking means concurrent first reads still
     * build only once.
     */
    val api: RemoteApi
        get() = lazyApi.value
}
