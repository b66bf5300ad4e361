/*
 * Shows the air quality index for one station. The header is drawn at once from values in the
 * launching intent, and the per-pollutant grid is filled after a network fetch. initData reads the
 * intent extras, draws the header through ShowData, then starts LoadAQI. The HTTP callback parses
 * the response into _aqiLineArr and sends message 1 to handler, which redraws the header and
 * attaches a new AQIAdapter over that list.
 */
package com.welriza.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.welriza.weather.data.AQIData;
import com.welriza.weather.data.AQIDetailData;
import com.welriza.weather.fragment.AQIAdapter;
import com.welriza.weather.utils.HttpCallback;
import com.welriza.weather.utils.HttpReqUtil;
import com.welriza.weather.utils.WeatherUtil;

import java.util.ArrayList;

//空气质量指数具体信息
public class AQIDetailActivity extends BaseActicity {
    @BindView(R.id.updateTimeTf) TextView _updateTimeTf;//更新时间

    @BindView(R.id.aqiLvTf) TextView _aqiLvTf;//空气质量等级
    @BindView(R.id.aqiDescTf) TextView _aqiDesTf;//空气质量描述
    @BindView(R.id.aqiTf) TextView _aqiTf;//空气质量指数
    @BindView(R.id.aqiprogress) CircleProgressBar _aqiProgress;//空气质量等级进度

    @BindView(R.id.gridview) GridView _gridView;

    AQIAdapter _adapter;//使用的Adapter

    /**
     * Station key from the img extra; LoadAQI puts it into the path of the request URL.
     */
    String _img;//桩号
    int _aqi;//空气质量指数
    /**
     * Holds the whole parsed response, but only its historic object is read here.
     */
    JSONObject _JSON;
    /**
     * Filled by LoadAQI and handed to the adapter in ShowDetailData.
     */
    ArrayList<AQIDetailData> _aqiLineArr = new ArrayList<>();//各污染物的历史数据列表

    @Override
    protected void setStatusBardark() {
        setStatusBarDark(true);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        _img = i.getStringExtra("img");
        // Defaults to 0 when the extra is absent.
        _aqi = i.getIntExtra("aqi",0);
        String time = i.getStringExtra("time");

        // Shows the timestamp string from the intent followed by the localized update suffix.
        _updateTimeTf.setText(time+App.application.getString(R.string.update));
        ShowData();

        LoadAQI();
    }

    @Override
    protected int initContentView () {
        return R.layout.activity_aqidetail;
    }

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper. Messages
     * sent from the HTTP callback are handled there, where the views may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Redraws the header with the same _aqi, then builds the grid from the parsed
                    // list.
                    ShowData();
                    ShowDetailData();
                    break;
            }
            return false;
        }
    });

    void ShowData() {
        AQIData data = WeatherUtil.GetAQIData(_aqi);

        // Maps the index onto a 0-100 scale against a ceiling of 500, using integer division. For
        // example, 150*100/500 = 30, and 237 gives 47.
        int per = _aqi*100/500;
        _aqiProgress.setProgress(per);
        // Hides the bar's own percentage text; the number itself is shown in _aqiTf.
        _aqiProgress.setProgressTextColor(Color.TRANSPARENT);
        _aqiProgress.setProgressStartColor(data._color);
        _aqiTf.setText(""+_aqi);
        _aqiTf.setTextColor(data._color);
        _aqiDesTf.setText(data._aqistr);
        int[] img = {R.drawable.shape_aqibgdes0, R.drawable.shape_aqibgdes1, R.drawable.shape_aqibgdes2, R.drawable.shape_aqibgdes3, R.drawable.shape_aqibgdes4, R.drawable.shape_aqibgdes5};
        // _Index is used 1-based: level 1 picks the first of the six backgrounds and level 6 the
        // last.
        _aqiDesTf.setBackgroundResource(img[data._Index-1]);
        _aqiDesTf.setTextColor(Color.WHITE);
        // Reads like "3/6" followed by the localized level word.
        _aqiLvTf.setText(data._Index+"/6 "+getBaseContext().getString(R.string.level));
        _aqiLvTf.setTextColor(data._color);
    }

    void ShowDetailData () {
        // A new adapter is built on every call, over the same list object.
        _adapter = new AQIAdapter(getBaseContext(),_aqiLineArr);
        _gridView.setAdapter(_adapter);
    }

    void LoadAQI() {
        String url = "http://mapidroid.aqicn.org/aqicn/json/android/"+_img+"/v9.json";
        HttpReqUtil.get(url, new HttpCallback() {
            @Override
            public void onResponse(boolean isErr, String ret) {
                // When the request fails, nothing is parsed and the header keeps the values from
                // the intent.
                if (!isErr) {
                    try {
                        _JSON = JSONObject.parseObject(ret);
                        // All pollutant series are read from the historic object of the response.
                        JSONObject json = _JSON.getJSONObject("historic");

                        //PM2.5
                        AQIDetailData data = WeatherUtil.GetAQIDetailDataArr("PM2.5", json);
                        // Entries are appended in this fixed order, which sets the grid order:
                        // PM2.5, PM10, SO2, NO2, CO, O3. A null result leaves that pollutant out.
                        // PM2.5, PM10 and NO2 go through GetAQIDetailDataArr, and the other three
                        // go through GetAQIDetailData.
                        if (data != null) _aqiLineArr.add(data);

                        //PM10
                        data = WeatherUtil.GetAQIDetailDataArr("PM10", json);
                        if (data != null) _aqiLineArr.add(data);

                        //SO2
                        data = WeatherUtil.GetAQIDetailData("so2", json);
                        if (data != null) _aqiLineArr.add(data);

                        //NO2
                        data = WeatherUtil.GetAQIDetailDataArr("no2", json);
                        if (data != null) _aqiLineArr.add(data);

                        //CO
                        data = WeatherUtil.GetAQIDetailData("co", json);
                        if (data != null) _aqiLineArr.add(data);

                        //O3
                        data = WeatherUtil.GetAQIDetailData("O3", json);
                        if (data != null) _aqiLineArr.add(data);

                        // This is reached only if parsing and all six lookups finish without an
                        // exception; otherwise no message is sent and the grid is not built.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
