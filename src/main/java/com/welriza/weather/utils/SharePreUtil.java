/*
 * Reads and writes go through App.application's SP and EDIT, so App must exist before any call.
 */
package com.welriza.weather.utils;

import com.welriza.weather.App;

// Values in the app's "config" preferences.
public class SharePreUtil {
    public static int getIntData(String key, int defValue) {
        return App.application.SP.getInt(key, defValue);
    }

    public static void saveIntData(String key, int value) {
        // commit writes at once on the calling thread, and its boolean result is ignored.
        App.application.EDIT.putInt(key, value).commit();
    }

    public static String getStringData(String key, String defValue) {
        return App.application.SP.getString(key, defValue);
    }
}
