/*
 * Static helpers turn raw weather values into display data. Wind bearings and speeds become
 * localized labels, AQI numbers become a level record with a color and a background, epoch
 * milliseconds become weekday indexes or names, and icon IDs index into IconArr. Pollutant
 * readings come from fastjson objects whose values may be either an object keyed by numeric
 * strings or an array; the two detail readers try one shape and fall back to the other, and
 * GetAQIValue keeps the largest pollutant value. Every label is read through App.application, so
 * it must be set before these methods run. MapCityLoc is shared static state that InitCityLoc
 * fills once.
 */
package com.welriza.weather.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.App;
import com.welriza.weather.R;
import com.welriza.weather.data.AQIData;
import com.welriza.weather.data.AQIDetailData;
import com.welriza.weather.data.CityLocInfo;
import com.welriza.weather.data.IconData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * @Description 工具类
 */
public class WeatherUtil {
    // regist IconData
    public static IconData[] IconArr = new IconData[]{
            new IconData("热带风暴", R.drawable.gear_tornado, R.drawable.gear_tornado_bw, R.drawable.i0, 0),
            new IconData("热带风暴", R.drawable.gear_tropical_storm, R.drawable.gear_tropical_storm_bw, R.drawable.i1, 1),
            new IconData("飓风", R.drawable.gear_hurricane, R.drawable.gear_hurricane_bw, R.drawable.i1, 1),
            new IconData("雷暴", R.drawable.gear_thunderstorms_strong_thunderstorms, R.drawable.gear_strong_thunderstorms_bw, R.drawable.i3, 2),
            new IconData("雷暴", R.drawable.gear_thunderstorms_strong_thunderstorms, R.drawable.gear_strong_thunderstorms_bw, R.drawable.i3, 2),
            new IconData("阵雪", R.drawable.gear_snow_showers, R.drawable.gear_snow_showers_bw, R.drawable.i5, 3),
            new IconData("雨夹雪", R.drawable.gear_rain_sleet, R.drawable.gear_rain_sleet_bw, R.drawable.i5, 3),
            new IconData("雨夹雪", R.drawable.gear_wintry_mix, R.drawable.gear_wintry_mix_bw, R.drawable.i5, 3),
            new IconData("冻毛毛雨", R.drawable.gear_freezing_drizzle, R.drawable.gear_freezing_rain_bw, R.drawable.i5, 3),
            new IconData("细雨", R.drawable.gear_rain, R.drawable.gear_drizzle_bw, R.drawable.i9, 4),
            new IconData("冻雨", R.drawable.gear_freezing_rain, R.drawable.gear_freezing_rain_bw, R.drawable.i5, 3),
            new IconData("雨", R.drawable.gear_rain, R.drawable.gear_rain_bw, R.drawable.i9, 4),
            new IconData("雨", R.drawable.gear_rain, R.drawable.gear_rain_bw, R.drawable.i12, 5),
            new IconData("小雪", R.drawable.gear_flurries, R.drawable.gear_flurries_bw, R.drawable.i13, 6),
            new IconData("阵雪", R.drawable.gear_snow_showers, R.drawable.gear_snow_showers_bw, R.drawable.i13, 6),
            new IconData("高吹雪", R.drawable.gear_blowing_snow, R.drawable.gear_blowing_snow_bw, R.drawable.i13, 6),
            new IconData("雪", R.drawable.gear_snow, R.drawable.gear_snow_bw, R.drawable.i13, 6),
            new IconData("冰雹", R.drawable.gear_hail, R.drawable.gear_hail_bw, R.drawable.i17, 7),
            new IconData("雨夹雪", R.drawable.gear_sleet, R.drawable.gear_sleet_bw, R.drawable.i5, 3),
            new IconData("尘", R.drawable.gear_dust_fog_haze, R.drawable.gear_dust_bw, R.drawable.i19, 8),
            new IconData("雾", R.drawable.gear_dust_fog_haze, R.drawable.gear_fog_bw, R.drawable.i19, 9),
            new IconData("霾", R.drawable.gear_dust_fog_haze, R.drawable.gear_haze_bw, R.drawable.i19, 10),
            new IconData("烟", R.drawable.gear_smoke, R.drawable.gear_smoke_bw, R.drawable.i19, 8),
            new IconData("微风", R.drawable.gear_breezy, R.drawable.gear_breezy_bw, R.drawable.i23, 11),
            new IconData("大部多云", R.drawable.gear_mostly_cloudy_day, R.drawable.gear_mostly_cloudy_day_bw, R.drawable.i28, 13),
            new IconData("寒冷", R.drawable.gear_frigid, R.drawable.gear_frigid_bw, R.drawable.ina, 11),
            new IconData("多云", R.drawable.gear_cloudy, R.drawable.gear_cloudy_bw, R.drawable.i26,12),
            new IconData("大部多云", R.drawable.gear_mostly_cloudy_night, R.drawable.gear_mostly_cloudy_night_bw, R.drawable.i26,12),
            new IconData("大部多云", R.drawable.gear_mostly_cloudy_day, R.drawable.gear_mostly_cloudy_day_bw, R.drawable.i28,13),
            new IconData("局部多云", R.drawable.gear_partly_cloudy_night, R.drawable.gear_mostly_cloudy_night_bw, R.drawable.i26,12),
            new IconData("局部多云", R.drawable.gear_partly_cloudy_day, R.drawable.gear_partly_cloudy_day_bw, R.drawable.i28,13),
            new IconData("晴朗", R.drawable.gear_clear, R.drawable.gear_clear_bw, R.drawable.i29, 14),
            new IconData("晴朗", R.drawable.gear_sunny, R.drawable.gear_sunny_bw, R.drawable.i32,15),
            new IconData("晴时多云", R.drawable.gear_mostly_clear, R.drawable.gear_mostly_clear_bw, R.drawable.i26,12),
            new IconData("大部晴朗", R.drawable.gear_mostly_sunny, R.drawable.gear_mostly_sunny_bw, R.drawable.i28,13),
            new IconData("雨夹冰雹", R.drawable.gear_mixed_rain_hail, R.drawable.gear_mixed_rain_hail_bw, R.drawable.i35,16),
            new IconData("热", R.drawable.gear_sunny, R.drawable.gear_hot_bw,R.drawable.i32,15),
            new IconData("局部雷雨", R.drawable.gear_isolated_t_storms, R.drawable.gear_isolated_t_storms_bw,R.drawable.i3,2),
            new IconData("零星雷雨", R.drawable.gear_scattered_t_storms, R.drawable.gear_scattered_t_storms_bw,R.drawable.i3,2),
            new IconData("零星阵雨", R.drawable.gear_scattered_showers, R.drawable.gear_scattered_showers_bw,R.drawable.i9,4),
            new IconData("暴雨", R.drawable.gear_heavy_rain, R.drawable.gear_heavy_rain_bw,R.drawable.i40,17),
            new IconData("零星阵雪", R.drawable.gear_scattered_snow_showers, R.drawable.gear_scattered_snow_showers_bw,R.drawable.i13,2),
            new IconData("大雪", R.drawable.gear_heavy_snow, R.drawable.gear_heavy_snow_bw,R.drawable.i13,6),
            new IconData("暴雪", R.drawable.gear_blizzard, R.drawable.gear_blizzard_bw,R.drawable.i13,6),
            new IconData("", R.drawable.gear_not_available, R.drawable.gear_not_available_bw,R.drawable.ina,11),
            new IconData("零星阵雨", R.drawable.gear_scatterd_showers_night, R.drawable.gear_scattered_showers_night_bw,R.drawable.i9,4),
            new IconData("零星阵雪", R.drawable.gear_scattered_snow_showers, R.drawable.gear_scattered_snow_showers_bw,R.drawable.i13,6),
            new IconData("零星雷雨", R.drawable.gear_scattered_t_storms, R.drawable.gear_scattered_t_storms_bw,R.drawable.i3,2),
    };

