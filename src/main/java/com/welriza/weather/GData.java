/*
 * Process-wide static state shared by the screens: saved cities, account and device JSON,
 * wallpapers, settings and cookies. The city list lives in _cityList, and each change is written
 * straight to citylist.txt as the cities' Encode strings joined by ";", which LoadCityList reads
 * back. Feature checks take the latest expiry among several device and account fields and compare
 * it with DateUtils.GetTime.
 */
package com.welriza.weather;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.SettingData;
import com.welriza.weather.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

public class GData {
    public static Boolean ProVersion = false;
    public static String ProVersionKey = "";
    public static String RemoteURL = "http://weather-backend.example/weather/";

    public static String ADAppId = "YOUR_ADMOB_APP_ID";
    public static String ADBannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String AdVideoUnitId =  "YOUR_ADMOB_VIDEO_UNIT_ID";

    public static String SaveKey = "nStCRQN/BJG3Ioh9bq80qg==:Acbz3/ZmkBqNTlFpux75Vn+sum1hHF0Wa8I4zCRBaOg=";
    public static ArrayList<CityData> _cityList = new ArrayList<CityData>();
    public static int UID = 0;
    public static int DID = 0;
    public static JSONArray _MyWPJson = new JSONArray();
    public static JSONObject _AccJson;
    public static JSONObject _DevJson;
    public static SettingData _SettingData = new SettingData();

    public static Boolean NoLocation = false;

    public static ArrayList<JSONObject> WallPaperJsonArr = new ArrayList<>();
    public  static  HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * Matches on _Id: a known city is replaced at its own index, which keeps the list order, and
     * an unknown one is appended; both paths save the whole list. With ids [3, 7], updating id 7
     * replaces index 1.
     */
    public static void UpdateCityData(CityData cityData) {
        for(int i=0;i<GData._cityList.size();++i) {
            if(GData._cityList.get(i)._Id == cityData._Id) {
                GData._cityList.remove(i);
                GData._cityList.add(i,cityData);
                SaveCityList();
                return;
            }
        }
        GData._cityList.add(cityData);
        SaveCityList();
    }
    public static void UpdateCityData(int cityid,double lat,double lon,String name,String shortname) {
        CityData cityData = new CityData(cityid,lat,lon,name,shortname);
        UpdateCityData(cityData);
    }
    /**
     * Unknown ids return without any change or save. The remove and add reinsert the same object
     * at idx, so the order stays the same.
     */
    public static void UpdateCityData(int cityid,double lat,double lon) {
        int idx =  GetCityDataIdx(cityid);
        if(idx==-1) return;

        CityData _CityData = _cityList.get(idx);
        _CityData._lat = lat;
        _CityData._lon = lon;
        GData._cityList.remove(idx);
        GData._cityList.add(idx,_CityData);
        SaveCityList();
    }
    public static void UpdateCityData(int cityid,String name,String shortname) {
        int idx =  GetCityDataIdx(cityid);
        if(idx==-1) return;

        CityData _CityData = _cityList.get(idx);
        _CityData._shortName = shortname;
        _CityData._name = name;
        GData._cityList.remove(idx);
        GData._cityList.add(idx,_CityData);
        SaveCityList();
    }

    public static void UpdateCityData(int cityid,int weatherIcon,String max,String min) {
        int idx =  GetCityDataIdx(cityid);
        if(idx==-1) return;

        CityData _CityData = _cityList.get(idx);
        _CityData._weatherIcon = weatherIcon;
        _CityData._maxTemp = max;
        _CityData._minTemp = min;
        GData._cityList.remove(idx);
        GData._cityList.add(idx,_CityData);
        SaveCityList();
    }
    /**
     * Linear search that returns the first index with that id, or -1.
     */
    static  int GetCityDataIdx(int cityid) {
        for(int i=0;i<GData._cityList.size();++i) {
            if(GData._cityList.get(i)._Id == cityid) {
                return i;
            }
        }
        return -1;
    }
    /**
     * idx is a list position, not a city id.
     */
    public static void DelCityList(int idx) {
        GData._cityList.remove(idx);
        SaveCityList();
    }
    /**
     * Cities A and B give "encA;encB", and an empty list writes an empty string.
     */
    public static void SaveCityList() {
        String data="";
        for(int i=0;i<GData._cityList.size();++i) {
            data += GData._cityList.get(i).Encode();

            if(i!=GData._cityList.size()-1) {
                data+=";";
            }
        }
        DataMgr.write("citylist.txt",data);
    }

