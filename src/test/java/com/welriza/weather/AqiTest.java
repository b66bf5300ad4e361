/*
 * Checks the air-quality panel end to end against the live air-quality map service and the
 * geocoder. The panel is locked until a rewarded video is watched; after that it shows a value, a
 * description and an icon, and opens a detail screen. station picks a real station to start at,
 * unlockedAt starts there and watches the video, and panel finds the panel on the first page.
 * Later tests cover wider searches, a failed video load and a detail request that fails.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welriza.weather.utils.WeatherUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AqiTest extends AppTestBase {
    /**
     * A blocking request on the test thread with its own client, so the app's cookies play no
     * part.
     */
    static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** A station the service lists at a place that has an address, numbered or not. */
    static JSONObject station(boolean numbered, int minAqi) throws Exception {
        // The bounds cover nearly the whole globe. Each entry's "aqi" is either a number as text
        // or "-".
        JSONArray stations = JSON.parseArray(get("https://api.waqi.info/mapq/bounds/?bounds=-89,-179,89,179"));
        for (int i = 0; i < stations.size(); i++) {
            JSONObject station = stations.getJSONObject(i);
            String aqi = station.getString("aqi");
            String address = get("https://maps.google.cn/maps/api/geocode/json?latlng="
                    + station.getString("lat") + "," + station.getString("lon") + "&language=en_US");
            // Stations whose point the geocoder returns no results for are skipped, since the
            // station must be at a place with an address.
            if (JSON.parseObject(address).getJSONArray("results").isEmpty()) {
                continue;
            }
            // With numbered true and minAqi 151, "160" is taken while "-" and "90" are skipped.
            // With numbered false, only "-" is taken.
            if (numbered ? !aqi.equals("-") && Integer.parseInt(aqi) >= minAqi : aqi.equals("-")) {
                return station;
            }
        }
        throw new AssertionError("no such station");
    }

    static View panel(MainActivity main) {
        return page(main, 0).findViewById(R.id.aqilayout);
    }

    /** Starts at the place and unlocks the air quality by watching the panel's video. */
    static MainActivity unlockedAt(double lat, double lon) throws Exception {
        MainActivity main = startAt(lat, lon);
        main._aqiAdBgImg.performClick();
        watchVideo(main, false);
        // The reward dialog's message shows that the unlock went through.
        Host.await(() -> "AQI(PM2.5): +1 Days".equals(alertMessage()));
        return main;
    }

    @Test
    public void airQualityIsLockedUntilAVideoIsWatchedThenItsPanelOpensTheDetail() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        // Still locked: the panel's button leads to OpenProActivity, and the panel stays hidden.
        page(main, 0).findViewById(R.id.aqibgBtn).performClick();
        Host.next(main, OpenProActivity.class);
        assertNotEquals(View.VISIBLE, panel(main).getVisibility());

        main._aqiAdBgImg.performClick();
        // The spinner shows while the video loads.
        assertEquals(View.VISIBLE, main._adloadImg.getVisibility());
        watchVideo(main, false);
        Host.await(() -> panel(main).getVisibility() == View.VISIBLE);
        assertEquals("AQI(PM2.5): +1 Days", alertMessage());
        // After the reward the unlock is stored in GData, and the video offer is hidden.
        assertTrue(GData.IsOpenAQI());
        assertEquals(View.INVISIBLE, main._aqiAdCons.getVisibility());

        View page = page(main, 0);
        int aqi = Integer.parseInt(text(page, R.id.aqiTf));
        // The description must match the value's level as WeatherUtil.GetAQIData gives it.
        assertEquals(WeatherUtil.GetAQIData(aqi)._aqistr, text(page, R.id.aqiDesTf));
        page.findViewById(R.id.aqibgBtn).performClick();
        AQIDetailActivity detail = Host.next(main, AQIDetailActivity.class);
        assertEquals("" + aqi, detail._aqiTf.getText().toString());
        // There are two spaces before Level; e.g. a level-4 value gives "4/6  Level".
        assertEquals(WeatherUtil.GetAQIData(aqi)._Index + "/6  Level", detail._aqiLvTf.getText().toString());
        assertTrue(detail._updateTimeTf.getText().toString().matches("\\d\\d:\\d\\d updated"));
        // The detail's six values arrive later, and the panel's AQI must equal the largest of
        // them.
        Host.await(() -> detail._gridView.getAdapter() != null && detail._gridView.getAdapter().getCount() == 6);
        int highest = 0;
        for (int i = 0; i < 6; i++) {
            highest = Math.max(highest, ((com.welriza.weather.data.AQIDetailData) detail._gridView.getAdapter().getItem(i))._value);
        }
        assertEquals(aqi, highest);
    }

    @Test
    public void theAlarmIconShowsFromLevel4() throws Exception {
        // 151 is used as the lowest value of level 4; the detail test below shows 160 as level 4.
        JSONObject bad = station(true, 151);
        MainActivity main = unlockedAt(bad.getDoubleValue("lat"), bad.getDoubleValue("lon"));
        Host.await(() -> panel(main).getVisibility() == View.VISIBLE);

        ImageView icon = (ImageView) page(main, 0).findViewById(R.id.aqiImg);
        assertEquals(R.drawable.maskalarm_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStationListedWithoutANumberHasItsAqiFetched() throws Exception {
        // The service lists this station with "-", so the app must ask for its number, and the
        // panel must then show digits.
        JSONObject unnumbered = station(false, 0);
        MainActivity main = unlockedAt(unnumbered.getDoubleValue("lat"), unnumbered.getDoubleValue("lon"));
        Host.await(() -> panel(main).getVisibility() == View.VISIBLE);

        assertTrue(text(page(main, 0), R.id.aqiTf).matches("\\d+"));
    }

    /** London's stations are outside the first box searched from here, and inside the second. */
    static final double NORTH_OF_LONDON = 51.5074 + 0.3;

    @Test
    public void anEmptyBoxIsSearchedAgainWider() throws Exception {
        // The panel appears only once the second, wider box has been searched.
        MainActivity main = unlockedAt(NORTH_OF_LONDON, -0.1278);
        Host.await(() -> panel(main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedSearchIsRepeatedInAWiderBox() throws Exception {
        // The first connection to the air-quality host is hung up, so the panel can only appear
        // after a second search; the hang-up ends with the block.
        try (Closeable relayed = Host.hangUpConnection("api.waqi.info", 1)) {
            MainActivity main = unlockedAt(NEW_YORK_LAT, NEW_YORK_LON);
            Host.await(() -> panel(main).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aVideoThatFailsToLoadStopsTheSpinnerAndIsNotAskedForAgain() throws Exception {
        // An array, so that the anonymous ad below can count its loadAd calls.
        final int[] loads = {0};
        // Counts loads and never calls a listener, so the failure is delivered by hand below.
        RewardedVideoAd counted = new RewardedVideoAd() {
            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                loads[0]++;
            }

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            @Override
            public void show() {
            }
        };
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        // Swapped in after start, so only loads from here on are counted.
        main.mRewardedVideoAd = counted;
        main._aqiAdBgImg.performClick();
        main.onRewardedVideoAdFailedToLoad(3);
        // One load for the click and none after the failure.
        assertEquals(1, loads[0]);
        assertEquals(View.INVISIBLE, main._adloadImg.getVisibility());
        // The spinner stops and the video icon is back for another try.
        assertEquals(View.VISIBLE, main._advideoimg.getVisibility());

        page(main, 0).findViewById(R.id.aqibgBtn).performClick();
        OpenProActivity pro = Host.next(main, OpenProActivity.class);
        pro.mRewardedVideoAd = counted;
        pro._adBtn.performClick();
        pro.onRewardedVideoAdFailedToLoad(3);
        // The new tap in OpenProActivity loads again. A count of 2 means neither failure led to a
        // load of its own.
        assertEquals(2, loads[0]);
    }

    @Test
    public void theDetailKeepsThePanelsValuesWhenItsRequestFails() throws Exception {
        // The values the detail receives from the panel.
        Intent intent = new Intent().putExtra("img", "A1").putExtra("aqi", 160).putExtra("time", "10:00");
        try (Closeable refused = Host.refuseNetwork()) {
            AQIDetailActivity detail = Robolectric.buildActivity(AQIDetailActivity.class, intent).setup().get();
            // Gives the refused request time to fail on OkHttp's thread, then lets the main looper
            // run whatever that posted.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();

            // The values come from the extras: 160 gives level 4 and "Unhealthy", and the grid
            // never gets an adapter.
            assertEquals("160", detail._aqiTf.getText().toString());
            assertEquals("4/6  Level", detail._aqiLvTf.getText().toString());
            assertEquals("Unhealthy", detail._aqiDesTf.getText().toString());
            assertNull(detail._gridView.getAdapter());
        }
    }
}
