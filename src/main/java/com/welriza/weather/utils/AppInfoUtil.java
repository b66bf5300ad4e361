/*
 * Static helpers that read the device's locale, ID, model and app version, plus an MD5 hex digest
 * and the screen height.
 */
package com.welriza.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppInfoUtil {
    public static String GetLan() {
        // The language code of the default locale, such as "en". It follows Locale.setDefault,
        // which AddCityTest relies on.
        return Locale.getDefault().getLanguage();
    }

    public static String GetCountry() {
        return Locale.getDefault().getCountry();
    }

    // e.g. "zh_CN"
    public static String GetLanCountry() {
        return GetLan() + "_" + GetCountry();
    }

    // e.g. "en-US", the form weather.com v3 takes
    public static String GetLanCountry2() {
        return GetLan() + "-" + GetCountry();
    }

    public static String getXid(Context context) {
        // Read from the secure settings under ANDROID_ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks only for the basic package info. A missing package gives "" instead of
            // an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Lower-case hex MD5 of the UTF-8 bytes.
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, negative bytes as their unsigned value, so the
                // 16-byte digest gives 32 characters; e.g. byte 0x0a gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns "", which no real digest can equal.
            return "";
        }
    }

    public static int getScreenHeight(Activity activity) {
        // The display height in pixels, as the resources report it.
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
