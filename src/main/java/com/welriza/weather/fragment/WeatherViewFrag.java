/*
 * Shows one city's weather page. It fills the current conditions, a two-day summary, 24- and
 * 48-hour strips and a 15-day strip from one JSON array, which comes from the cache or a download,
 * and it adds the nearest air-quality reading and picks background pictures. initData chooses the
 * city from GData._cityList by the "idx" argument, shows any cached array at once and, when asked,
 * starts the download and the air-quality search. Network callbacks store their results in fields
 * (_JSON, _AQIJSON) and post a code to handler, whose callback runs the matching Show methods.
 * Scrolling fades the three background images through SetImgAlpha.
 */
package com.welriza.weather.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollViewListener;
import com.welriza.weather.AQIDetailActivity;
import com.welriza.weather.App;
import com.welriza.weather.GData;
import com.welriza.weather.Hour360Acvitity;
import com.welriza.weather.MainActivity;
import com.welriza.weather.OpenProActivity;
import com.welriza.weather.R;
import com.welriza.weather.customview.LineChartViewDouble;
import com.welriza.weather.data.AQIData;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.emWallPaperShowType;
import com.welriza.weather.utils.AppInfoUtil;
import com.welriza.weather.utils.DateUtils;
import com.welriza.weather.utils.DensityUtil;
import com.welriza.weather.utils.HttpCallback;
import com.welriza.weather.utils.HttpReqUtil;
import com.welriza.weather.utils.JSONUtil;
import com.welriza.weather.utils.MyUtil;
import com.welriza.weather.utils.WeatherUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherViewFrag extends BaseFragment {

    /**
     * City shown on this page, picked from GData._cityList in initData. It stays null when that
     * list is empty, and RequestAQI and LoadWeather then stop early.
     */
    CityData _cityData;
    @BindView(R.id.mainIconImgView)
    ImageView _mainIconImgView;
    @BindView(R.id.updateTimeTf)
    TextView _updateTimeTf;
    @BindView(R.id.tmpC)
    TextView _tmpC;
    @BindView(R.id.skyTf)
    TextView _skyTf;
    @BindView(R.id.humTf)
    TextView _humTf;
    @BindView(R.id.hICTf)
    TextView _hICTf;
    @BindView(R.id.windTf)
    TextView _windTf;
    @BindView(R.id.loadImg)
    ImageView _loadImg;
    @BindView(R.id.sunRiseTf)
    TextView _sunRiseTf;
    @BindView(R.id.sunRetTf)
    TextView _sunRetTf;
    @BindView(R.id.uvTf)
    TextView _uvTf;
    @BindView(R.id.presTf)
    TextView _presTf;
    @BindView(R.id.visKTf)
    TextView _visKTf;
    @BindView(R.id.dwptC)
    TextView _dwptC;

    @BindView(R.id.sFwxTf0)
    TextView _sFwxTf0;
    @BindView(R.id.sFTempTf0)
    TextView _sFTempTf0;
    @BindView(R.id.sFImgView0)
    ImageView _sFImageView0;
    @BindView(R.id.sFwxTf1)
    TextView _sFwxTf1;
    @BindView(R.id.sFTempTf1)
    TextView _sFTempTf1;
    @BindView(R.id.sFImgView1)
    ImageView _sFImageView1;
    @BindView(R.id.lineChartViewDoubleDay)
    LineChartViewDouble _lineChartViewDoubleDay;
    @BindView(R.id.lineChartViewDoubleNight)
    LineChartViewDouble _lineChartViewDoubleNight;
    @BindView(R.id.hourLinearLayout)
    RelativeLayout _hourLinearLayout;
    @BindView(R.id.dayLinearLayout)
    RelativeLayout _dayLinearLayout;
    @BindView(R.id.wpImg)
    ImageView _wpImg;
    @BindView(R.id.ConsDay)
    ConstraintLayout _ConsDay;
    @BindView(R.id.aqiTf)
    TextView _aqiTf;
    @BindView(R.id.aqiDesTf)
    TextView _aqiDesTf;
    @BindView(R.id.aqiImg)
    ImageView _aqiImg;
    @BindView(R.id.aqilayout)
    ConstraintLayout _aqilayout;
    @BindView(R.id.aqibgImg)
    ImageView _aqibgImg;
    @BindView(R.id.aqibgBtn)
    ImageView _aqibgBtn;
    @BindView(R.id.bgImg)
    ImageView _bgImg;
    @BindView(R.id.adView)
    AdView _adView;
    @BindView(R.id.btmbg)
    ImageView _btmBg;
    @BindView(R.id.constoday)
    ConstraintLayout _consToday;
    @BindView(R.id.ConsHour)
    ConstraintLayout _ConsHour;
    @BindView(R.id.btnhour48)
    TextView _btnhour48;
    @BindView(R.id.btnhour24)
    TextView _btnhour24;
    @BindView(R.id.perhour15)
    TextView _perhour15;

    @BindView(R.id.hourLinearLayout48)
    RelativeLayout _hourLinearLayout48;
    @BindView(R.id.ConsHour48)
    ConstraintLayout _ConsHour48;
    @BindView(R.id.lineChartViewDoubleHour)
    LineChartViewDouble _lineChartViewDoubleHour;
    LineChartViewDouble _LineChar;
    DayTempViewFrag _maxTempDrewView;
    DayTempViewFrag _minTempDrewView;
    /**
     * Scroll container found in initView. SetImgAlpha turns its vertical scroll offset into the
     * background fades.
     */
    private PullToRefreshScrollView pullRefreshScrollview;

    /**
     * Maps the scroll offset y to a fade fraction t from 0 to 1, which reaches 1 at 40% of the
     * screen height, then cross-fades the images. Example: a 2000 px screen with y = 400 gives t =
     * 400 / 800 = 0.5, so _bgImg gets 0.525, _wpImg 0.55 and _btmBg 0.7. Any y of 800 or more
     * gives t = 1 (0.95, 0.1, 0.4), and a negative overscroll offset is clamped to t = 0 (0.1, 1,
     * 1).
     */
    public void SetImgAlpha(int y) {
        float t = Math.min(1f, ((float) y / (AppInfoUtil.getScreenHeight(MainActivity.Ins) * 0.4f)));
        t = Math.max(0f, t);
        _bgImg.setAlpha(0.1f + 0.85f * t);
        _wpImg.setAlpha(1f - 0.9f * t);
        _btmBg.setAlpha(1f - 0.6f * t);
    }

    /**
     * Installs a scroll listener on the pull-to-refresh view and nothing else. No refresh listener
     * is set here, so pulling does not reload the data.
     */
    private void setPullToRefresh() {
        pullRefreshScrollview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                System.out.print("y : " + y);
                SetImgAlpha(y);
            }
        });
    }

    /**
     * Inflates the page without attaching it, because the container attaches it. The scroll fade
     * is hooked up as soon as the scroll view has been found.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weatherview, container, false);
        pullRefreshScrollview = view.findViewById(R.id.pull_refresh_scrollview);
        setPullToRefresh();
        _hourArr = new ArrayList<HourViewFrag>();
        return view;
    }

    private ArrayList<HourViewFrag> _hourArr;
    /**
     * Created with only a callback, so it runs on the looper of the thread that builds the
     * fragment. The network callbacks only store data and post a code here, and all view updates
     * happen in this callback. The codes are 1 for a fresh download, 2 for air quality ready, 3
     * for cached weather and 4 to start the spinner.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Fresh data: every section is drawn, including the hourly and 15-day strips. The
                // background is chosen again with the new sky code, and the spinner started by
                // code 4 is stopped and hidden.
                case 1: {
                    ShowWeatherData(false);
                    ShowBgImg();
                    _loadImg.clearAnimation();
                    _loadImg.setVisibility(View.INVISIBLE);
                }
                break;
                // Air quality ready: _AQIJSON now holds the chosen station with a reading.
                case 2:
                    ShowAQI();
                    break;
                // Cached data: only the current conditions and the two-day summary are drawn,
                // because ShowWeatherData(true) skips the strips. The spinner is left alone.
                case 3:
                    ShowWeatherData(true);
                    ShowBgImg();
                    break;
                case 4:
                    StartLoadingAni();
                    break;
            }

            // Returning false lets the Handler also call its own handleMessage, which is not
            // overridden and does nothing.
            return false;
        }
    });
    ArrayList<HourViewFrag> _hourViewArr = new ArrayList<HourViewFrag>();
    ArrayList<DayViewFrag> _dayViewArr = new ArrayList<DayViewFrag>();


    /**
     * Sets the page up from its arguments. idx picks the city, load asks for a download (acted on
     * for index 0 only), and aqi asks for the air-quality search. Cached weather is shown first;
     * then the buttons are wired, the download and the search are started, the today block is
     * placed, and the ad and the user wallpaper are handled.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        int idx = bundle.getInt("idx");
        Boolean load = bundle.getBoolean("load");

        Boolean aqi = bundle.getBoolean("aqi", false);
        // With no cities nothing is set up, not even the click listeners below, and _cityData
        // stays null.
        if (GData._cityList.isEmpty()) {
            return;
        }
        // Out-of-range indexes fall back to the first city. With three cities, idx 5 and idx -1
        // both become 0.
        if (idx >= GData._cityList.size()) {
            idx = 0;
        }
        if (idx < 0) {
            idx = 0;
        }
        // After the clamp above get is in range; the catch still falls back to city 0 if it
        // throws.
        try {
            _cityData = GData._cityList.get(idx);
        } catch (Exception ex) {
            _cityData = GData._cityList.get(0);
        }
        // Cache key for each city id. LoadWeather writes the raw response under the same key, so
        // this read finds the last successful download.
        String path = "weather_" + _cityData._Id;
        String str = DataMgr.read(path);
        if (str != null && str != "") {
            try {
                _JSON = JSON.parseArray(str);
                // Code 3 draws the cached data through the handler. The hourly and daily strips
                // wait for a download, which posts code 1.
                handler.sendEmptyMessage(3);
            } catch (Exception ex) {
                // An unreadable cache is not shown, and setup goes on to download fresh data.
            }
        }

        _btnhour48.setText(getString(R.string.hour48) + ">");
        _btnhour24.setText(getString(R.string.hour24) + ">");


        // The spinner stays hidden until LoadWeather posts code 4.
        _loadImg.setVisibility(View.INVISIBLE);

        // The AQI card opens the detail screen only when the AQI feature is open; otherwise the
        // upgrade screen is shown. A tap before any station has been chosen does nothing.
        _aqibgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GData.IsOpenAQI() == false) {
                    JumOpenProAct();
                    return;
                }
                if (_AQIJSON == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), AQIDetailActivity.class);
                intent.putExtra("img", _AQIJSON.getString("img"));
                intent.putExtra("aqi", _AQIJSON.getIntValue("aqi"));
                // Characters 11 to 15 of the station's utime are taken as HH:mm, which holds for a
                // value shaped like yyyy-MM-dd HH:mm:ss. A shorter string throws here.
                intent.putExtra("time", _AQIJSON.getString("utime").substring(11, 16));
                startActivityForResult(intent, 0);
                System.out.print("OnClick");
            }
        });
        // The 48-hour view depends on the hour feature being open; the 24-hour button below has no
        // such check.
        _btnhour48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GData.IsOpenHourPro() == false) {
                    JumOpenProAct();
                } else {
                    ShowHour48();
                }
            }
        });
        _btnhour24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowHour24();
            }
        });

        // The download starts here only when the arguments ask for it and this is the first city.
        // Other pages download when LoadWeather is called on them.
        if (load && idx == 0) {
            LoadWeather();
        }
        // _reloadAQI is set when RequestAQI ran before _cityData existed, so that search is made
        // now.
        if (aqi || _reloadAQI) {
            RequestAQI();
        }
        int i = AppInfoUtil.getScreenHeight(MainActivity.Ins);
        // Sets the today block's top margin to the screen height minus 316 dp, so its top edge
        // sits 316 dp above the bottom of the first screen. Example: a 2000 px screen on which 316
        // dp is 948 px gives a margin of 1052 px.
        ConstraintLayout.LayoutParams mParams0 = (ConstraintLayout.LayoutParams) _consToday.getLayoutParams();
        mParams0.topMargin = i - DensityUtil.dip2px(getContext(), 316f);
        _consToday.setLayoutParams(mParams0);

        // An ad is requested for users who are not on the pro version and whose _praise count has
        // reached 5. For everyone else the ad view is hidden.
        if (GData.ProVersion == false && GData._SettingData._praise >= 5) {
            RequestAd();
        } else {
            _adView.setVisibility(View.INVISIBLE);
        }
        _perhour15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHour360();
            }
        });

        // Applies the user's own wallpaper at once if there is one. ShowBgImg tries it again each
        // time weather is drawn.
        RndMyWP();
    }

    /**
     * Opens the per-hour screen with this city's coordinates. If that feature is not open,
     * MainActivity's alert is shown instead.
     */
    void JumpHour360() {
        if (!GData.IsOpenPerHour()) {
            MainActivity.Ins.ShowPerHourAlert();
            return;
        }
        Intent intent = new Intent(getContext(), Hour360Acvitity.class);
        intent.putExtra("lat", _cityData._lat);
        intent.putExtra("lon", _cityData._lon);
        startActivityForResult(intent, 0);
    }

    /**
     * Builds a default ad request and loads it into the banner view.
     */
    void RequestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        _adView.loadAd(adRequest);
        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.print("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
                System.out.print("onAdFailedToLoad" + i);
                // A failure starts a new request straight away through this method, with a fresh
                // listener each time.
                RequestAd();
            }
        });
    }

    /**
     * Opens the upgrade screen. It is called when a tapped feature is not yet open.
     */
    void JumOpenProAct() {
        Intent intent = new Intent(MainActivity.Ins, OpenProActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Starts the air-quality search at the base box size, multi 1.0.
     */
    public void RequestAQI() {
        RequestAQI(1.0);
    }

    /**
     * Station chosen by the search. Its img field names it for SendAQINumRequest, and its aqi
     * field is the value shown. It is null until a search succeeds; once it is set, RequestAQI
     * returns at once.
     */
    JSONObject _AQIJSON;
    /**
     * Set by the first search. While it is true, another call at multi 1 is ignored, but the
     * widened retries at multi 2, 4 and so on still go through.
     */
    Boolean _loadingAQI = false;
    /**
     * Marks a search that was asked for before the city was known; initData runs it.
     */
    Boolean _reloadAQI = false;

    /**
     * Finds the air-quality station nearest the city inside a box around it. multi scales the box,
     * and each failed or empty search doubles it: 1, 2, 4 and so on.
     */
    void RequestAQI(Double multi) {
        // No city yet, so the request is remembered for initData.
        if (_cityData == null) {
            _reloadAQI = true;
            return;
        }
        if (_AQIJSON != null) {
            return;
        }
        // Only base-size calls are blocked while a search is running. A retry at multi 2 or more
        // must go through, or the box could not widen; any multi up to 1.0001 counts as base size.
        if (_loadingAQI == true && multi <= 1.0001) {
            return;
        }
        _loadingAQI = true;
        // The box's half-sizes are 0.20 degrees of latitude and 0.35 degrees of longitude, times
        // multi. Example: a city at 30.00, 120.00 with multi 2 gives 29.60 to 30.40 and 119.30 to
        // 120.70.
        Double minLat = _cityData._lat - multi * 0.20;
        Double maxLat = _cityData._lat + multi * 0.20;
        Double minLon = _cityData._lon - multi * 0.35;
        Double maxLon = _cityData._lon + multi * 0.35;
        // The bounds go in the order lat, lon, lat, lon, each with two decimals. Locale.US keeps
        // the decimal point a dot whatever the device language, and the current time is appended
        // as the last parameter.
        String url = "https://api.waqi.info/mapq/bounds/?bounds=" + String.format(Locale.US, "%.2f", minLat)
                + "," + String.format(Locale.US, "%.2f", minLon)
                + "," + String.format(Locale.US, "%.2f", maxLat)
                + "," + String.format(Locale.US, "%.2f", maxLon)
                + "&inc=placeholders&k=YOUR_WAQI_TOKEN&_=" + DateUtils.GetTime();
        HttpReqUtil.get(url, new HttpCallback() {
            @Override
            public void onResponse(boolean error, String response) {
                // Any parse or field error ends the search quietly: nothing is retried and nothing
                // is shown.
                try {
                    if (!error) {
                        JSONArray json = JSON.parseArray(response);
                        // Picks the station nearest the city. The first station sets the starting
                        // distance, and a later one replaces it only when strictly closer, so on a
                        // tie the earlier station wins.
                        double _distance = 0;
                        for (int i = 0; i < json.size(); ++i) {
                            JSONObject att = json.getJSONObject(i);
                            double ny = att.getDouble("lat");
                            double nx = att.getDouble("lon");
                            double a = Math.pow(ny - _cityData._lat, 2);
                            double b = Math.pow(nx - _cityData._lon, 2);
                            // Straight-line distance in degrees, with a degree of longitude
                            // weighted the same as a degree of latitude. Example: a station 0.3
                            // degrees north and 0.4 degrees east is at distance 0.5.
                            double dis = Math.sqrt(Math.abs(a) + Math.abs(b));
                            if (i == 0) {
                                _AQIJSON = att;
                                _distance = dis;
                            } else if (dis < _distance) {
                                _AQIJSON = att;
                                _distance = dis;
                            }
                        }
                        // A station whose aqi field is "-" has no number in the listing. The value
                        // is then fetched for that station by SendAQINumRequest. An empty box is
                        // searched again, wider.
                        if (json.isEmpty()) {
                            RequestAQI(multi * 2);
                        } else if (_AQIJSON != null && _AQIJSON.size() > 0 && !_AQIJSON.getString("aqi").equals("-")) {
                            handler.sendEmptyMessage(2);
                        } else {
                            SendAQINumRequest();
                        }
                    } else { //放大比例，重新搜索
                        RequestAQI(multi * 2);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }


    /**
     * Fetches the chosen station's reading by its img field. The value is written into _AQIJSON's
     * aqi field in place of "-", and then code 2 is posted. On a network error nothing is posted.
     */
    void SendAQINumRequest() {
        HttpReqUtil.get("http://mapidroid.aqicn.org/aqicn/json/android/" + _AQIJSON.getString("img") +
                "/v9.json", new HttpCallback() {
            @Override
            public void onResponse(boolean error, String response) {
                if (!error) {
                    JSONObject json = JSON.parseObject(response);
                    int aqi = WeatherUtil.GetAQIValue(json);
                    _AQIJSON.put("aqi", aqi);
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Shows the card with the reading from _AQIJSON. The description, background and level index
     * come from WeatherUtil.GetAQIData. A "-" value is looked up as 0, while the text still shows
     * "-".
     */
    void ShowAQI() {
        _aqilayout.setVisibility(View.VISIBLE);
        _aqiTf.setText(_AQIJSON.getString("aqi"));
        AQIData aqiData = WeatherUtil.GetAQIData(_AQIJSON.getString("aqi").equals("-") ? 0 : _AQIJSON.getIntValue("aqi"));
        _aqiDesTf.setText(aqiData._aqistr);
        _aqiImg.setImageResource(R.drawable.aqi_icon);
        _aqibgImg.setImageResource(aqiData._bgImgId);
        // A level index of 4 or more replaces the icon with the mask alarm.
        if (aqiData._Index >= 4) {
            _aqiImg.setImageResource(R.drawable.maskalarm_icon);
        }
    }

    /**
     * Starts the spinning animation on _loadImg; any exception is swallowed.
     */
    void StartLoadingAni() {
        try {
            Animation mRoundAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
            LinearInterpolator mLin = new LinearInterpolator();
            mRoundAnimation.setInterpolator(mLin);
            if (mRoundAnimation != null && _loadImg != null) {
                _loadImg.startAnimation(mRoundAnimation);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Set after a successful download. After that, LoadWeather returns at once.
     */
    Boolean _isloaded = false;

    /**
     * Downloads the city's combined weather data once. Code 4 is posted before the city check, so
     * the spinner starts even when there is no city.
     */
    public void LoadWeather() {
        if (_isloaded) {
            return;
        }
        handler.sendEmptyMessage(4);
        if (_cityData == null) {
            return;
        }

        System.out.print("LoadWeather");

        // Coordinates are rounded to two decimals with a dot as the decimal point; for example,
        // 30.2741 becomes 30.27.
        String lat = String.format(Locale.US, "%.2f", _cityData._lat);
        String lon = String.format(Locale.US, "%.2f", _cityData._lon);

        // One request covers many records, and the Show methods read the response array by
        // position. The positions they use (2, 5 and 17) match MORecord, DHRecord and
        // 15DayForecast in this list, counting from 0. %28, %2C and %29 are the escaped "(", ","
        // and ")" around the coordinates.
        String url = "https://dsx.weather.com/wxd/v3/(SkiResorts;BERecord;MORecord;DIRecord;DFRecord;DHRecord;NCRecord;PERecord;Pollen;FURecord;airportDelays;WWRecord;WMRecord;TIRecord;PastFlu;wwir;LGRecord;15DayForecast)/" + AppInfoUtil.GetLanCountry() + "/%28" + lat + "%2C" + lon + "%29?api=YOUR_WEATHER_API_KEY";

        System.out.print(url);

        HttpReqUtil.get(url, new HttpCallback() {
            @Override
            public void onResponse(boolean error, String response) {
                if (!error) {
                    // Stored before code 1 is posted, so the Show methods run by the handler see
                    // the new array.
                    _JSON = JSON.parseArray(response);
                    String path = "weather_" + _cityData._Id;
                    // The raw text is cached under the key that initData reads on this page's next
                    // start.
                    DataMgr.write(path, response);
                    _isloaded = true;
                    handler.sendEmptyMessage(1);
                } else {
                    // On an error the method calls itself again at once; _isloaded is still false,
                    // so the call gets past the guard.
                    LoadWeather();
                }
            }
        });
    }

    /**
     * Response array, filled from the cache in initData or from LoadWeather, and null until one of
     * them fills it. The entries used are 2 for current conditions, 5 for hourly data and 17 for
     * the 15-day forecast.
     */
    JSONArray _JSON;

    /**
     * When _cache is true, only today and the two-day summary are drawn. The hourly and 15-day
     * strips are built after a download (code 1).
     */
    void ShowWeatherData(boolean _cache) {
        ShowToday();
        ShowShortFcst();
        if (!_cache) {
            ShowHour24();
            ShowDay15();
        }
    }

    /**
     * Fills the current-conditions block from entry 2; a status other than 200 leaves the block
     * unchanged. Any exception, such as a missing field or a short sunrise string, stops the fill
     * partway and keeps the values already set.
     */
    void ShowToday() {
        try {
            JSONObject json = _JSON.getJSONObject(2);
            if (json == null ||
                    json.getIntValue("status") != 200) {
                return;
            }
            // Age of the data, clamped at 0 when generatedTime is ahead of the clock; the
            // thresholds below treat it as seconds.
            long ct = JSONUtil.GetLongValue(json, "generatedTime");
            long ut = DateUtils.GetTime() - ct;
            ut = Math.max(0, ut);

            _updateTimeTf.setTextColor(Color.WHITE);
            // Picks the age text for under a minute, minutes, hours or days, with #1 replaced by
            // the number. From one hour on the text turns red. Example: 5400 s falls in the hours
            // band and shows 1 (5400 / 3600, truncated) in red; 90 s shows 1 minute in white.
            if (ut < 60) {
                String s = getString(R.string.update0);
                s = s.replace("#1", "" + ut);
                _updateTimeTf.setText(s);
            } else if (ut < 60 * 60) {
                String s = getString(R.string.update1);
                s = s.replace("#1", "" + (int) (ut / 60));
                _updateTimeTf.setText(s);
            } else if (ut < 60 * 60 * 24) {
                String s = getString(R.string.update2);
                s = s.replace("#1", "" + (int) (ut / 3600));
                _updateTimeTf.setText(s);
                _updateTimeTf.setTextColor(Color.RED);
            } else {
                String s = getString(R.string.update3);
                s = s.replace("#1", "" + (int) (ut / (3600 * 24)));
                _updateTimeTf.setText(s);
                _updateTimeTf.setTextColor(Color.RED);
            }

            // MOData holds the observed values. Without it the rest of the block keeps its old
            // text, although the age line above has already been updated.
            JSONObject mo = json.getJSONObject("doc").getJSONObject("MOData");
            if (mo == null || mo.isEmpty()) {
                return;
            }
            _tmpC.setText(JSONUtil.GetStringValue(mo, "tmpC") + "℃");
            _skyTf.setText(JSONUtil.GetStringValue(mo, "wx"));
            _humTf.setText(JSONUtil.GetStringValue(mo, "rH") + "%");
            _hICTf.setText(JSONUtil.GetStringValue(mo, "hIC") + "℃");

            // Heat-index colour: 40 and above is red, 35 to 39 is orange, and anything lower is
            // white.
            int hicint = JSONUtil.GetIntValue(mo, "hIC");
            if (hicint >= 40) {
                _hICTf.setTextColor(Color.RED);
            } else if (hicint >= 35) {
                _hICTf.setTextColor(Color.rgb(255, 165, 0));
            } else {
                _hICTf.setTextColor(Color.WHITE);
            }
            String windstr = WeatherUtil.GetWindDir(JSONUtil.GetDoubleValue(mo, "wDir"))
                    + WeatherUtil.GetWind(JSONUtil.GetIntValue(mo, "wSpdK"));
            _windTf.setText(windstr);
            _uvTf.setText(JSONUtil.GetStringValue(mo, "uvDes") +
                    "(" + JSONUtil.GetStringValue(mo, "uvIdx") + ")");

            // The arrow follows the sign of the pressure change: a rise gives ↑, a fall gives ↓,
            // and zero gives no arrow.
            String presarr = "";
            double presc = JSONUtil.GetDoubleValue(mo, "presChnge");
            if (presc > 0) {
                presarr = "↑";
            } else if (presc < 0) {
                presarr = "↓";
            }
            _presTf.setText(JSONUtil.GetStringValue(mo, "pres") + presarr + " hPa");
            _visKTf.setText(String.format("%.2f", JSONUtil.GetDoubleValue(mo, "visK")) + " km");
            _dwptC.setText(JSONUtil.GetStringValue(mo, "dwptC") + " ℃");
            // The raw sky code is kept for RandWallPaper, which maps it to a weather type.
            _WeatherIcon = JSONUtil.GetIntValue(mo, "sky");
            int skyid = WeatherUtil.GetIconDatasIcon(JSONUtil.GetIntValue(mo, "sky"));
            _mainIconImgView.setImageResource(skyid);

            // Characters 11 to 15 of a local time shaped like yyyy-MM-ddTHH:mm:ss are HH:mm.
            // RandWallPaper turns these strings into minutes for its sunrise and sunset rules.
            _sunRise = JSONUtil.GetStringValue(mo, "_sunriseISOLocal").substring(11, 16);
            _sunRiseTf.setText(_sunRise);
            _sunRet = JSONUtil.GetStringValue(mo, "_sunsetISOLocal").substring(11, 16);
            _sunRetTf.setText(_sunRet);
        } catch (Exception ex) {
        }
    }


    /**
     * Fills the two small forecast cards, today and tomorrow, from entry 17, and passes today's
     * icon and temperatures to GData's city list. A failure before the first card ends the method;
     * a failure inside the later try leaves the cards partly filled.
     */
    private void ShowShortFcst() {
        JSONArray json;
        JSONObject jsonobj;
        String weatherstr = "";
        int fid = -1;
        try {
            json = _JSON.getJSONObject(17).getJSONObject("doc")
                    .getJSONObject("fcstdaily15alluoms").getJSONArray("forecasts");
            JSONUtil.GetLongValue(_JSON.getJSONObject(17), "currentTime").longValue();
            jsonobj = json.getJSONObject(0);
        } catch (Exception ex) {
            return;
        }
        if (jsonobj == null || jsonobj.isEmpty()) {
            return;
        }
        String uom = "metric";
        // When today's forecast has no day part, its night phrase and icon are used instead.
        if (jsonobj.containsKey("day")) {
            weatherstr = JSONUtil.GetStringValue(jsonobj.getJSONObject("day"), "phrase_32char");
            fid = JSONUtil.GetIntValue(jsonobj.getJSONObject("day"), "icon_code");
        } else {
            weatherstr = JSONUtil.GetStringValue(jsonobj.getJSONObject("night"), "phrase_32char");
            fid = JSONUtil.GetIntValue(jsonobj.getJSONObject("night"), "icon_code");
        }
        String maxtemp = JSONUtil.GetStringValue(jsonobj.getJSONObject(uom), "max_temp");
        // A missing max temperature is shown as "--".
        if (maxtemp == null || maxtemp == "null" || maxtemp == "") {
            maxtemp = "--";
        }
        try {
            JSONObject day1 = json.getJSONObject(1);

            _sFwxTf0.setText(weatherstr);
            _sFwxTf1.setText(JSONUtil.GetStringValue(day1.getJSONObject("day"), "phrase_32char"));
            _sFTempTf0.setText(maxtemp + "/"
                    + JSONUtil.GetIntValue(jsonobj.getJSONObject(uom), "min_temp") + " ℃");
            // Updates this city's entry in the city list with today's icon code and temperatures.
            // It sits inside the try, so it is skipped when an earlier line in the block throws.
            GData.UpdateCityData(_cityData._Id, fid,
                    maxtemp,
                    jsonobj.getJSONObject(uom).getString("min_temp"));
            // Tomorrow is read from its day part only, with no night fallback as there is for
            // today.
            _sFTempTf1.setText(day1.getJSONObject(uom).getString("max_temp") + "/"
                    + day1.getJSONObject(uom).getString("min_temp") + " ℃");
            _sFImageView0.setImageResource(WeatherUtil.GetIconDataIcon(fid));
            _sFImageView1.setImageResource(WeatherUtil.GetIconDataIcon(JSONUtil.GetIntValue(day1.getJSONObject("day"), "icon_code")));
        } catch (Exception ex) {

        }
    }

    /**
     * Build-once flags: after the first build, the strip is only shown or hidden.
     */
    Boolean _showHour24 = false;
    Boolean _showHour48 = false;

    /**
     * HH:mm strings set by ShowToday. They stay empty until then, and the sunrise and sunset
     * wallpaper rules then skip their entries.
     */
    String _sunRise = "";
    String _sunRet = "";

    /**
     * Shows the 24-hour strip, hides the 48-hour one and moves the 15-day block up to 8 dp. The
     * strip is filled once from the first 24 entries of DHData.
     */
    void ShowHour24() {
        int i;
        _ConsHour.setVisibility(View.VISIBLE);
        _ConsHour48.setVisibility(View.INVISIBLE);
        ShowDay15MarginTop(8f);
        if (_showHour24) {
            return;
        }
        // The flag is set before the data is read, so every later call only switches visibility
        // and margin, even if this read threw, for example while _JSON was still null.
        _showHour24 = true;
        JSONArray jsonArray;
        JSONObject json, jsonObject;
        int start = 0;
        try {
            json = _JSON.getJSONObject(5).getJSONObject("doc");
            jsonArray = json.getJSONArray("DHData");
            // Hour of the first entry, locValTm / 10000; for example, 143000 gives 14. It is used
            // below to tell today's hours from tomorrow's.
            start = jsonArray.getJSONObject(0).getIntValue("locValTm") / 10000;
            int te[] = new int[24];

            // Resource id tables, one per kind of cell view. Each must hold 24 entries to match
            // the loop.
            int mHourCons[] = {R.id.hour240, R.id.hour241, R.id.hour242, R.id.hour243, R.id.hour244,
                    R.id.hour245, R.id.hour246, R.id.hour247, R.id.hour248, R.id.hour249,
                    R.id.hour2410, R.id.hour2411, R.id.hour2412, R.id.hour2413, R.id.hour2414,
                    R.id.hour2415, R.id.hour2416, R.id.hour2417, R.id.hour2418, R.id.hour2419,
                    R.id.hour2420, R.id.hour2421, R.id.hour2422, R.id.hour2423};

            int wdId[] = {R.id.hwindDirTf0, R.id.hwindDirTf1, R.id.hwindDirTf2, R.id.hwindDirTf3,
                    R.id.hwindDirTf4, R.id.hwindDirTf5, R.id.hwindDirTf6, R.id.hwindDirTf7,
                    R.id.hwindDirTf8, R.id.hwindDirTf9, R.id.hwindDirTf10, R.id.hwindDirTf11,
                    R.id.hwindDirTf12, R.id.hwindDirTf13, R.id.hwindDirTf14, R.id.hwindDirTf15,
                    R.id.hwindDirTf16, R.id.hwindDirTf17, R.id.hwindDirTf18, R.id.hwindDirTf19,
                    R.id.hwindDirTf20, R.id.hwindDirTf21, R.id.hwindDirTf22, R.id.hwindDirTf23};

            int wId[] = {
                    R.id.windTf0, R.id.windTf1, R.id.windTf2, R.id.windTf3, R.id.windTf4,
                    R.id.windTf5, R.id.windTf6, R.id.windTf7, R.id.windTf8, R.id.windTf9,
                    R.id.windTf10, R.id.windTf11, R.id.windTf12, R.id.windTf13, R.id.windTf14,
                    R.id.windTf15, R.id.windTf16, R.id.windTf17, R.id.windTf18, R.id.windTf19,
                    R.id.windTf20, R.id.windTf21, R.id.windTf22, R.id.windTf23};
            int mHourTexView[] = {R.id.hourTf0, R.id.hourTf1, R.id.hourTf2, R.id.hourTf3,
                    R.id.hourTf4, R.id.hourTf5, R.id.hourTf6, R.id.hourTf7, R.id.hourTf8,
                    R.id.hourTf9, R.id.hourTf10, R.id.hourTf11, R.id.hourTf12, R.id.hourTf13,
                    R.id.hourTf14, R.id.hourTf15, R.id.hourTf16, R.id.hourTf17, R.id.hourTf18,
                    R.id.hourTf19, R.id.hourTf20, R.id.hourTf21, R.id.hourTf22, R.id.hourTf23};
            int mPopTextView[] = {R.id.popTf0, R.id.popTf1, R.id.popTf2, R.id.popTf3, R.id.popTf4,
                    R.id.popTf5, R.id.popTf6, R.id.popTf7, R.id.popTf8, R.id.popTf9,
                    R.id.popTf10, R.id.popTf11, R.id.popTf12, R.id.popTf13, R.id.popTf14,
                    R.id.popTf15, R.id.popTf16, R.id.popTf17, R.id.popTf18, R.id.popTf19,
                    R.id.popTf20, R.id.popTf21, R.id.popTf22, R.id.popTf23};
            int mHourIcon[] = {R.id.IconImgView0, R.id.IconImgView1, R.id.IconImgView2, R.id.IconImgView3,
                    R.id.IconImgView4, R.id.IconImgView5, R.id.IconImgView6, R.id.IconImgView7,
                    R.id.IconImgView8, R.id.IconImgView9, R.id.IconImgView10, R.id.IconImgView11,
                    R.id.IconImgView12, R.id.IconImgView13, R.id.IconImgView14, R.id.IconImgView15,
                    R.id.IconImgView16, R.id.IconImgView17, R.id.IconImgView18, R.id.IconImgView19,
                    R.id.IconImgView20, R.id.IconImgView21, R.id.IconImgView22, R.id.IconImgView23};
            for (i = 0; i < 24; ++i) {
                RelativeLayout.LayoutParams WCParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                WCParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                WCParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // Cells are laid side by side: cell i starts i times GData.HourWidth (converted
                // from dp to px) from the left.
                WCParams.leftMargin = DensityUtil.dip2px(getContext(), GData.HourWidth) * i;
                WCParams.topMargin = 18;
                _ConsHour.findViewById(mHourCons[i]).setLayoutParams(WCParams);
                jsonObject = jsonArray.getJSONObject(i);

                TextView hourTv = _ConsHour.findViewById(mHourTexView[i]);
                ImageView iconIg = _ConsHour.findViewById(mHourIcon[i]);
                TextView windTv = _ConsHour.findViewById(wId[i]);
                TextView popTv = _ConsHour.findViewById(mPopTextView[i]);
                TextView windDirTv = _ConsHour.findViewById(wdId[i]);
                String htime = JSONUtil.GetStringValue(jsonObject, "locValTm");
                // The first two characters of locValTm are the hour. A value shorter than two
                // characters leaves the label unchanged.
                if (htime.length() >= 2) {
                    hourTv.setText(htime.substring(0, 2) + App.application.getString(R.string.hour));
                }
                iconIg.setImageResource(
                        WeatherUtil.GetIconDataIcon(
                                JSONUtil.GetIntValue(jsonObject, "sky")));
                windTv.setText(WeatherUtil.GetWind(JSONUtil.GetIntValue(jsonObject, "wSpdK")));
                popTv.setText(JSONUtil.GetIntValue(jsonObject, "pOP") + "%");
                windDirTv.setText(WeatherUtil.GetShortWindDir(JSONUtil.GetDoubleValue(jsonObject, "wDir")));

                int today = JSONUtil.GetIntValue(jsonObject, "locValTm") / 10000;

                // Day offset of this hour, (hrNum + start) / 24 in integer division. Example:
                // start 14 with hrNum 10 gives 24 / 24 = 1, so the label turns orange; hrNum 34
                // gives 2, so it turns red; hours on the first day stay white.
                int hnum = JSONUtil.GetIntValue(jsonObject, "hrNum");
                if (hnum == 0) {
                    hnum = (start + hnum) / 24;
                } else {
                    hnum = (hnum + start) / 24;
                }
                if (hnum == 0) {
                    hourTv.setTextColor(Color.WHITE);
                } else if (hnum == 1) {
                    hourTv.setTextColor(Color.rgb(255, 132, 11));//#ff840b
                } else if (hnum == 2) {
                    hourTv.setTextColor(Color.rgb(255, 32, 11));//#ff200b
                }
                te[i] = JSONUtil.GetIntValue(jsonObject, "tmpC");
            }
            // The chart gets the 24 temperatures, the column width and a start offset of half a
            // column.
            int partWidth = DensityUtil.dip2px(getContext(), GData.HourWidth);
            _lineChartViewDoubleHour.setTempDay(te, partWidth, (int) (partWidth * 0.5f));
            _lineChartViewDoubleHour.invalidate();
        } catch (Exception ex) {
        }
    }


    /**
     * Shows the 48-hour block, hides the 24-hour one and moves the 15-day block down to 258 dp.
     * The block is built from child fragments on the first call that finds enough data.
     */
    void ShowHour48() {
        _ConsHour48.setVisibility(View.VISIBLE);
        _ConsHour.setVisibility(View.INVISIBLE);
        ShowDay15MarginTop(258f);
        if (_showHour48) {
            return;
        }
        // Without weather data yet, or with fewer than 48 hours in DHData, nothing is built and a
        // later call tries again.
        if (_JSON == null) {
            return;
        }
        JSONArray json = _JSON.getJSONObject(5).getJSONObject("doc").getJSONArray("DHData");
        if (json.size() < 48) {
            return;
        }
        _showHour48 = true;

        // Start hour of the first entry, using the same locValTm / 10000 rule as ShowHour24. It is
        // passed to every hour cell.
        int start = json.getJSONObject(0).getIntValue("locValTm") / 10000;

        int te[] = new int[48];
        String tes[] = new String[48];

        int po[] = new int[48];
        String pos[] = new String[48];

        // Clears the container's old views before the child fragments add theirs.
        _hourLinearLayout48.removeAllViews();

        // Children are added in this order: the leading piece, 48 hour cells, the temperature
        // chart and the pressure chart. Each one is a separate transaction placed on the back
        // stack and committed with commitAllowingStateLoss, which does not throw if the state has
        // already been saved.
        HourViewFrag48pre hpre = new HourViewFrag48pre();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.hourLinearLayout48, hpre);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

        for (int i = 0; i < 48; ++i) {
            // Cell i gets its index, its own DHData entry as a JSON string and the start hour.
            HourViewFrag48 hourView = new HourViewFrag48();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            JSONObject object = json.getJSONObject(i);
            bundle.putString("data", object.toJSONString());
            bundle.putInt("start", start);
            hourView.setArguments(bundle);
            FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
            fragmentTransaction1.add(R.id.hourLinearLayout48, hourView);
            fragmentTransaction1.addToBackStack(null);
            fragmentTransaction1.commitAllowingStateLoss();

            te[i] = object.getIntValue("tmpC");

            // Pressure goes to the chart as an int in hundredths of a millibar, with labels to one
            // decimal; for example, 1013.25 gives 101325 and "1013.3".
            po[i] = (int) (object.getFloatValue("mslpMb") * 100);
            // The temperature label puts a second value first: the heat index, or the wind chill
            // when the heat index equals the air temperature. Example: tmpC 20 with hIC 22 gives
            // "22°(20°)", and hIC 20 with wCC 18 gives "18°(20°)".
            int t = object.getIntValue("hIC");
            if (t == te[i]) {
                t = object.getIntValue("wCC");
            }
            tes[i] = t + "°(" + te[i] + "°)";
            pos[i] = String.format("%.1f", object.getFloatValue("mslpMb"));
        }
        // type 1 marks the temperature chart and type 2 the pressure chart; datastr carries the
        // label strings for each value.
        HourTempViewFrag drawView = new HourTempViewFrag();
        Bundle bundle = new Bundle();
        bundle.putIntArray("data", te);
        bundle.putInt("type", 1);
        bundle.putStringArray("datastr", tes);
        drawView.setArguments(bundle);
        FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
        fragmentTransaction1.add(R.id.hourLinearLayout48, drawView);
        fragmentTransaction1.addToBackStack(null);
        fragmentTransaction1.commitAllowingStateLoss();

        HourTempViewFrag drawView1 = new HourTempViewFrag();
        Bundle bundle1 = new Bundle();
        bundle1.putIntArray("data", po);
        bundle1.putInt("type", 2);
        bundle1.putStringArray("datastr", pos);
        drawView1.setArguments(bundle1);
        FragmentTransaction fragmentTransaction2 = getChildFragmentManager().beginTransaction();
        fragmentTransaction2.add(R.id.hourLinearLayout48, drawView1);
        fragmentTransaction2.addToBackStack(null);
        fragmentTransaction2.commitAllowingStateLoss();
    }

    /**
     * Converts the margin from dp and moves the 15-day block. The 24- and 48-hour views use 8 dp
     * and 258 dp.
     */
    void ShowDay15MarginTop(float margintop) {
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) _ConsDay.getLayoutParams();
        mParams.topMargin = DensityUtil.dip2px(getContext(), margintop);
        _ConsDay.setLayoutParams(mParams);
    }


    /**
     * Fills the 15 day columns and the max and min temperature charts from entry 17. Without a
     * forecasts array it returns at once.
     */
    void ShowDay15() {
        JSONArray json;
        try {
            json = _JSON.getJSONObject(17).getJSONObject("doc")
                    .getJSONObject("fcstdaily15alluoms").getJSONArray("forecasts");
        } catch (Exception ex) {
            return;
        }

        // Forecast time in seconds; day i's date is this value plus i days.
        long mLatestUpdateTimeStamp = _JSON.getJSONObject(17).getLongValue("currentTime");
        // Max temperatures go into a list because days with no max are left out, so it can hold
        // fewer than 15 values. Min temperatures fill all 15 slots.
        List<Integer> maxTemp = new ArrayList<Integer>();
        int minTemp[] = new int[15];

        int mDayCons[] = {R.id.daycons0, R.id.daycons1, R.id.daycons2, R.id.daycons3, R.id.daycons4,
                R.id.daycons5, R.id.daycons6, R.id.daycons7, R.id.daycons8, R.id.daycons9,
                R.id.daycons10, R.id.daycons11, R.id.daycons12, R.id.daycons13, R.id.daycons14};
        int mWeekTexView[] = {R.id.weekTf0, R.id.weekTf1, R.id.weekTf2, R.id.weekTf3, R.id.weekTf4,
                R.id.weekTf5, R.id.weekTf6, R.id.weekTf7, R.id.weekTf8, R.id.weekTf9,
                R.id.weekTf10, R.id.weekTf11, R.id.weekTf12, R.id.weekTf13, R.id.weekTf14};
        int mDateTexView[] = {R.id.dateTf0, R.id.dateTf1, R.id.dateTf2, R.id.dateTf3, R.id.dateTf4,
                R.id.dateTf5, R.id.dateTf6, R.id.dateTf7, R.id.dateTf8, R.id.dateTf9,
                R.id.dateTf10, R.id.dateTf11, R.id.dateTf12, R.id.dateTf13, R.id.dateTf14};
        int mRainTexView[] = {R.id.rainRateTf0, R.id.rainRateTf1, R.id.rainRateTf2, R.id.rainRateTf3,
                R.id.rainRateTf4, R.id.rainRateTf5, R.id.rainRateTf6, R.id.rainRateTf7, R.id.rainRateTf8,
                R.id.rainRateTf9, R.id.rainRateTf10, R.id.rainRateTf11, R.id.rainRateTf12, R.id.rainRateTf13,
                R.id.rainRateTf14};

        int mWindLvTexView[] = {R.id.windLvTf0, R.id.windLvTf1, R.id.windLvTf2, R.id.windLvTf3,
                R.id.windLvTf4, R.id.windLvTf5, R.id.windLvTf6, R.id.windLvTf7, R.id.windLvTf8,
                R.id.windLvTf9, R.id.windLvTf10, R.id.windLvTf11, R.id.windLvTf12, R.id.windLvTf13,
                R.id.windLvTf14};

        int mWindDirTexView[] = {R.id.windDirTf0, R.id.windDirTf1, R.id.windDirTf2, R.id.windDirTf3,
                R.id.windDirTf4, R.id.windDirTf5, R.id.windDirTf6, R.id.windDirTf7, R.id.windDirTf8,
                R.id.windDirTf9, R.id.windDirTf10, R.id.windDirTf11, R.id.windDirTf12, R.id.windDirTf13,
                R.id.windDirTf14};

        int mDayImgViewId[] = {R.id.dayImgView0, R.id.dayImgView1, R.id.dayImgView2, R.id.dayImgView3,
                R.id.dayImgView4, R.id.dayImgView5, R.id.dayImgView6, R.id.dayImgView7, R.id.dayImgView8,
                R.id.dayImgView9, R.id.dayImgView10, R.id.dayImgView11, R.id.dayImgView12, R.id.dayImgView13,
                R.id.dayImgView14};

        int mNightImgViewId[] = {R.id.nightImgView0, R.id.nightImgView1, R.id.nightImgView2, R.id.nightImgView3,
                R.id.nightImgView4, R.id.nightImgView5, R.id.nightImgView6, R.id.nightImgView7, R.id.nightImgView8,
                R.id.nightImgView9, R.id.nightImgView10, R.id.nightImgView11, R.id.nightImgView12, R.id.nightImgView13,
                R.id.nightImgView14};

        int mDayTextView[] = {R.id.dayTf0, R.id.dayTf1, R.id.dayTf2, R.id.dayTf3,
                R.id.dayTf4, R.id.dayTf5, R.id.dayTf6, R.id.dayTf7, R.id.dayTf8,
                R.id.dayTf9, R.id.dayTf10, R.id.dayTf11, R.id.dayTf12, R.id.dayTf13,
                R.id.dayTf14};

        int mNightTextView[] = {R.id.nightTf0, R.id.nightTf1, R.id.nightTf2, R.id.nightTf3,
                R.id.nightTf4, R.id.nightTf5, R.id.nightTf6, R.id.nightTf7, R.id.nightTf8,
                R.id.nightTf9, R.id.nightTf10, R.id.nightTf11, R.id.nightTf12, R.id.nightTf13,
                R.id.nightTf14};

        for (int i = 0; i < 15; ++i) {
            RelativeLayout.LayoutParams WCParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WCParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            WCParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // Column i starts i times GData.DayWidth from the left, with 12 px above and 24 px
            // below.
            WCParams.leftMargin = DensityUtil.dip2px(getContext(), GData.DayWidth) * i;
            WCParams.topMargin = 12;
            WCParams.bottomMargin = 24;

            _ConsDay.findViewById(mDayCons[i]).setLayoutParams(WCParams);

            TextView mWeekTf = _ConsDay.findViewById(mWeekTexView[i]);
            TextView mDateTf = _ConsDay.findViewById(mDateTexView[i]);
            TextView mRainTf = _ConsDay.findViewById(mRainTexView[i]);
            TextView mWindLvTf = _ConsDay.findViewById(mWindLvTexView[i]);
            TextView mWindDirTf = _ConsDay.findViewById(mWindDirTexView[i]);

            ImageView mDayImgView = _ConsDay.findViewById(mDayImgViewId[i]);
            ImageView mNightImgView = _ConsDay.findViewById(mNightImgViewId[i]);

            TextView _dayTf = _ConsDay.findViewById(mDayTextView[i]);
            TextView _nightTf = _ConsDay.findViewById(mNightTextView[i]);
            JSONObject jsonobj = json.getJSONObject(i);
            // Seconds plus i × 86400, then × 1000 for milliseconds; for example, i = 2 adds 172800
            // s. The date is shown as MM/dd, and the weekday name comes from WeatherUtil.
            long currentTicks = (mLatestUpdateTimeStamp + i * 24 * 3600) * 1000;
            Date date = new Date(currentTicks);
            SimpleDateFormat format = new SimpleDateFormat("MM/dd");
            mDateTf.setText(format.format(date));
            mWeekTf.setText(WeatherUtil.GetDayOfWeek(currentTicks));
            // The day text is cleared first, so a column without a day part shows no old text; its
            // day icon is hidden below.
            _dayTf.setText("");
            // With a day part, the wind, rain chance, day icon and day text come from it. Without
            // one, wind and rain come from the night part.
            if (jsonobj.containsKey("day")) {
                mWindLvTf.setText(WeatherUtil.GetWind(JSONUtil.GetIntValue(jsonobj.getJSONObject("day").getJSONObject("metric"), "wspd")));
                String windDir = WeatherUtil.GetShortWindDir(JSONUtil.GetDoubleValue(jsonobj.getJSONObject("day"), "wdir"));
                mWindDirTf.setText(windDir);
                String txt = JSONUtil.GetStringValue(jsonobj.getJSONObject("day"), "phrase_32char");
                _dayTf.setText(txt);
                mDayImgView.setVisibility(View.VISIBLE);
                mDayImgView.setImageResource(
                        WeatherUtil.GetIconDataIcon(JSONUtil.GetIntValue(jsonobj.getJSONObject("day"), "icon_code")));
                mRainTf.setText(JSONUtil.GetStringValue(jsonobj.getJSONObject("day"), "pop") + "%");
            } else {
                mWindLvTf.setText(WeatherUtil.GetWind(JSONUtil.GetIntValue(jsonobj.getJSONObject("night").getJSONObject("metric"), "wspd")));
                mWindDirTf.setText(WeatherUtil.GetShortWindDir(
                        JSONUtil.GetDoubleValue(jsonobj.getJSONObject("night"), "wdir")));
                mDayImgView.setVisibility(View.INVISIBLE);
                mRainTf.setText(JSONUtil.GetStringValue(jsonobj.getJSONObject("night"), "pop") + "%");
            }
            _nightTf.setText(JSONUtil.GetStringValue(jsonobj.getJSONObject("night"), "phrase_32char"));
            int nightIconCode = JSONUtil.GetIntValue(jsonobj.getJSONObject("night"), "icon_code");

            // The night icon indexes WeatherUtil.IconArr directly with the code, instead of going
            // through GetIconDataIcon as the day icon does.
            mNightImgView.setImageResource(
                    WeatherUtil.IconArr[
                            nightIconCode
                            ].Icon);
            // A day whose max_temp is empty or "null" adds no point to the max chart.
            String maxTempstr = JSONUtil.GetStringValue(jsonobj.getJSONObject("metric"), "max_temp");
            if (maxTempstr != null && maxTempstr != "" && maxTempstr != "null") {
                maxTemp.add(JSONUtil.GetIntValue(jsonobj.getJSONObject("metric"), "max_temp"));
            }
            minTemp[i] = JSONUtil.GetIntValue(jsonobj.getJSONObject("metric"), "min_temp");

            // Weekday colour by calendar week, weekIndex = (week + i - 1) / 7. Example: with week
            // 3, days 0 to 4 stay white, days 5 to 11 turn orange and days 12 to 14 turn red.
            int week = WeatherUtil.GetWeek(mLatestUpdateTimeStamp * 1000);
            int weekIndex = (week + i - 1) / 7;
            mWeekTf.setTextColor(Color.WHITE);
            if (weekIndex == 1) {
                mWeekTf.setTextColor(Color.rgb(255, 132, 11));//#ff840b
            } else if (weekIndex == 2) {
                mWeekTf.setTextColor(Color.rgb(255, 32, 11));//#ff200b
            }
        }
        // Copies the list into an int array for setTempDay.
        int[] maxtmparr = new int[maxTemp.size()];
        for (int i = 0; i < maxTemp.size(); ++i) {
            maxtmparr[i] = maxTemp.get(i);
        }
        int dwidth = DensityUtil.dip2px(getContext(), GData.DayWidth);

        // With fewer than 15 max values the chart gets an offset of 1.5 columns instead of 0.5,
        // one column further right.
        if (maxtmparr.length < 15) {
            _lineChartViewDoubleDay.setTempDay(maxtmparr, dwidth, (int) (dwidth * 1.5f));
        } else {
            _lineChartViewDoubleDay.setTempDay(maxtmparr, dwidth, (int) (dwidth * 0.5f));
        }
        _lineChartViewDoubleDay.invalidate();
        // The min chart gets all 15 values with the half-column offset.
        _lineChartViewDoubleNight.setTempDay(minTemp, dwidth, (int) (dwidth * 0.5f));
        _lineChartViewDoubleNight.invalidate();
    }


    /**
     * Raw sky code of the current conditions, set by ShowToday. It is -1 until then, and
     * RandWallPaper treats -1 as code 31.
     */
    int _WeatherIcon = -1;

    /**
     * Loads a random picture from the user's own wallpaper list into _wpImg. It returns true as
     * soon as the load starts, before the image arrives. It returns false when the option is off,
     * the AQI feature is closed, the list is empty or anything throws.
     */
    boolean RndMyWP() {
        if (GData._SettingData._usewp == 0) {
            return false;
        }
        // The user's own wallpapers need the same unlock as air quality, IsOpenAQI.
        if (GData.IsOpenAQI() == false) {
            return false;
        }
        if (GData._MyWPJson.size() == 0) {
            return false;
        }
        try {
            int idx = WeatherUtil.Random(0, GData._MyWPJson.size());
            String pic = GData._MyWPJson.getString(idx);
            if (pic != "") {
                // When the bitmap arrives, it is scaled to _wpImg's current size.
                ImageLoader.getInstance().loadImage(DataMgr.GetImgPath(pic), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        _wpImg.setImageBitmap(MyUtil.zoomImg(loadedImage, _wpImg.getWidth(), _wpImg.getHeight()));
                    }
                });
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Chooses the foreground wallpaper: the user's own picture first, then the catalog rules in
     * RandWallPaper, and last a built-in picture for the time of day.
     */
    public void ShowBgImg() {
        if (RndMyWP()) {
            return;
        }
        if (RandWallPaper()) {
            return;
        }
        // The clock as an int in H then mm form: 7:45 gives 745 and 17:00 gives 1700. 745 lies in
        // 530 to 829 and gets m1; 1700 fails the 1530 and 1630 tests and gets te1; 2100 gets n1.
        int time = Integer.parseInt(DateUtils.format("Hmm"));
        if (time >= 530 && time < 830) {
            _wpImg.setImageResource(R.drawable.m1);
        } else if (time < 1530) {
            _wpImg.setImageResource(R.drawable.d1);
        } else if (time < 1630) {
            _wpImg.setImageResource(R.drawable.pm1);
        } else if (time < 1830) {
            _wpImg.setImageResource(R.drawable.te1);
        } else if (time < 1930) {
            _wpImg.setImageResource(R.drawable.pn1);
        } else if (time < 2030) {
            _wpImg.setImageResource(R.drawable.n2);
        } else {
            _wpImg.setImageResource(R.drawable.n1);
        }
    }

    /**
     * Picks catalog wallpapers by weighted lottery, sorting entries from enabled catalogs into two
     * pools. bg entries go to _bgImg; rule entries that match now (time window, sunrise, sunset,
     * random, weather) go to _wpImg. A bg pick is loaded even when no rule matches, and the return
     * value says whether a foreground load started.
     */
    Boolean RandWallPaper() {
        if (GData.WallPaperJsonArr.size() == 0) {
            return false;
        }
        // An unset or unknown sky code is replaced by 31 before IconArr is indexed.
        if (_WeatherIcon >= WeatherUtil.IconArr.length || _WeatherIcon < 0) {
            _WeatherIcon = 31;
        }
        // Weather type of the icon, or 11 if the lookup fails. IsNormal decides whether rules
        // other than weather rules may apply.
        int type = 11;
        try {
            type = WeatherUtil.IconArr[_WeatherIcon].Idx;
        } catch (Exception ex) {

        }
        Boolean IsNormal = WeatherUtil.IsNormalWeather(type);
        int time = Integer.parseInt(DateUtils.format("Hmm"));
        // Each pool keeps its entries and the running sums of their priorities; these sums are the
        // lottery boundaries used at the end.
        int totalidx = 0;
        List<JSONObject> Jsonarr = new ArrayList<JSONObject>();
        List<Integer> Idxarr = new ArrayList<Integer>();

        List<JSONObject> Jsonarrbg = new ArrayList<JSONObject>();
        List<Integer> Idxarrbg = new ArrayList<Integer>();
        int totalidxbg = 0;
        for (int i = 0; i < GData.WallPaperJsonArr.size(); ++i) {
            JSONObject wallPaperJson = GData.WallPaperJsonArr.get(i);
            // Only catalogs the user has enabled, checked by id, are considered.
            if (DataMgr.IsUseWallpaper(wallPaperJson.getIntValue("id"))) {
                JSONArray wpDataJson = wallPaperJson.getJSONArray("data");
                for (int j = 0; j < wpDataJson.size(); ++j) {
                    JSONObject wp = wpDataJson.getJSONObject(j);
                    if(wp.getString("pic")==""){
                        continue;
                    }
                    int priority = wp.getIntValue("priority");
                    // A missing or zero priority counts as 20.
                    priority = priority == 0 ? 20 : priority;
                    int t = wp.getIntValue("type");
                    // Background entries join their own pool whatever the weather or the time.
                    if (t == emWallPaperShowType.bg) {
                        Jsonarrbg.add(wp);
                        totalidxbg += priority;
                        Idxarrbg.add(totalidxbg);
                        continue;
                    }

                    // In abnormal weather, only weather-matched entries can become the foreground.
                    if (IsNormal == false && t != emWallPaperShowType.weather) {
                        continue;
                    }
                    // Time rules compare HHmm numbers: "07:05" becomes 705, the same form as the
                    // clock value.
                    if (t == emWallPaperShowType.time) {
                        try {
                            String Time_Start = wp.getString("Time_Start").replace(":", "");
                            String Time_End = wp.getString("Time_End").replace(":", "");

                            int stime = Integer.parseInt(Time_Start);
                            int endtime = Integer.parseInt(Time_End);
                            // A start before the end is a same-day window, inclusive at both ends.
                            // A start after the end wraps past midnight: 22:00 to 06:00 gives 2200
                            // and 600, so 2330 and 500 match and 1200 does not. Equal start and
                            // end match nothing.
                            if (stime < endtime) {
                                if (stime <= time && time <= endtime) {
                                    Jsonarr.add(wp);
                                    totalidx += priority;
                                    Idxarr.add(totalidx);
                                }
                            } else if (stime > endtime) {
                                if (time >= stime || time <= endtime) {
                                    Jsonarr.add(wp);
                                    totalidx += priority;
                                    Idxarr.add(totalidx);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    } else if (t == emWallPaperShowType.sunRise ||
                            t == emWallPaperShowType.sunRet) {
                        try {
                            // Sunset rules use _sunRet instead of _sunRise.
                            String st = _sunRise.replace(":", "");
                            if (t == emWallPaperShowType.sunRet) {
                                st = _sunRet.replace(":", "");
                            }
                            // Sun_Start and Sun_End are minutes added to the sunrise or sunset,
                            // compared in minutes of the day: sunrise 06:50 with Sun_End 30 ends
                            // at 07:20. An empty sunrise or sunset string fails parseInt, and the
                            // entry is skipped.
                            int nst = Integer.parseInt(st);
                            nst = nst / 100 * 60 + nst % 100;
                            int Sun_Start = nst + wp.getIntValue("Sun_Start");
                            int Sun_End = nst + wp.getIntValue("Sun_End");
                            int nowtime = time / 100 * 60 + time % 100;

                            if (Sun_Start <= nowtime && nowtime <= Sun_End) {
                                Jsonarr.add(wp);
                                totalidx += priority;
                                Idxarr.add(totalidx);
                            }
                        } catch (Exception ex) {
                        }
                    } else if (t == emWallPaperShowType.random) {
                        // Random entries match at any time.
                        Jsonarr.add(wp);
                        totalidx += priority;
                        Idxarr.add(totalidx);
                    } else if (t == emWallPaperShowType.weather) {
                        // Weather entries match when their weatherType equals the current weather
                        // type.
                        int weatherType = wp.getIntValue("weatherType");
                        if (weatherType == type) {
                            Jsonarr.add(wp);
                            totalidx += priority;
                            Idxarr.add(totalidx);
                        }
                    }
                }
            }
        }
        // Background lottery: with priorities 20, 10 and 30 the sums are 20, 30 and 60. A draw of
        // 25 is first at or below 30, so entry 1 is used.
        if (totalidxbg > 0) {
            int bgrnd = WeatherUtil.Random(1, totalidxbg);
            int bgk = 0;
            for (int k = 0; k < Idxarrbg.size(); ++k) {
                if (bgrnd <= Idxarrbg.get(k)) {
                    bgk = k;
                    break;
                }
            }
            JSONObject wp = Jsonarrbg.get(bgk);
            ImageLoader imageLoader = ImageLoader.getInstance();
            final String pic = wp.getString("pic");
            imageLoader.loadImage(DataMgr.GetImgPath(pic), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // When the URI starts with http, the bitmap is also saved under its pic name
                    // through DataMgr.savePicture.
                    if (imageUri.substring(0, 4).equals("http")) {
                        DataMgr.savePicture(pic, loadedImage);
                    }
                    _bgImg.setImageBitmap(MyUtil.zoomImg(loadedImage, _bgImg.getWidth(), _bgImg.getHeight()));
                }
            });
        }
        // No foreground rule matched, so false lets ShowBgImg fall back to the time-of-day
        // pictures.
        if (Jsonarr.size() == 0) {
            return false;
        }
        // The same lottery for the foreground, drawing from 0. If no boundary is reached, k stays
        // 0 and the first entry is used.
        int rnd = WeatherUtil.Random(0, totalidx);
        int k = 0;
        for (int i = 0; i < Idxarr.size(); ++i) {
            if (rnd <= Idxarr.get(i)) {
                k = i;
                break;
            }
        }

        JSONObject wp = Jsonarr.get(k);
        final String pic = wp.getString("pic");
        // True means a load has started; the picture is set later in the listener, scaled to
        // _wpImg's size.
        if (pic != "") {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImage(DataMgr.GetImgPath(pic), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUri.substring(0, 4).equals("http")) {
                        DataMgr.savePicture(pic, loadedImage);
                    }
                    _wpImg.setImageBitmap(MyUtil.zoomImg(loadedImage, _wpImg.getWidth(), _wpImg.getHeight()));
                }
            });
            return true;
        }
        return false;
    }
}