    //获取风向
    public static String GetWindDir(double windDir) {
        // Splits the compass into eight 45° sectors centered on 0, 45, ... 315, and each bearing
        // picks its sector's resource. For example, 100 is first below 112.5 and gives windDir2.
        String strWind = "";
        if (windDir < 22.5) {
            strWind = App.application.getString(R.string.windDir0);
        } else if (windDir < 67.5) {
            strWind = App.application.getString(R.string.windDir1);
        } else if (windDir < 112.5) {
            strWind = App.application.getString(R.string.windDir2);
        } else if (windDir < 157.5) {
            strWind = App.application.getString(R.string.windDir3);
        } else if (windDir < 202.5) {
            strWind = App.application.getString(R.string.windDir4);
        } else if (windDir < 247.5) {
            strWind = App.application.getString(R.string.windDir5);
        } else if (windDir < 292.5) {
            strWind = App.application.getString(R.string.windDir6);
        } else if (windDir < 337.5) {
            strWind = App.application.getString(R.string.windDir7);
        } else if (windDir <= 360) {
            strWind = App.application.getString(R.string.windDir0);
        }
        // The wind suffix is appended to every result, including an empty direction.
        strWind += App.application.getString(R.string.wind);
        return strWind;
    }

    //获取风向
    public static String GetShortWindDir(double windDir) {
        // Uses the same sector bounds as GetWindDir but with the short label and short suffix
        // resources. For example, 200 falls below 202.5 and gives windDirShort4.
        String strWind = "";
        if (windDir < 22.5) {
            strWind = App.application.getString(R.string.windDirShort0);
        } else if (windDir < 67.5) {
            strWind = App.application.getString(R.string.windDirShort1);
        } else if (windDir < 112.5) {
            strWind = App.application.getString(R.string.windDirShort2);
        } else if (windDir < 157.5) {
            strWind = App.application.getString(R.string.windDirShort3);
        } else if (windDir < 202.5) {
            strWind = App.application.getString(R.string.windDirShort4);
        } else if (windDir < 247.5) {
            strWind = App.application.getString(R.string.windDirShort5);
        } else if (windDir < 292.5) {
            strWind = App.application.getString(R.string.windDirShort6);
        } else if (windDir < 337.5) {
            strWind = App.application.getString(R.string.windDirShort7);
        } else if (windDir <= 360) {
            strWind = App.application.getString(R.string.windDirShort0);
        }
        strWind += App.application.getString(R.string.windShort);
        return strWind;
    }

