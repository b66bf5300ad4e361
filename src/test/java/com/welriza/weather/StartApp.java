package com.welriza.weather;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app as its user starts it, in Robolectric, with the
 * service stand-in answering. The place of the location fix comes from -Dlat and -Dlon (New York
 * by default). It prints what the main screen shows and, where the pom turns on Robolectric's
 * native graphics (x86), saves target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.startStandIn();
        Host.freshInstall();
        Host.grantUserPermissions();

        boolean screens = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        if (screens) {
            System.out.println("Saved " + Host.snapshot(launch, "1-launch"));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final MainActivity main = Host.next(launch, MainActivity.class);

        Host.fix(Double.parseDouble(System.getProperty("lat", "40.7128")),
                Double.parseDouble(System.getProperty("lon", "-74.0060")));
        Host.await(() -> AppTestBase.showsWeather(main.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("Main screen:");
        printTexts(main.getWindow().getDecorView());
        if (screens) {
            System.out.println("Saved " + Host.snapshot(main, "2-main"));
        }
    }

    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
