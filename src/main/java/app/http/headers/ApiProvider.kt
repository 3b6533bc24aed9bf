package app.http.headers

import android.os.Build
import com.google.gson.Gson
import app.util.AppUtils
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.BuiltInConverters
import retrofit2.CallAdapter
import retrofit2.CompletableFutureCallAdapterFactory
import retrofit2.Converter
import retrofit2.DefaultCallAdapterFactory
import retrofit2.OptionalConverterFactory
import retrofit2.Platform
import retrofit2.Retrofit
import retrofit2.ServiceInvocationHandler
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

class ApiProvider constructor(hostType: Int) : BaseApi() {
    /**
     * The whole client, Retrofit instance and proxy are built only on the first read of api, so
     * the header values below are taken at that moment.
     */
    val lazyApi = ToastUtils.createLazy<RemoteApi> {
        val platform = Platform.get()
        val converterFactories = mutableListOf<Converter.Factory>()
        val callAdapterFactories = mutableListOf<CallAdapter.Factory>()
        val headers = HashMap<String, Any?>()
        val builder = OkHttpClient.Builder()
        val headersInterceptor = HttpLoggingInterceptor()
        headersInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        headers["brand"] = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // Read once, when the lazy value is built, not again per request.
        headers["reqtime"] = System.currentTimeMillis()
        headers["reqAppSource"] = "whldx"
        // Dots are stripped and the rest parsed, so "1.2.3" becomes 123; a name with any other
        // non-digit throws NumberFormatException.
        headers["appver"] =
            AppUtils.versionName().replace(".", "").toInt()
        headers["reqimei"] = ""
        headers["channel"] = AppUtils.getString("cpt_chl") ?: ""
        val commonHeadersInterceptor = HeadersCollector(headers)
        builder.addInterceptor(commonHeadersInterceptor)
        // Application interceptors run in the order added, so the logging ones see the request
        // after the common headers are applied.
        builder.addInterceptor(headersInterceptor)
        builder.addInterceptor(loggingInterceptor)
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.cookieJar(CookieConfig.cookieJar)
        val client: Call.Factory = Objects.requireNonNull<Call.Factory>(
            Objects.requireNonNull<OkHttpClient>(builder.build(), "client == null"),
            "factory == null"
        )
        val converterFactory: Converter.Factory = GsonConverterFactory(Gson())
        converterFactories.add(
            Objects.requireNonNull(
                converterFactory,
                "factory == null"
            )
        )
        // A hostType other than 2, 4, 5 or 6 leaves host unset, and reading it below throws
        // UninitializedPropertyAccessException.
        lateinit var host: String
        when (hostType) {
            2 -> host = "http://server.example/"
            4 -> host = "https://api.kuyinyun.com/"
            5 -> host = "https://cx.shouji.360.cn/"
            6 -> host = "https://aip.baidubce.com/"
        }
        val baseUrl: String = host
        Objects.requireNonNull<String>(baseUrl, "baseUrl == null")
        val builder_: HttpUrl.Builder = HttpUrl.Builder()
        val parse = builder_.parse(null, baseUrl)
        val httpUrl = parse.build()
        Objects.requireNonNull(httpUrl, "baseUrl == null")
        if ("" != httpUrl.pathSegments[httpUrl.pathSegments.size - 1]) {
            throw java.lang.IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        val serviceBuilder = run {
            val client1 = client
            val callbackExecutor = platform.defaultCallbackExecutor()
            val callAdapterFactories_ = ArrayList<CallAdapter.Factory>(
                callAdapterFactories
            )

            // Add the built-in executor call adapter.
            val executorFactory = DefaultCallAdapterFactory(
                callbackExecutor
            )
            // The CompletableFuture adapter is only offered when the platform has Java 8 types,
            // and is placed before the default executor adapter.
            callAdapterFactories_.addAll(
                if (platform.hasJava8Types) listOf(
                    CompletableFutureCallAdapterFactory.INSTANCE,
                    executorFactory
                ) else Collections.singletonList(executorFactory)
            )

            // Built-in converters first, then the added ones, then the platform defaults.
            val capacity = 1 + converterFactories.size + if (platform.hasJava8Types) 1 else 0
            val converterFactories_ = ArrayList<Converter.Factory>(capacity)
            converterFactories_.add(
                BuiltInConverters()
            )
            converterFactories_.addAll(converterFactories)
            converterFactories_.addAll(
                if (platform.hasJava8Types) Collections.singletonList(
                    OptionalConverterFactory.INSTANCE
                ) else Collections.emptyList()
            )
            val converterFactories__ =
                Collections.unmodifiableList(converterFactories_)
            val callAdapterFactories__ =
                Collections.unmodifiableList(callAdapterFactories_)
            Retrofit(
                client1,
                httpUrl,
                converterFactories__,
                callAdapterFactories__,
                callbackExecutor,
                false
            )
        }
        if (!RemoteApi::class.java.isInterface) {
            throw java.lang.IllegalArgumentException("API declarations must be interfaces.")
        }
        // Breadth-first walk over RemoteApi and all its superinterfaces; any generic one is
        // rejected.
        val deque: ArrayDeque<Class<*>> = ArrayDeque(1)
        deque.add(RemoteApi::class.java)
        while (!deque.isEmpty()) {
            val candidate = deque.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                var message = ("Type parameters are unsupported on " + candidate.name)
                if (candidate != RemoteApi::class.java) {
                    message += " which is an interface of " + RemoteApi::class.java.name
                }
                throw java.lang.IllegalArgumentException(message)
            }
            Collections.addAll(deque, *candidate.interfaces)
        }
        // Eager validation is passed as false above, so this loop is skipped.
        if (serviceBuilder.validateEagerly) {
            val declaredMethods = RemoteApi::class.java.declaredMethods
            for (method in declaredMethods) {
                // Default and static methods are not HTTP declarations and are not parsed.
                if (!(platform.hasJava8Types && method.isDefault) && !Modifier.isStatic(
                        method.modifiers
                    )
                ) {
                    serviceBuilder.loadServiceMethod(method)
                }
            }
        }
        val invocationHandler = ServiceInvocationHandler(
            serviceBuilder,
            RemoteApi::class.java
        )
        Proxy.newProxyInstance(
            RemoteApi::class.java.classLoader,
            arrayOf(RemoteApi::class.java),
            invocationHandler
        ) as RemoteApi
    }

    val api: RemoteApi
        get() = lazyApi.value
}
