package app.http.headers

import android.annotation.SuppressLint
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.ResponseBody.Companion.toResponseBody

abstract class InterceptorHolder {
    @SuppressLint("BinaryOperationInTimber")
    val interceptor: Interceptor = Interceptor {
        val request = it.request()
        val t1 = System.nanoTime()
        val response = it.proceed(request)
        val t2 = System.nanoTime()
        // Captured first so the copied body keeps the original media type.
        val mediaType: MediaType? = response.body?.contentType()
        // Loads the entire body into memory; a null body yields a response without one.
        val content: String? = response.body?.string()
        // The body can only be read once, so the response is rebuilt around a copy of it
        return@Interceptor response.newBuilder()
            .body(content?.toResponseBody(mediaType))
            .build()
    }
}