    //获取aqi数据
    public static AQIData GetAQIData(int aqi) {
        // Bands are inclusive, running from 0–50 at level 1 up to 201–300 at level 5, and each has
        // its own color, description and background. For example, aqi 120 passes the 101–150 test
        // and yields level 3 with rgb(255,153,51).
        if (aqi >= 0 && aqi <= 50) {
            return new AQIData(1, App.application.getString(R.string.aqi0), Color.rgb(0, 153, 102), App.application.getString(R.string.aqides0), R.drawable.shape_aqibg0);
        } else if (aqi >= 51 && aqi <= 100) {
            return new AQIData(2, App.application.getString(R.string.aqi1), Color.rgb(255, 222, 51), App.application.getString(R.string.aqides1), R.drawable.shape_aqibg1);
        } else if (aqi >= 101 && aqi <= 150) {
            return new AQIData(3, App.application.getString(R.string.aqi2), Color.rgb(255, 153, 51), App.application.getString(R.string.aqides2), R.drawable.shape_aqibg2);
        } else if (aqi >= 151 && aqi <= 200) {
            return new AQIData(4, App.application.getString(R.string.aqi3), Color.rgb(204, 0, 51), App.application.getString(R.string.aqides3), R.drawable.shape_aqibg3);
        } else if (aqi >= 201 && aqi <= 300) {
            return new AQIData(5, App.application.getString(R.string.aqi4), Color.rgb(102, 0, 153), App.application.getString(R.string.aqides4), R.drawable.shape_aqibg4);
        } else {
            return new AQIData(6, App.application.getString(R.string.aqi5), Color.rgb(126, 0, 35), App.application.getString(R.string.aqides5), R.drawable.shape_aqibg5);
        }
    }

    //获取风级
    public static String GetWind(int windSpd) {
        // Maps speed to a level from 0 to 12 using the upper bound of each band. A speed of 30
        // exceeds 28 but not 38, so it gives level 5. Speeds below 1, including negatives, are
        // level 0, and anything above 117 is level 12.
        int windValue = 0;
        if (windSpd < 1) {
            windValue = 0;
        } else if (windSpd <= 5) {
            windValue = 1;
        } else if (windSpd <= 11) {
            windValue = 2;
        } else if (windSpd <= 19) {
            windValue = 3;
        } else if (windSpd <= 28) {
            windValue = 4;
        } else if (windSpd <= 38) {
            windValue = 5;
        } else if (windSpd <= 49) {
            windValue = 6;
        } else if (windSpd <= 61) {
            windValue = 7;
        } else if (windSpd <= 74) {
            windValue = 8;
        } else if (windSpd <= 88) {
            windValue = 9;
        } else if (windSpd <= 102) {
            windValue = 10;
        } else if (windSpd <= 117) {
            windValue = 11;
        } else {
            windValue = 12;
        }
        // The level number is placed between the prefix and suffix resources, for example prelevel
        // + 5 + level.
        return App.application.getString(R.string.prelevel) + windValue + App.application.getString(R.string.level);
    }

