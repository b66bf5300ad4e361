/*
 * Covers the 15-day hourly screen. Main's first page reaches it after a confirmation dialog and a
 * watched video, and the screen is built from the feed's hourly list. hoursOn counts the feed's
 * validTimeLocal entries that begin with a given date string, which lets the tests predict the
 * column count: one, plus that day's hours, plus two. Two further tests start the screen directly
 * with coordinates. One checks that under a German default locale the first time's text from index
 * 19 on still matches the feed. The other checks that a refused network leaves both strips empty.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.util.Locale;

public class Hour360Test extends AppTestBase {
    /** How many of the feed's hours fall on the date. */
    static int hoursOn(Hour360Acvitity hours, String date) {
        JSONArray times = hours._JSON.getJSONObject("v3-wx-forecast-hourly-15day").getJSONArray("validTimeLocal");
        // A date absent from the feed counts 0, and each matching entry counts once.
        int count = 0;
        for (int i = 0; i < times.size(); i++) {
            count += times.getString(i).startsWith(date) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void fifteenDayHoursAreOfferedForAVideoThenShownDayByDay() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        View perhour15 = page(main, 0).findViewById(R.id.perhour15);
        perhour15.performClick();
        // The first tap shows the day15tip dialog instead of opening the screen. Its positive
        // button is pressed and the looper idled before the video.
        assertEquals(main.getString(R.string.day15tip), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        watchVideo(main, true);
        // After the video, main reports one more day granted, and only then does the same tap
        // start Hour360Acvitity.
        Host.await(() -> "15 Days Per Hour Forecast: +1 Days".equals(alertMessage()));
        perhour15.performClick();
        Hour360Acvitity hours = Host.next(main, Hour360Acvitity.class);
        // _dayArr fills once the feed arrives, and the extra idle lets the views be built from it.
        Host.await(() -> hours._dayArr.size() > 0);
        ShadowLooper.idleMainLooper();

        ViewGroup days = (ViewGroup) hours.findViewById(R.id.dayLinearLayout);
        ViewGroup columns = (ViewGroup) hours.findViewById(R.id.hourLinearLayout15);
        assertTrue(days.getChildCount() >= 15);
        assertEquals(hours._DateArr.get(0)._date, hours._curDate);
        // The first day is selected at start and may hold fewer than 24 hours, so its column count
        // is taken from the feed rather than fixed.
        assertEquals(1 + hoursOn(hours, hours._curDate) + 2, columns.getChildCount());

        days.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(hours._DateArr.get(1)._date, hours._curDate);
        // A full day gives 24 hour columns, beginning with 00:00 in the column after the first.
        // The day cell shows the date without its first five characters.
        assertEquals(1 + 24 + 2, columns.getChildCount());
        assertEquals("00:00", text(columns.getChildAt(1), R.id.hourTf));
        assertEquals(hours._DateArr.get(1)._date.substring(5), text(days.getChildAt(1), R.id.dateTf));

        // the last day ends with the feed
        String last = hours._DateArr.get(hours._DateArr.size() - 1)._date;
        hours.ShowDate(last);
        ShadowLooper.idleMainLooper();
        assertEquals(1 + hoursOn(hours, last) + 2, columns.getChildCount());
        // the days shown before are gone with their views, and back leaves the screen
        assertEquals(days.getChildCount() + columns.getChildCount(), hours.getSupportFragmentManager().getFragments().size());
        hours.onBackPressed();
        assertTrue(hours.isFinishing());
    }

    @Test
    public void withDecimalCommasTheHoursAreStillOfThePlace() throws Exception {
        // A German default locale formats decimals with commas. The finally block restores the US
        // locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent().putExtra("lat", NEW_YORK_LAT).putExtra("lon", NEW_YORK_LON);
            Hour360Acvitity hours = Robolectric.buildActivity(Hour360Acvitity.class, intent).setup().get();
            Host.await(() -> hours._JSON != null);

            // The feed for the same place is fetched directly with AqiTest.get, and the screen's
            // first time must match it from index 19 on.
            String first = JSON.parseObject(AqiTest.get("https://api.weather.com/v3/aggcommon/x?geocode=40.71,-74.01"))
                    .getJSONObject("v3-wx-forecast-hourly-15day").getJSONArray("validTimeLocal").getString(0);
            String shown = hours._JSON.getJSONObject("v3-wx-forecast-hourly-15day").getJSONArray("validTimeLocal").getString(0);
            assertEquals(first.substring(19), shown.substring(19));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void withoutAnAnswerNoDaysAreShown() throws Exception {
        Intent intent = new Intent().putExtra("lat", NEW_YORK_LAT).putExtra("lon", NEW_YORK_LON);
        try (Closeable refused = Host.refuseNetwork()) {
            // While connections are refused, 300 ms plus one idle gives the request time to fail,
            // after which both strips must still have no children.
            Hour360Acvitity hours = Robolectric.buildActivity(Hour360Acvitity.class, intent).setup().get();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();

            assertEquals(0, ((ViewGroup) hours.findViewById(R.id.dayLinearLayout)).getChildCount());
            assertEquals(0, ((ViewGroup) hours.findViewById(R.id.hourLinearLayout15)).getChildCount());
        }
    }
}
