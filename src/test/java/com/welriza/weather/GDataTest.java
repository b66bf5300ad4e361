/*
 * Exercises GData's static state: the city list and its saved form across a simulated restart, AQI
 * and hourly expiry times combined from the device and account JSON, and the in-memory list of
 * wallpaper sets. Host.newProcess clears the static fields as a new process would, so whatever the
 * list holds after LoadCityList was read from storage.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.welriza.weather.data.CityData;
import com.welriza.weather.utils.DateUtils;

import org.junit.Test;

public class GDataTest extends AppTestBase {
    @Test
    public void citiesAreReplacedInPlaceOrAddedAndSurviveARestart() {
        // With nothing saved, loading yields an empty list.
        GData.LoadCityList();
        assertTrue(GData._cityList.isEmpty());

        // A known id is replaced in place: id 1 keeps position 0 but takes short name F, and the
        // coordinate-only overload then sets its latitude to 7.5. Id 9 is unknown, and the final
        // size of two shows that this overload does not add it.
        GData.UpdateCityData(1, 1.0, 2.0, "A,B", "B");
        GData.UpdateCityData(2, 3.0, 4.0, "C,D", "D");
        GData.UpdateCityData(1, 5.0, 6.0, "E,F", "F");
        GData.UpdateCityData(1, 7.5, 8.5);
        GData.UpdateCityData(9, 7.5, 8.5);
        // The other overloads fill in id 2's three extra values and its names, and all of them
        // reach the encoded form checked after the restart.
        GData.UpdateCityData(2, 30, "12", "3");
        GData.UpdateCityData(2, "New York State,New York", "New York");
        assertEquals(2, GData._cityList.size());
        assertEquals("F", GData._cityList.get(0)._shortName);
        assertEquals(7.5, GData._cityList.get(0)._lat, 0);

        Host.newProcess();
        // Loading twice still gives two cities, so a load replaces the list instead of appending
        // to it.
        GData.LoadCityList();
        GData.LoadCityList();
        assertEquals(2, GData._cityList.size());
        CityData second = GData._cityList.get(1);
        assertEquals("2@3.0@4.0@New York State,New York@New York@30@12@3", second.Encode());

        // The deletion is saved at once: the next process loads only id 2.
        GData.DelCityList(0);
        Host.newProcess();
        GData.LoadCityList();
        assertEquals(1, GData._cityList.size());
        assertEquals(2, GData._cityList.get(0)._Id);
    }

    @Test
    public void expiryIsTheLatestOfTheDeviceAndAccountTimes() {
        // With neither JSON set, the AQI time is 0 and AQI is closed.
        assertEquals(0, GData.GetAQITime());
        assertFalse(GData.IsOpenAQI());

        long now = DateUtils.GetTime();
        // Expiry is the latest of the times involved: 100 from the device and 200 from the account
        // give 200, and bindVIP at now+60 then wins.
        GData._DevJson = JSON.parseObject("{\"aqiTime\":100,\"curTime\":50,\"hourPro\":5,\"perhourTime\":" + now + "}");
        GData._AccJson = JSON.parseObject("{\"subscribAll\":200}");
        assertEquals(200, GData.GetAQITime());
        GData._AccJson.put("bindVIP", now + 60);
        assertEquals(now + 60, GData.GetAQITime());
        assertTrue(GData.IsOpenAQI());
        assertEquals(now + 60, GData.GetHourPro());
        GData._AccJson.put("subscribHour", now + 120);
        assertEquals(now + 120, GData.GetHourPro());
        assertTrue(GData.IsOpenPerHour());
        // Moving the device's perhourTime just before now closes the hourly feature, even though
        // GetHourPro is still in the future.
        GData._DevJson.put("perhourTime", now - 1);
        assertFalse(GData.IsOpenPerHour());
    }

    @Test
    public void anUpdatedWallpaperSetReplacesTheOldOneAtTheEnd() {
        // Updating id 1 again drops its old entry and appends the new one, so id 2 moves to the
        // front and the last entry has updateTime 2.
        GData.UpdateWallPaper(JSON.parseObject("{\"id\":1,\"updateTime\":1}"));
        GData.UpdateWallPaper(JSON.parseObject("{\"id\":2,\"updateTime\":1}"));
        GData.UpdateWallPaper(JSON.parseObject("{\"id\":1,\"updateTime\":2}"));

        assertEquals(2, GData.WallPaperJsonArr.size());
        assertEquals(2, GData.WallPaperJsonArr.get(0).getIntValue("id"));
        assertEquals(2, GData.WallPaperJsonArr.get(1).getIntValue("updateTime"));
    }
}