    //获取本地时区与UTC的偏移（秒）
    public static int GetTimeZone() {
        // getRawOffset is in milliseconds and leaves out daylight saving, so dividing by 1000
        // gives seconds; UTC+8 gives 28800.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    //获取星期，0 为星期日，1-6 为星期一到星期六
    public static int GetWeek(long milliSecond) {
        // The calendar uses the device's default time zone, so the weekday is local, not UTC.
        Date date = new Date();
        date.setTime(milliSecond);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting 1 gives 0 to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;

    }

    //获取星期
    public static String GetDayOfWeek(long milliSecond) {
        Date date = new Date();
        date.setTime(milliSecond);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String retDate = "";
        // Uses the same 0-based weekday as GetWeek to pick one of seven resources. For example, a
        // Sunday timestamp gives 0 and dayofweek0.
        switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                retDate = App.application.getString(R.string.dayofweek0);
                break;
            case 1:
                retDate = App.application.getString(R.string.dayofweek1);
                break;
            case 2:
                retDate = App.application.getString(R.string.dayofweek2);
                break;
            case 3:
                retDate = App.application.getString(R.string.dayofweek3);
                break;
            case 4:
                retDate = App.application.getString(R.string.dayofweek4);
                break;
            case 5:
                retDate = App.application.getString(R.string.dayofweek5);
                break;
            case 6:
                retDate = App.application.getString(R.string.dayofweek6);
                break;
        }
        return retDate;
    }

    // key 为国家/地区代码，value 为对应的位置信息

    public static HashMap<String, CityLocInfo> MapCityLoc = new HashMap<String, CityLocInfo>();

    //get iconData icon
    public static int GetIconDataIcon(int iconID) {
        // Only the upper bound is checked, so IDs at or past the end return 0 and callers must
        // pass a non-negative ID. The ID is the entry's position in IconArr, so inserting an entry
        // shifts every later ID.
        if (iconID >= IconArr.length)
            return 0;
        return IconArr[iconID].Icon;
    }

    //get iconData subicon
    public static int GetIconDatasIcon(int iconID) {
        // Follows the same bounds rule as GetIconDataIcon but reads the sIcon field.
        if (iconID >= IconArr.length)
            return 0;
        return IconArr[iconID].sIcon;
    }


    //初始化City location info
    public static void InitCityLoc() {
        // A non-empty map means the map was already filled, so repeat calls return at once.
        // Entries are only added in this method.
        if (MapCityLoc.size() > 0)
            return;
        // Keys are two-letter country or region codes, and each maps to a CityLocInfo built from
        // two integers.
        MapCityLoc.put("HK", new CityLocInfo(0, -1));
        MapCityLoc.put("TW", new CityLocInfo(-1, -2));
        MapCityLoc.put("MO", new CityLocInfo(0, 0));
        MapCityLoc.put("CN", new CityLocInfo(-2, -3));
        MapCityLoc.put("AU", new CityLocInfo(-2, -3));
        MapCityLoc.put("JP", new CityLocInfo(-1, -2));
        MapCityLoc.put("TH", new CityLocInfo(-1, -2));
        MapCityLoc.put("SG", new CityLocInfo(-1, -2));
        MapCityLoc.put("US", new CityLocInfo(-3, -4));
        MapCityLoc.put("CH", new CityLocInfo(-2, -3));
        MapCityLoc.put("CA", new CityLocInfo(-2, -3));
        MapCityLoc.put("KR", new CityLocInfo(-1, -2));
        MapCityLoc.put("AT", new CityLocInfo(-1, -2));
        MapCityLoc.put("BR", new CityLocInfo(-2, -2));
        MapCityLoc.put("DE", new CityLocInfo(-2, -2));
        MapCityLoc.put("GB", new CityLocInfo(-2, -3));
        MapCityLoc.put("HT", new CityLocInfo(-1, -2));
        MapCityLoc.put("ID", new CityLocInfo(-2, -3));
        MapCityLoc.put("IT", new CityLocInfo(-2, -3));
        MapCityLoc.put("IE", new CityLocInfo(-3, -4));
        MapCityLoc.put("RU", new CityLocInfo(-3, -4));
        MapCityLoc.put("ZA", new CityLocInfo(-2, -3));
        MapCityLoc.put("VN", new CityLocInfo(-2, -3));
        // put replaces the value under an existing key, so repeating a code with the same numbers
        // leaves the map as it was.
        MapCityLoc.put("VN", new CityLocInfo(-2, -3));
        MapCityLoc.put("AR", new CityLocInfo(-1, -2));
        MapCityLoc.put("IE", new CityLocInfo(-3, -4));
        MapCityLoc.put("BE", new CityLocInfo(-1, -2));

    }

