/*
 * Adds a fixed set of headers to each outgoing request and passes it on through the chain. It then
 * returns a copy of the response whose body has been read fully into a string. The header map is
 * shared state, read again on every call. The response is rebuilt field by field from the one the
 * chain returned, keeping its status, headers, timing and linked responses. The body is also
 * parsed as JSON, and a parse failure is only printed, never thrown.
 */
package app.http.headers;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeadersInterceptor implements Interceptor {
    public Map<String, Object> headers = null;

    public HeadersInterceptor(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Map<String, Object> headers = this.headers;
        Request.Builder requestBuilder = originalRequest == null ? null : new Request.Builder(originalRequest);
        if (requestBuilder != null) {
            if (headers != null && headers.size() > 0) {
                Set<String> keys = headers.keySet();
                for (String headerKey : keys) {
                    // addHeader appends, so a name already on the request gets a second value. For
                    // example, with "Accept: a" present and the map holding Accept=1, both lines
                    // are sent. A null map value throws NullPointerException before anything is
                    // sent.
                    requestBuilder.addHeader(headerKey, Objects.requireNonNull(headers.get(headerKey)).toString());
                }
            }

            // The original method and body are set again on the builder, so the request keeps its
            // method and payload alongside the added headers.
            requestBuilder.method(originalRequest.method(), originalRequest.body());
        }

        Response responseOld = chain.proceed(requestBuilder.build());

        String json = "";
        MediaType contentType = null;
        if (responseOld != null && responseOld.body() != null) {
            contentType = responseOld.body().contentType();
            // string() reads the whole body into memory and closes it. With no body, json stays
            // empty and contentType stays null, so the rebuilt body is empty and untyped.
            json = responseOld.body().string();

            // Parsed only so that a body that is not JSON gets its stack trace printed
            try {
                JSONObject jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Objects.requireNonNull(responseOld);
        Intrinsics.checkNotNullParameter(responseOld, "response");

        Request request = responseOld.request();
        Protocol protocol = responseOld.protocol();
        int code = responseOld.code();
        String message = responseOld.message();
        Handshake handshake = responseOld.handshake();
        Headers.Builder builder = responseOld.headers().newBuilder();
        Response networkResponse = responseOld.networkResponse();
        Response cacheResponse = responseOld.cacheResponse();
        Response priorResponse = responseOld.priorResponse();
        long sentRequestAtMillis = responseOld.sentRequestAtMillis();
        long receivedResponseAtMillis = responseOld.receivedResponseAtMillis();
        okhttp3.internal.connection.Exchange exchange = responseOld.exchange();
        // The body was consumed above, so the response is rebuilt around a copy of it, with its type
        ResponseBody body = ResponseBody.create(contentType, json);
        // A negative status code is rejected, as are a null request, protocol or message further
        // down. Each of these throws IllegalStateException instead of returning a response.
        boolean is_header = code >= 0 ? true : false;
        if (!is_header) {
            String msg2 = "code < 0: " + code;
            throw new IllegalStateException(msg2.toString());
        } else if (request != null) {
            if (protocol == null) {
                throw new IllegalStateException("protocol == null".toString());
            } else if (message != null) {
                Headers headers2 = builder.build();
                // Everything but the body is passed through from the original response, so the
                // cache, redirect, handshake and timing data stay as received.
                return new Response(request, protocol, message, code, handshake, headers2, body, networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
            } else {
                throw new IllegalStateException("message == null".toString());
            }
        } else {
            throw new IllegalStateException("request == null".toString());
        }
    }
}
