/*
 * Fills one column of the daily forecast from a JSON object passed as a string argument, together
 * with the column's index and the forecast start time in seconds. initData parses the arguments,
 * offsets the column by index times the day width, then calls Show. Show writes the date, weekday,
 * wind, rain chance, phrases and icons. When the JSON has no "day" part, the day icon is hidden
 * and wind and rain come from the "night" part instead.
 */
package com.welriza.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.GData;
import com.welriza.weather.R;
import com.welriza.weather.utils.DensityUtil;
import com.welriza.weather.utils.WeatherUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayViewFrag extends BaseFragment {

    @BindView(R.id.weekTf)
    TextView _weekTf;
    @BindView(R.id.dateTf)
    TextView _dateTf;
    @BindView(R.id.rainRateTf)
    TextView _rainRateTf;
    @BindView(R.id.windLvTf)
    TextView _windLvTf;
    @BindView(R.id.windDirTf)
    TextView _windDirTf;
    @BindView(R.id.dayImgView)
    ImageView _dayImgView;
    @BindView(R.id.nightImgView)
    ImageView _nightImgView;
    @BindView(R.id.dayTf)
    TextView _dayTf;
    @BindView(R.id.nightTf)
    TextView _nightTf;

    /**
     * Column index: 0 for the first forecast day, and also the number of days added to _sTime.
     */
    int _Idx=0;
    JSONObject _D;
    /**
     * Forecast start time in Unix seconds.
     */
    long _sTime;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dayviewfrag, container, false);
        return view;
    }

    public void Show() {
        // Adds _Idx whole days of 86400 seconds to the start, then converts to milliseconds, e.g.
        // index 2 adds 172800 seconds.
        long dateTime= (_sTime+_Idx*86400)*1000L;
        Date date=new Date(dateTime);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        String timeString = format.format(date);

        _dateTf.setText(timeString);
        _weekTf.setText(WeatherUtil.GetDayOfWeek(dateTime));
        _dayTf.setText("");
        // "day" may be absent from the object, but "night" is read in both branches, so it must
        // always be present.
        if(_D.containsKey("day")) {
            _windLvTf.setText(WeatherUtil.GetWind(_D.getJSONObject("day").getJSONObject("metric").getIntValue("wspd")));
            _windDirTf.setText(WeatherUtil.GetShortWindDir(_D.getJSONObject("day").getDoubleValue("wdir")));
            _dayTf.setText(_D.getJSONObject("day").getString("phrase_32char"));
            _dayImgView.setVisibility(View.VISIBLE);
            // icon_code indexes WeatherUtil.IconArr directly, so it must lie within that array's
            // bounds.
            _dayImgView.setImageResource(WeatherUtil.IconArr[_D.getJSONObject("day").getIntValue("icon_code")].Icon);
            _rainRateTf.setText(_D.getJSONObject("day").getString("pop")+"%");
        }
        else {
            _windLvTf.setText(WeatherUtil.GetWind(_D.getJSONObject("night").getJSONObject("metric").getIntValue("wspd")));
            _windDirTf.setText(WeatherUtil.GetShortWindDir(_D.getJSONObject("night").getDoubleValue("wdir")));
            _dayImgView.setVisibility(View.INVISIBLE);
            _rainRateTf.setText(_D.getJSONObject("night").getString("pop")+"%");
        }

        _nightTf.setText(_D.getJSONObject("night").getString("phrase_32char"));
        int codeNight=_D.getJSONObject("night").getIntValue("icon_code");
        _nightImgView.setImageResource(WeatherUtil.IconArr[codeNight].Icon);

        // Integer division by 7 groups the weekday number plus the index into weeks: 0 keeps the
        // text white, and 1 and 2 pick two other colours. For example, GetWeek returning 6 with
        // index 2 gives (6+2-1)/7 = 1.
        int curWeek= (WeatherUtil.GetWeek(_sTime)+_Idx-1)/7;

        _weekTf.setTextColor(Color.WHITE);
        if(curWeek==1){
            _weekTf.setTextColor(Color.rgb(255,132,11));

        }
        else if(curWeek==2){
            _weekTf.setTextColor(Color.rgb(255,32,11));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        _Idx= bundle.getInt("id");
        _D= JSON.parseObject(bundle.getString("data"));
        _sTime=bundle.getLong("start");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Columns sit side by side, each starting _Idx times the day width from the left;
        // DayTempViewFrag uses the same width per point.
        layoutParams.leftMargin=_Idx*DensityUtil.dip2px(getContext(),GData.DayWidth);
        // The top and bottom margins are raw pixels, not dp.
        layoutParams.topMargin = 12;
        layoutParams.bottomMargin=24;
        view.setLayoutParams(layoutParams);
        Show();
    }
}