    //获取最小的key对应的aqiValue
    public static int GetMinAQIValue(JSONObject obj) {
        // Tracks the smallest numeric key seen so far and returns its value. Starting at 100000
        // means keys at or above it are never chosen, and an empty object returns 0. Example:
        // {"3":40,"1":55} returns 55.
        int aqiKey = 100000;
        int aqiValue = 0;
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            // Each key must parse as an int and each value must be an Integer, or the parse or
            // cast throws. GetAQIDetailData catches that throw and reads the array shape instead.
            int key = Integer.parseInt(entry.getKey());
            int value = (Integer) entry.getValue();
            if (key < aqiKey) {
                aqiValue = value;
                aqiKey = key;
            }
        }
        return aqiValue;
    }


    public static int GetMinAQIValue(JSONArray arr) {
        // For the array shape, the value at index 0 is used.
        return arr.getIntValue(0);
    }


    //get AQI data
    public static AQIDetailData GetAQIDetailData(String key, JSONObject obj) {
        // A missing key returns null rather than a zero reading.
        if (obj.containsKey(key)) {
            AQIDetailData detailData = new AQIDetailData();
            int value = 0;
            // Reads the value as an object first; if that read or the min lookup throws, it reads
            // it again as an array. An exception thrown in the fallback is not caught and reaches
            // the caller.
            try {
                JSONObject valueObj = obj.getJSONObject(key);
                value = GetMinAQIValue(valueObj);
            } catch (Exception ex) {
                JSONArray valueJSONArray = obj.getJSONArray(key);
                value = GetMinAQIValue(valueJSONArray);
            }
            // The key is upper-cased for the name, so "so2" becomes "SO2".
            detailData._name = key.toUpperCase();
            detailData._value = value;
            return detailData;
        } else
            return null;
    }

    //get AQI data by array
    public static AQIDetailData GetAQIDetailDataArr(String key, JSONObject obj) {
        // Unlike GetAQIDetailData, a null object returns null here, which lets GetAQIValue pass a
        // missing "historic" entry.
        if (obj == null) return null;
        if (obj.containsKey(key)) {
            AQIDetailData detailData = new AQIDetailData();
            int value = 0;
            // The order is the reverse of GetAQIDetailData: the array shape is tried first and the
            // object shape is the fallback. An exception thrown in the fallback propagates.
            try {
                JSONArray valueJSONArray = obj.getJSONArray(key);
                value = GetMinAQIValue(valueJSONArray);
            } catch (Exception ex) {
                JSONObject valueObj = obj.getJSONObject(key);
                value = GetMinAQIValue(valueObj);
            }
            detailData._name = key.toUpperCase();
            detailData._value = value;
            return detailData;
        } else
            return null;
    }

    //get AQI value to decide where the color is
    public static int GetAQIValue(JSONObject weatherResult) {
        // If "historic" is absent, aqiObj is null, every lookup returns null, and the result stays
        // 0.
        JSONObject aqiObj = weatherResult.getJSONObject("historic");
        // Starts at 0 and keeps the largest of the six pollutant values, so the worst one sets the
        // result; missing pollutants are skipped. For example, PM2.5 at 80 and PM10 at 120 give
        // 120.
        int aqiValue = 0;
        AQIDetailData aqiDetailData = GetAQIDetailDataArr("PM2.5", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        aqiDetailData = GetAQIDetailDataArr("PM10", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        // Key lookups are case-sensitive, so the lowercase "so2", "no2" and "co" must match the
        // JSON keys exactly, just as "PM2.5", "PM10" and "O3" must.
        aqiDetailData = GetAQIDetailDataArr("so2", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        aqiDetailData = GetAQIDetailDataArr("no2", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        aqiDetailData = GetAQIDetailDataArr("co", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        aqiDetailData = GetAQIDetailDataArr("O3", aqiObj);
        if (aqiDetailData != null) aqiValue = Math.max(aqiValue, aqiDetailData._value);
        return aqiValue;
    }


    //get Normal Weather Index
    public static int[] WeatherNormalIdxArr = new int[]{11, 12, 13, 14, 15};

    /**
     * Scans WeatherNormalIdxArr and returns true only when icon equals one of its values, so 13
     * gives true and 16 gives false. The result is a boxed Boolean.
     */
    public static Boolean IsNormalWeather(int icon) {
        for (int i = 0; i < WeatherNormalIdxArr.length; i++) {
            if (WeatherNormalIdxArr[i] == icon)
                return true;
        }
        return false;
    }

    //random operation rand between the first int number and the last int number
    public static int Random(int first, int last) {
        // Math.random is in [0,1), so for first < last the result lies in [first, last) and last
        // is never returned; Random(1, 5) gives 1 to 4. The cast truncates toward zero, and equal
        // bounds always return first.
        return first + (int) (Math.random() * (last - first));
    }
}
