/*
 * Robolectric-run JUnit tests that pin the results of WeatherUtil's conversions: compass degrees
 * to wind direction words, wind speed to Beaufort levels, AQI to six bands with label and
 * background, pollutant readings taken from fastjson data, and which weather icons count as
 * normal. Each test only calls static WeatherUtil methods and compares results, so the tests share
 * no state and can run in any order.
 */
package com.welriza.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.R;
import com.welriza.weather.data.AQIData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric gives the JVM test an Android environment, so code that uses Android classes such as
 * the generated R resource ids can run here.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {
    @Test
    public void windDirectionsFallInEightBinsAroundTheCompass() {
        // Negative degrees still count as north, 22.5 opens the northeast bin, 337.5 wraps back to
        // north, and 361 gives an empty direction before " wind ".
        assertEquals("North wind ", WeatherUtil.GetWindDir(-10));
        assertEquals("North wind ", WeatherUtil.GetWindDir(22.4));
        assertEquals("Northeast wind ", WeatherUtil.GetWindDir(22.5));
        assertEquals("Northwest wind ", WeatherUtil.GetWindDir(337.4));
        assertEquals("North wind ", WeatherUtil.GetWindDir(337.5));
        assertEquals("North wind ", WeatherUtil.GetWindDir(360));
        assertEquals(" wind ", WeatherUtil.GetWindDir(361));
        assertEquals("N", WeatherUtil.GetShortWindDir(350));
    }

    @Test
    public void windSpeedsMapToBeaufortLevels() {
        // These edges fix the level limits: 5 is the top of level 1, 38 the top of level 5, 117
        // the top of level 11, and 118 starts level 12.
        assertEquals("0 Level", WeatherUtil.GetWind(0));
        assertEquals("1 Level", WeatherUtil.GetWind(1));
        assertEquals("1 Level", WeatherUtil.GetWind(5));
        assertEquals("2 Level", WeatherUtil.GetWind(6));
        assertEquals("5 Level", WeatherUtil.GetWind(38));
        assertEquals("6 Level", WeatherUtil.GetWind(39));
        assertEquals("11 Level", WeatherUtil.GetWind(117));
        assertEquals("12 Level", WeatherUtil.GetWind(118));
    }

    @Test
    public void aqiValuesFallInSixBands() {
        // Each pair is {aqi, expected band index}. The bands break after 50, 100, 150, 200 and
        // 300, and -1 lands in band 6 together with values above 300.
        int[][] edges = {{0, 1}, {50, 1}, {51, 2}, {100, 2}, {101, 3}, {150, 3}, {151, 4}, {200, 4},
                {201, 5}, {300, 5}, {301, 6}, {-1, 6}};
        for (int[] edge : edges) {
            assertEquals("aqi " + edge[0], edge[1], WeatherUtil.GetAQIData(edge[0])._Index);
        }
        AQIData unhealthy = WeatherUtil.GetAQIData(160);
        assertEquals("Unhealthy", unhealthy._aqistr);
        // 160 falls in band 4, yet its background is shape_aqibg3, one below the band index.
        assertEquals(R.drawable.shape_aqibg3, unhealthy._bgImgId);
    }

    @Test
    public void pollutantsAreReadFromArraysAndFromObjectsByTheirSmallestKey() {
        // List-valued pollutants give their first element. Object-valued ones give the entry with
        // the smallest numeric key, so so2 gives 55 from key "1" and O3 gives 120 from key "2"
        // rather than "10".
        JSONObject historic = JSON.parseObject("{\"PM2.5\":[80,20],\"so2\":{\"3\":40,\"1\":55},"
                + "\"co\":[7,9],\"O3\":{\"2\":120,\"10\":1}}");

        assertEquals(80, WeatherUtil.GetAQIDetailDataArr("PM2.5", historic)._value);
        assertEquals(55, WeatherUtil.GetAQIDetailDataArr("so2", historic)._value);
        assertEquals("SO2", WeatherUtil.GetAQIDetailData("so2", historic)._name);
        assertEquals(55, WeatherUtil.GetAQIDetailData("so2", historic)._value);
        assertEquals(7, WeatherUtil.GetAQIDetailData("co", historic)._value);
        assertNull(WeatherUtil.GetAQIDetailData("no2", historic));
        assertNull(WeatherUtil.GetAQIDetailDataArr("no2", null));
        // The expected 120 is the largest of the chosen readings 80, 55, 7 and 120.
        assertEquals(120, WeatherUtil.GetAQIValue(JSON.parseObject("{\"historic\":" + historic + "}")));
        // With no "historic" data, both getters give 0 rather than failing.
        assertEquals(0, WeatherUtil.GetAQIValue(new JSONObject()));
        assertEquals(0, WeatherUtil.GetMinAQIValue(new JSONObject()));
    }

    @Test
    public void onlyTheCalmWeatherKindsAreNormal() {
        assertTrue(WeatherUtil.IsNormalWeather(WeatherUtil.IconArr[32].Idx));
        assertFalse(WeatherUtil.IsNormalWeather(WeatherUtil.IconArr[11].Idx));
        // An index one past the end of IconArr gives icon 0.
        assertEquals(0, WeatherUtil.GetIconDataIcon(WeatherUtil.IconArr.length));
    }
}
