/*
 * Fetches a 15-day aggregate forecast for the latitude and longitude passed in the intent. It then
 * shows a row of day tabs and, for the selected day, one fragment per hour plus temperature and
 * pressure charts. The HTTP callback stores the parsed JSON and posts message 1, and the handler
 * then runs Init, ShowDayView and ShowHour48 in that order. ShowDate switches the selected day and
 * rebuilds the hour area, and Ins holds the most recent instance set in initView.
 */
package com.welriza.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.fragment.HourDay360;
import com.welriza.weather.fragment.HourTempViewFrag;
import com.welriza.weather.fragment.HourViewFrag360;
import com.welriza.weather.fragment.HourViewFrag360pre;
import com.welriza.weather.utils.AppInfoUtil;
import com.welriza.weather.utils.DateUtils;
import com.welriza.weather.utils.HttpCallback;
import com.welriza.weather.utils.HttpReqUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Hour360Acvitity extends BaseActicity {
    @BindView(R.id.hourLinearLayout15)
    RelativeLayout _hourLinearLayout;
    @BindView(R.id.action_back)
    ImageView _backBtn;

    double _lat;
    double _lon;
    public static Hour360Acvitity Ins;
    JSONObject _JSON;

    @Override
    protected void setStatusBardark() {
        setStatusBarDark(true);
    }

    /**
     * Holds one distinct calendar date from the hourly data, with its weekday name.
     */
    public  class DateWeekData {
        public String _date="";
        public String _week="";
    }
    List<DateWeekData> _DateArr = new ArrayList<>();
    List<HourDay360> _dayArr = new ArrayList<>();
    @Override
    protected void initView() {
        Ins = this;
        _backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        _lat = intent.getDoubleExtra("lat",0);
        _lon = intent.getDoubleExtra("lon",0);

        LoadWeather();
    }

    void LoadWeather() {
        String format = "%.2f";
        // Locale.US keeps a dot as the decimal separator in the geocode, so 51.5074 becomes
        // "51.51".
        String lat = String.format(Locale.US, format, _lat);
        String lon = String.format(Locale.US, format, _lon);

        String date = DateUtils.format("yyyyMMdd");

        String apiurl = "https://api.weather.com/v3/aggcommon/vt1observation%3Bv3-wx-forecast-hourly-15day%3Bvt1backgroundImages%3Bv3-wx-forecast-daily-15day%3Bv2fcstintraday" +
                "3%3Bv3-wx-conditions-historical-dailysummary-30day%3Bvt1loc%3Bv3-location-point%3Bvt1nowcast%3Bvt1pollenobs%3Bvt1idxPollenDaypart%3Bvt1pastPollen%3Bvt1precipit" +
                "ation%3Bvt1contentMode%3Bvt1idxBreathingDaypart%3Bvt1runweatherhourly%3Bv2idxRunDaypart5%3Bvt1flu%3Bvt1pastFlu%3Bv3alertsHeadlines%3Bvt1lightning%3Bv2idxDriveCurrent" +
                "%3Bvt1wwir%3Bvt1currentTides%3Bv2globalair%3Bv3-wx-conditions-historical-hourly-1day%3Bv2idxMosquitoDaily15?format=json";

        // pollenStartDate is today's date as yyyyMMdd, and the language comes from AppInfoUtil.
        apiurl += "&language=" + AppInfoUtil.GetLanCountry2() + "&apiKey=YOUR_WEATHER_API_KEY&units=m&imageGroup=m3&pollenDays=1&pollenStartDate=" + date + "&geocode=" + lat + "," + lon;
        HttpReqUtil.get(apiurl, new HttpCallback() {
            @Override
            public void onResponse(boolean error, String data) {
                // On error nothing is stored or posted, so the screen stays empty.
                if(!error) {
                    _JSON = JSON.parseObject(data);
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * The handler is created along with the activity, so its messages run on the thread that built
     * it, where the fragments and views are touched.
     */
    private   Handler handler=new Handler (new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // Init must run first, because it fills _DateArr and sets _curDate, which the
                    // next two calls read.
                    Init();
                    ShowDayView();
                    ShowHour48();
                    break;
            }
            return false;
        }
    });
    public String _curDate = "";
    /**
     * Unchecks every day tab and checks the one whose date matches, then rebuilds the hours for
     * that day.
     */
    public void ShowDate(String date) {
        _curDate = date;

        for(HourDay360 day:_dayArr) {
            day.ShowUnCheck();
            if(_curDate.equals(day._date)) {
                day.ShowCheck();
            }
        }

        ShowHour48();

    }
    void Init() {
        JSONObject json = _JSON.getJSONObject("v3-wx-forecast-hourly-15day");
        for (int i = 0; i < json.getJSONArray("validTimeLocal").size(); i++) {
            String date = json.getJSONArray("validTimeLocal").getString(i);
            // The first ten characters are kept as the date part of each local timestamp.
            date = date.substring(0, 10);
            // _curDate becomes the first entry's date, so the earliest day starts selected.
            if(_DateArr.isEmpty()) {
                _curDate = date;
            }
            if(!ExistsDate(date)) {
                DateWeekData data = new DateWeekData();
                data._date = date;
                // dayOfWeek is indexed in step with validTimeLocal.
                data._week = json.getJSONArray("dayOfWeek").getString(i);
                _DateArr.add(data);
            }
        }
    }
     boolean ExistsDate(String date) {
        for(DateWeekData data:_DateArr) {
            if(data._date.equals(date)) {
                return true;
            }
        }
        return false;
    }
    void ShowDayView() {
         for(int i=0;i<_DateArr.size();++i) {
             DateWeekData data = _DateArr.get(i);

             // Adds one tab per date, each in its own transaction, to dayLinearLayout; idx and n
             // both carry the position.
             HourDay360 frag = new HourDay360();
             Bundle b = new Bundle();
             b.putInt("idx", i);
             b.putInt("n", i);
             b.putString("date",data._date);
             b.putString("week",data._week);
             frag.setArguments(b);

             android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
             ft.add(R.id.dayLinearLayout,frag);
             ft.commitAllowingStateLoss();

             _dayArr.add(frag);
         }
    }
    void ShowHour48() {
        JSONObject json = _JSON.getJSONObject("v3-wx-forecast-hourly-15day");
        // [idx0, idx1) becomes the run of hours whose date equals _curDate. If the first day has
        // 10 hours, idx0 = 0 and idx1 is set to 10 at the first later date; if the selected day
        // runs to the end of the data, idx1 keeps idx0 + 24.
        int idx0 = -1;
        int idx1 = 0;
        for (int i = 0; i < json.getJSONArray("validTimeLocal").size(); i++) {
            String date = json.getJSONArray("validTimeLocal").getString(i);
            date = date.substring(0, _curDate.length());
            if(idx0 == -1 && date.equals(_curDate)) {
                idx0 = i;
                idx1 = i + 24;
            }
            else if(idx0 >=0 && !date.equals(_curDate)) {
                   idx1 = i;
                   break;
             }
        }
        // idx1 stays 0 only when no hour matches the selected date.
        if (idx1 == 0)
            return;

        // Caps the end at 360, which cuts off a final day whose default end runs past it.
        idx1 = Math.min(idx1,360);

        int[] temperatures = new int[idx1 - idx0];
        String[] temperatureStrs = new String[idx1 - idx0];
        int[] pressures = new int[idx1 - idx0];
        String[] pressureStrs = new String[idx1 - idx0];

        _hourLinearLayout.removeAllViews();

        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The previous day's fragments go with their views.
        for (android.support.v4.app.Fragment old : getSupportFragmentManager().getFragments())
            if (old.getId() == R.id.hourLinearLayout15) ft.remove(old);
        // Commits run in order, so the header fragment comes before the hour fragments and both
        // charts.
        HourViewFrag360pre frag360pre = new HourViewFrag360pre();
        ft.add(R.id.hourLinearLayout15, frag360pre);
        ft.commitAllowingStateLoss();
        // one hour fragment per hour of the selected day
        for (int i = idx0; i < idx1; i++) {
            HourViewFrag360 frag = new HourViewFrag360();
            Bundle b = new Bundle();
            b.putInt("idx", i);
            b.putInt("n", i - idx0);
            // Every hour fragment receives the whole hourly JSON and picks its own entry by idx.
            b.putString("data", json.toJSONString());
            frag.setArguments(b);

            android.support.v4.app.FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            ft1.add(R.id.hourLinearLayout15, frag);
            ft1.commitAllowingStateLoss();

            temperatures[i - idx0] = json.getJSONArray("temperature").getInteger(i);
            // Feels-like temperature comes first, with the real temperature in brackets: 18 and 20
            // give "18°(20°)".
            temperatureStrs[i - idx0] = json.getJSONArray("temperatureFeelsLike").getInteger(i) + "°" +"(" + json.getJSONArray("temperature").getInteger(i)+"°)";
            // Multiplying by 100 keeps two decimals in an int, so 1013.25 becomes 101325. The
            // label is formatted to one decimal with the default locale, giving 1013.3 in an
            // English locale.
            pressures[i - idx0] = (int) (json.getJSONArray("pressureMeanSeaLevel").getDoubleValue(i)*100);
            pressureStrs[i - idx0] = String.format("%.1f", json.getJSONArray("pressureMeanSeaLevel").getFloatValue(i));
        }


        // show temperature line chart in this view
        HourTempViewFrag tempFrag = new HourTempViewFrag();
        Bundle tempBundle = new Bundle();
        tempBundle.putIntArray("data", temperatures);
        // type is 10 for the temperature chart and 20 for the pressure chart; datastr holds the
        // labels.
        tempBundle.putInt("type", 10);
        tempBundle.putStringArray("datastr", temperatureStrs);
        tempFrag.setArguments(tempBundle);
        android.support.v4.app.FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.add(R.id.hourLinearLayout15, tempFrag);
        ft2.commitAllowingStateLoss();

        // show pressure line chart in this view
        HourTempViewFrag pressFrag = new HourTempViewFrag();
        Bundle pressBundle = new Bundle();
        pressBundle.putIntArray("data", pressures);
        pressBundle.putInt("type", 20);
        pressBundle.putStringArray("datastr", pressureStrs);
        pressFrag.setArguments(pressBundle);
        android.support.v4.app.FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
        ft3.add(R.id.hourLinearLayout15, pressFrag);
        ft3.commitAllowingStateLoss();

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_perhour15;
    }
}