    public static void LoadCityList() {
        // Loading is skipped when cities are already in memory, so repeated calls add no
        // duplicates; a missing or empty file leaves the list empty.
        if(GData._cityList.size()>0) return;
        String data  = DataMgr.read("citylist.txt");
        if(data==null||data.isEmpty()) return;

        // Splitting on ";" relies on no encoded city containing that character.
        String[] str = data.split(";");
        for(int i=0;i<str.length;++i) {
            data = str[i];
            CityData _data = new CityData();
            _data.Decode(data);
            GData._cityList.add(_data);
        }
    }

    /**
     * An expiry equal to the current time still counts as open. The time getters return 0 when
     * either JSON is missing.
     */
    public static Boolean IsOpenAQI() {
        long time = GetAQITime();
        if(time<DateUtils.GetTime()) return  false;
        return  true;

    }
    public static Boolean IsOpenPerHour() {
        long time = GetPerHourTime();
        if(time<DateUtils.GetTime()) return  false;
        return  true;
    }
    public static Boolean IsOpenHourPro() {
        long time = GetHourPro();
        if(time<DateUtils.GetTime()) return  false;
        return  true;
    }
    public static long GetAQITime() {
        if(_AccJson==null||_DevJson==null) return 0;
        // The device aqiTime plus curTime is the starting point, then the largest account expiry
        // wins; fastjson reads missing keys as 0. Example: 100 + 50 gives 150, and a subscribAQI
        // of 300 raises the result to 300.
        long time = _DevJson.getIntValue("aqiTime") + _DevJson.getIntValue("curTime");
        //订阅总时间
        time = Math.max(time,_AccJson.getLongValue("subscribAll"));
        //订阅PM25
        time = Math.max(time,_AccJson.getLongValue("subscribAQI"));
        //VIP
        time = Math.max(time,_AccJson.getLongValue("subscribVIP"));
        //绑定时间
        time = Math.max(time,_AccJson.getLongValue("bindVIP"));
        return time;
    }
    public static long GetPerHourTime() {
        if(_AccJson==null||_DevJson==null) return 0;
        // Only the device value counts here; no account field is consulted.
        long time = _DevJson.getIntValue("perhourTime");
        return time;
    }
    public static long GetHourPro() {
        if(_AccJson==null||_DevJson==null) return 0;
        // Takes the latest of the device hourPro and the four account expiries.
        long time = _DevJson.getLongValue("hourPro");
        time = Math.max(time,_AccJson.getLongValue("subscribHour"));
        //订阅总时间
        time = Math.max(time,_AccJson.getLongValue("subscribAll"));
        //VIP
        time = Math.max(time,_AccJson.getLongValue("subscribVIP"));
        //绑定时间
        time = Math.max(time,_AccJson.getLongValue("bindVIP"));
        return time;
    }

    public static void UpdateWallPaper(JSONObject data) {
        for(int i=0;i<WallPaperJsonArr.size();++i) {
            // A matching id is removed and the new object appended, so an updated wallpaper moves
            // to the end instead of keeping its place.
            if(WallPaperJsonArr.get(i).getIntValue("id")==data.getIntValue("id")) {
                WallPaperJsonArr.remove(i);
                WallPaperJsonArr.add(data);
                return;
            }
        }
        WallPaperJsonArr.add(data);
    }
    public static float HourWidth = 38;
    public static float DayWidth = 49;
    public static float HourWidth15 = 56;
}
