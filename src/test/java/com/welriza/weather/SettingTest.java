/*
 * Covers the settings screen and the pro screen. Each settings row opens its target, and buying
 * opens the pro app's store page. A rewarded video opens air quality at once if it was only
 * watched, and adds 48 hours too if it was clicked, once the user comes back.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class SettingTest extends AppTestBase {
    @Test
    public void settingsLeadToTheStoreProAndOwnWallpapers() {
        MainActivity main = Host.launch();
        main.btnSet.performClick();
        SettingActivity settings = Host.next(main, SettingActivity.class);

        // The rating row opens the store through a market: link, while the pro and free-VIP rows
        // both lead to OpenProActivity.
        settings._praiseLayout.performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welriza.weather", store.getDataString());
        settings._openproLayout.performClick();
        Host.next(settings, OpenProActivity.class);
        settings._freevipLayout.performClick();
        Host.next(settings, OpenProActivity.class);
        settings._selfwpLayout.performClick();
        Host.next(settings, SelfWPActivity.class);
        settings._backBtn.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void proIsBoughtInTheStoreOrEarnedWithAVideo() throws Exception {
        startAt(NEW_YORK_LAT, NEW_YORK_LON);
        OpenProActivity pro = Robolectric.buildActivity(OpenProActivity.class).setup().get();
        // Buying opens the store page of the separate pro package.
        pro._buyBtn.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.welriza.weather.pro",
                shadowOf(pro).getNextStartedActivity().getDataString());

        pro._adBtn.performClick();
        // A video watched without a click grants one day of air quality, reported in the alert.
        watchVideo(pro, false);
        Host.await(() -> "AQI(PM2.5): +1 Days".equals(alertMessage()));
        assertTrue(GData.IsOpenAQI());
    }

    @Test
    public void aClickedVideoIsRewardedWhenTheUserComesBack() throws Exception {
        startAt(NEW_YORK_LAT, NEW_YORK_LON);
        ActivityController<OpenProActivity> controller = Robolectric.buildActivity(OpenProActivity.class).setup();

        // After a clicked video, 300 ms and an idle looper still show no alert, so the reward
        // waits for the activity to go through pause, stop and restart to resume.
        watchVideo(controller.get(), true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(alertMessage());
        controller.pause().stop().restart().start().resume();
        // On coming back the reward is three days of air quality and 48-hour forecasts.
        Host.await(() -> "AQI(PM2.5) & 48Hour: +3 Days".equals(alertMessage()));
        assertTrue(GData.IsOpenHourPro());
    }
}
