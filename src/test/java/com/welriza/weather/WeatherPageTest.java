/*
 * Checks that a city's weather page shows the downloaded forecast in its expected formats, saves
 * it and shows the saved copy on the next start before the download answers, and skips a saved
 * copy that is cut short. It also covers decimal-comma locales, the time-of-day background and
 * fading on scroll, and the 24/48-hour toggle that a clicked video unlocks, including on a page
 * whose forecast has not loaded yet.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.DateUtils;
import com.welriza.weather.utils.DensityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherPageTest extends AppTestBase {
    @Test
    public void thePageShowsTheDownloadedForecastAndKeepsItForTheNextStart() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        View page = page(main, 0);

        // Each pattern fixes the format of one field, such as a whole-number percent for humidity
        // or two decimals of km for visibility.
        assertTrue(text(page, R.id.updateTimeTf).matches("Updated \\d+ (s|min) ago"));
        assertTrue(text(page, R.id.skyTf).length() > 0);
        assertTrue(text(page, R.id.humTf).matches("\\d+%"));
        assertTrue(text(page, R.id.hICTf).matches("-?\\d+℃"));
        assertTrue(text(page, R.id.windTf).matches("[A-Za-z]+ wind \\d+ Level"));
        assertTrue(text(page, R.id.uvTf).matches("[A-Za-z ]+\\(\\d+\\)"));
        assertTrue(text(page, R.id.presTf).matches("\\d+\\.\\d[↑↓]? hPa"));
        assertTrue(text(page, R.id.visKTf).matches("\\d+\\.\\d\\d km"));
        assertTrue(text(page, R.id.dwptC).matches("-?\\d+ ℃"));
        assertTrue(text(page, R.id.sunRiseTf).matches("0\\d:\\d\\d"));
        assertTrue(text(page, R.id.sunRetTf).matches("1\\d:\\d\\d"));
        // today and tomorrow, and today in the city list
        CityData city = GData._cityList.get(0);
        // Today's row uses the same max/min the city list stores.
        assertEquals(city._maxTemp + "/" + city._minTemp + " ℃", text(page, R.id.sFTempTf0));
        assertTrue(text(page, R.id.sFTempTf1).matches("-?\\d+/-?\\d+ ℃"));
        assertTrue(text(page, R.id.sFwxTf1).length() > 0);
        // 24 hours from the place's hour now, and 15 days from today
        assertTrue(text(page, R.id.hourTf0).matches("\\d\\d:00"));
        assertTrue(text(page, R.id.popTf23).matches("\\d+%"));
        assertTrue(text(page, R.id.windTf23).matches("\\d+ Level"));
        assertTrue(text(page, R.id.hwindDirTf23).matches("N|NE|E|SE|S|SW|W|NW"));
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(page, R.id.dateTf0));
        assertTrue(text(page, R.id.nightTf14).length() > 0);
        assertTrue(text(page, R.id.rainRateTf14).matches("\\d+%"));
        // the weekdays turn orange from Monday on
        TextView week = (TextView) page.findViewById(R.id.weekTf0);
        // The loop walks weekTf0, weekTf1 and so on until one is orange, and that first orange
        // weekday must be Mon.
        for (int i = 1; week.getCurrentTextColor() != Color.rgb(255, 132, 11); i++) {
            week = (TextView) page.findViewById(main.getResources().getIdentifier("weekTf" + i, "id", main.getPackageName()));
        }
        assertEquals("Mon", week.getText().toString());

        // the next start shows the saved copy before the download answers
        JSONArray saved = JSON.parseArray(DataMgr.read("weather_0"));
        // The saved copy holds 18 entries, and setting tmpC to 42 in entry 2 marks a value that
        // only the saved copy carries.
        assertEquals(18, saved.size());
        saved.getJSONObject(2).getJSONObject("doc").getJSONObject("MOData").put("tmpC", 42);
        DataMgr.write("weather_0", saved.toJSONString());
        Host.newProcess();
        MainActivity next;
        // While the network is stalled only the saved copy can fill the page, so 42℃ appears.
        // After the stall closes, the download replaces it.
        try (Closeable stalled = Host.stallNetwork()) {
            next = Host.launch();
            Host.await(() -> page(next, 0) != null && "42℃".equals(text(page(next, 0), R.id.tmpC)));
        }
        Host.await(() -> showsWeather(page(next, 0)) && !"42℃".equals(text(page(next, 0), R.id.tmpC)));

        // a copy cut short is passed over and the forecast is downloaded
        DataMgr.write("weather_0", DataMgr.read("weather_0").substring(0, 100));
        Host.newProcess();
        MainActivity third = Host.launch();
        Host.await(() -> showsWeather(page(third, 0)));
    }

    @Test
    public void withDecimalCommasTheWeatherIsStillOfThePlace() throws Exception {
        // German formats decimals with commas, yet the weather shown must still be New York's.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);

            String sunrise = JSON.parseArray(AqiTest.get("https://dsx.weather.com/wxd/v3/(MORecord)/en_US/%2840.71%2C-74.01%29"))
                    .getJSONObject(0).getJSONObject("doc").getJSONObject("MOData").getString("_sunriseISOLocal");
            // Characters 11 to 15 of the ISO local time are its HH:mm, which must match the
            // sunrise field.
            assertEquals(sunrise.substring(11, 16), text(page(main, 0), R.id.sunRiseTf));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theBuiltInBackgroundFollowsTheTimeOfDayAndScrollingFadesTheLayers() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        View page = page(main, 0);

        // The time as an Hmm number picks the picture. For example 7:45 gives 745 and m1, 12:00
        // gives 1200 and d1, and 19:00 gives 1900 and pn1.
        int time = Integer.parseInt(DateUtils.format("Hmm"));
        int expected = time >= 530 && time < 830 ? R.drawable.m1 : time < 1530 ? R.drawable.d1
                : time < 1630 ? R.drawable.pm1 : time < 1830 ? R.drawable.te1 : time < 1930 ? R.drawable.pn1
                : time < 2030 ? R.drawable.n2 : R.drawable.n1;
        ImageView wallpaper = (ImageView) page.findViewById(R.id.wpImg);
        assertEquals(expected, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());

        View background = page.findViewById(R.id.bgImg);
        ((ScrollView) page.findViewById(R.id.pull_refresh_scrollview)).scrollTo(0, 100000);
        assertEquals(0.95f, background.getAlpha(), 0.001f);
        assertEquals(0.1f, wallpaper.getAlpha(), 0.001f);
        assertEquals(0.4f, page.findViewById(R.id.btmbg).getAlpha(), 0.001f);
    }

    @Test
    public void fortyEightHoursOpenAfterAClickedVideoAndToggleWithTwentyFour() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        View page = page(main, 0);
        // Before pro is open, the 48-hour button leads to the pro screen.
        page.findViewById(R.id.btnhour48).performClick();
        Host.next(main, OpenProActivity.class);

        watchVideo(main, true);
        Host.await(() -> "AQI(PM2.5) & 48Hour: +3 Days".equals(alertMessage()));
        page.findViewById(R.id.btnhour48).performClick();
        ShadowLooper.idleMainLooper();

        ViewGroup hours = (ViewGroup) page.findViewById(R.id.hourLinearLayout48);
        // After a clicked video, the 48-hour row holds 1 + 48 + 2 children, and child 48 is still
        // an hour cell.
        assertEquals(1 + 48 + 2, hours.getChildCount());
        assertTrue(text(hours.getChildAt(48), R.id.hourTf).matches("\\d\\d:00"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ConsHour48).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ConsHour).getVisibility());
        // Opening 48 hours moves the daily block down to 258 dp. Going back to 24 restores 8 dp.
        assertEquals(DensityUtil.dip2px(main, 258f),
                ((ViewGroup.MarginLayoutParams) page.findViewById(R.id.ConsDay).getLayoutParams()).topMargin);

        page.findViewById(R.id.btnhour24).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ConsHour).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ConsHour48).getVisibility());
        assertEquals(DensityUtil.dip2px(main, 8f),
                ((ViewGroup.MarginLayoutParams) page.findViewById(R.id.ConsDay).getLayoutParams()).topMargin);

        // a saved city's page, with no forecast yet, waits for one
        MainActivityTest.saveCities(MainActivityTest.london());
        MainActivity next = Host.launch();
        Host.fix(NEW_YORK_LAT, NEW_YORK_LON);
        Host.await(() -> GData.IsOpenHourPro() && page(next, 1) != null);
        page(next, 1).findViewById(R.id.btnhour48).performClick();
        ViewGroup londonHours = (ViewGroup) page(next, 1).findViewById(R.id.hourLinearLayout48);
        assertEquals(0, londonHours.getChildCount());
        next.pager.setCurrentItem(1);
        Host.await(() -> showsWeather(page(next, 1)));
        page(next, 1).findViewById(R.id.btnhour48).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1 + 48 + 2, londonHours.getChildCount());
    }
}
