/*
 * Checks the splash screen. A city, a setting, the account JSON and a bought wallpaper set are
 * saved, and then LaunchActivity is built in a new process. It must load all four and start main
 * at two seconds, not before.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestBase {
    @Test
    public void splashShowsTheNameLoadsWhatWasSavedAndOpensMainAfterTwoSeconds() {
        GData._cityList.add(new CityData(10101, 40.7128, -74.006, "New York State,New York", "New York"));
        GData.SaveCityList();
        GData._SettingData._praise = 3;
        DataMgr.Ins.SaveSetting();
        GData._AccJson = JSON.parseObject("{\"uid\":7,\"buyWP\":{\"1\":{\"isuse\":true}}}");
        DataMgr.SaveAccJson();
        DataMgr.write("WP_1", "{\"id\":1,\"updateTime\":5,\"data\":[]}");
        // Clearing static state here means the assertions below can pass only if LaunchActivity
        // reads everything back from storage.
        Host.newProcess();

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertEquals("National Weather Forcast", launch._appnameTf.getText().toString());
        assertEquals("New York", DataMgr.Ins.GetCityData(10101).Name());
        assertEquals("New York State,New York", GData._cityList.get(0)._name);
        assertEquals(3, GData._SettingData._praise);
        assertEquals(7, GData._AccJson.getIntValue("uid"));
        // The set loads because its id is bought in the account JSON and its WP_1 file exists.
        assertEquals(1, GData.WallPaperJsonArr.size());

        // At 1.9 s nothing has been started. The next 100 ms reaches two seconds, when main is
        // started and the splash finishes.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
