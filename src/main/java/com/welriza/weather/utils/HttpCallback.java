package com.welriza.weather.utils;

/**
 * Answer of an HttpReqUtil request, called on OkHttp's thread: isErr is true when the request
 * failed or the server did not answer 2xx, and result is then the reason.
 */
public interface HttpCallback {
    void onResponse(boolean isErr, String result);
}
