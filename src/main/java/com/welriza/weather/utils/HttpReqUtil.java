/*
 * Builds GET and POST requests and hands both to one private enqueue. enqueue turns OkHttp's
 * failure and response callbacks into a single HttpCallback call. The client's cookie jar reads
 * and writes GData.cookieStore by host name, so cookies last as long as that store does.
 */
package com.welriza.weather.utils;

import com.welriza.weather.GData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests over one shared OkHttp client. Cookies are kept per host in
 * GData.cookieStore, so the backend's session from upDevice goes with later requests.
 */
public class HttpReqUtil {
    private static OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // put replaces the host's whole list, so when a later response to that host
                    // sets any cookies, the earlier ones are dropped.
                    GData.cookieStore.put(url.host(), cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = GData.cookieStore.get(url.host());
                    // A host with nothing stored gets an empty list, because OkHttp expects a list
                    // here, not null.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            })
            .build();

    public static void get(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public static void post(String url, RequestBody body, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(true, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full even for error statuses, so the server's error text
                // reaches the callback; string() also closes the body.
                String body = response.body().string();
                callback.onResponse(!response.isSuccessful(), body);
            }
        });
    }
}
