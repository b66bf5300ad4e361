package com.welriza.weather.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads one value of a fastjson object. Missing or null values give "" for strings, 0 for
 * numbers, and null from GetLongValue.
 */
public class JSONUtil {
    public static String GetStringValue(JSONObject obj, String key) {
        Object value = obj.get(key);
        return value == null ? "" : value.toString();
    }

    public static int GetIntValue(JSONObject obj, String key) {
        return obj.getIntValue(key);
    }

    public static double GetDoubleValue(JSONObject obj, String key) {
        return obj.getDoubleValue(key);
    }

    public static Long GetLongValue(JSONObject obj, String key) {
        return obj.getLong(key);
    }
}
