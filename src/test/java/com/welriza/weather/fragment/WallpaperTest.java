/*
 * Tests how WeatherViewFrag chooses its wallpaper. A user's own picture shows only while in use
 * and with air quality open. A bought set's picture is chosen by its time, weather or background
 * rules. The built-in picture is the fallback. boughtSet replaces the account and set data and
 * clears the downloaded images, so fetched reports only what the current choice downloaded.
 */
package com.welriza.weather.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.AppTestBase;
import com.welriza.weather.GData;
import com.welriza.weather.Host;
import com.welriza.weather.MainActivity;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.emWallPaperShowType;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WallpaperTest extends AppTestBase {
    /**
     * A drawable created from a resource id is the built-in picture.
     */
    static boolean fromResources(Drawable drawable) {
        return drawable != null && shadowOf(drawable).getCreatedFromResId() > 0;
    }

    /**
     * Shifts now by whole hours, so the result wraps past midnight. For example, 23:30 plus 1
     * gives 00:30.
     */
    static String hoursFromNow(int hours) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /**
     * Builds one set entry with path wp/1/k.png, priority 0 and the given show type.
     */
    static JSONObject picture(int k, int type) {
        return JSON.parseObject("{\"pic\":\"wp/1/" + k + ".png\",\"priority\":0,\"type\":" + type + "}");
    }

    static boolean fetched(int k) {
        return new File(DataMgr.GetLocalImgPath("wp/1/" + k + ".png")).exists();
    }

    /** Bought wallpaper set 1 holding the pictures; the purchase is the test's own paid state. */
    static void boughtSet(JSONObject... pictures) {
        // The account marks set 1 as bought and in use.
        GData._AccJson = JSON.parseObject("{\"buyWP\":{\"1\":{\"isuse\":true}}}");
        GData.WallPaperJsonArr.clear();
        JSONObject set = JSON.parseObject("{\"id\":1,\"updateTime\":1,\"data\":[]}");
        for (JSONObject picture : pictures) {
            set.getJSONArray("data").add(picture);
        }
        GData.WallPaperJsonArr.add(set);
        Host.deleteTree(new File(DataMgr.GetLocalImgPath("")));
    }

    @Test
    public void anOwnWallpaperShowsWhileInUseAndAirQualityIsOpen() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        WeatherViewFrag page = frag(main, 0);
        DataMgr.savePicture("mine.jpg", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        GData._MyWPJson.add("mine.jpg");
        GData._SettingData._usewp = 1;

        // Before air quality opens, the own picture is not used and the built-in one shows.
        assertFalse(page.RndMyWP());
        assertTrue(fromResources(page._wpImg.getDrawable()));
        // An unclicked video opens air quality, after which the own picture replaces the built-in
        // one.
        watchVideo(main, false);
        Host.await(() -> !fromResources(page._wpImg.getDrawable()));
        assertTrue(page.RndMyWP());
    }

    @Test
    public void aBoughtSetShowsThePictureWhoseRulesMatch() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        WeatherViewFrag page = frag(main, 0);
        page._WeatherIcon = 32; // sunny

        // the time window that holds now, not the one that does not; the bg picture behind it
        JSONObject now = picture(1, emWallPaperShowType.time);
        now.put("Time_Start", hoursFromNow(-1));
        now.put("Time_End", hoursFromNow(1));
        JSONObject later = picture(2, emWallPaperShowType.time);
        later.put("Time_Start", hoursFromNow(2));
        later.put("Time_End", hoursFromNow(3));
        boughtSet(now, later, picture(5, emWallPaperShowType.bg));
        assertTrue(page.RandWallPaper());
        // The matching time picture and the background picture are downloaded, and the later one
        // never is.
        Host.await(() -> fetched(1) && fetched(5) && !fromResources(page._wpImg.getDrawable()));
        assertFalse(fetched(2));

        // a window across midnight holds the hours after its start
        JSONObject overnight = picture(3, emWallPaperShowType.time);
        overnight.put("Time_Start", hoursFromNow(-1));
        overnight.put("Time_End", hoursFromNow(-2));
        boughtSet(overnight);
        assertTrue(page.RandWallPaper());
        Host.await(() -> fetched(3));

        // not in use: nothing is chosen
        GData._AccJson.getJSONObject("buyWP").getJSONObject("1").put("isuse", false);
        assertFalse(page.RandWallPaper());
    }

    @Test
    public void inBadWeatherOnlyAPictureForThatWeatherShows() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        WeatherViewFrag page = frag(main, 0);
        // In rain, a random picture is not allowed, and only a picture whose weatherType matches
        // can be chosen.
        page._WeatherIcon = 11; // rain: weather kind 4

        JSONObject rain = picture(0, emWallPaperShowType.weather);
        rain.put("weatherType", 4);
        JSONObject snow = picture(1, emWallPaperShowType.weather);
        snow.put("weatherType", 6);
        boughtSet(picture(4, emWallPaperShowType.random), snow);
        // With no rain picture in the set, nothing is chosen.
        assertFalse(page.RandWallPaper());

        boughtSet(picture(4, emWallPaperShowType.random), rain, snow);
        assertTrue(page.RandWallPaper());
        Host.await(() -> fetched(0));
        // Only the rain picture is downloaded, not the random one or the snow one.
        assertFalse(fetched(4) || fetched(1));

        // the built-in picture when nothing matches
        boughtSet(snow);
        page.ShowBgImg();
        assertTrue(fromResources(page._wpImg.getDrawable()));
    }
}
