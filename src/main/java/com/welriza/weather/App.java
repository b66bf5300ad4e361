/*
 * Keeps the Application instance in a static field at startup and opens the private config
 * preferences with one shared editor, so other classes can use them through App.application.
 */
package com.welriza.weather;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {
    public static App application;

    public SharedPreferences SP;
    public SharedPreferences.Editor EDIT;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SP = getSharedPreferences("config", MODE_PRIVATE);
        EDIT = SP.edit();
    }
}
