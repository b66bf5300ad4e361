/*
 * Runs the app's main screen: a ViewPager with one weather page per saved city, plus location
 * lookup, device registration and rewarded video ads. At startup, initData loads saved data and
 * builds the pages, then chkrw checks permissions and InitSelfLocation gets a fix; after a timeout
 * it falls back to the first saved city instead. The coordinates feed LoadWeatherData and
 * GetAdress, which resolves an address (web geocoding first, then the platform Geocoder) and calls
 * UploadData. The server reply updates shared GData state, may start wallpaper downloads, and
 * posts handler messages that update the UI. The fields _lat, _long, _cityId, _adress and _times
 * carry state between these steps.
 */
package com.welriza.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.fragment.WeatherViewFrag;
import com.welriza.weather.utils.AppInfoUtil;
import com.welriza.weather.utils.HttpCallback;
import com.welriza.weather.utils.HttpReqUtil;
import com.welriza.weather.utils.MapParseUtil;
import com.welriza.weather.utils.PermissionUtils;
import com.welriza.weather.utils.SharePreUtil;
import com.welriza.weather.utils.WeatherUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.FormBody;

/**
 * The activity is its own rewarded video listener (registered in initView), so every ad callback
 * below lands here.
 */
public class MainActivity extends BaseActicity implements RewardedVideoAdListener {
    private static final String TAG = "MainActivity";

    /**
     * Set to the running instance in initView, so other code can reach this activity statically.
     */
    public static MainActivity Ins;

    /**
     * Looked up in initView rather than bound; it is only shown when there is more than one city
     * page.
     */
    private CircleIndicator indicator;
    /**
     * Spins while the first location or address is pending; handler messages 1 and 6 and the
     * location timeout clear it.
     */
    @BindView(R.id.loadImg)
    ImageView _loadImg;// 加载动画

    @BindView(R.id.adressTf)
    TextView _adressTf;
    @BindView(R.id.btncity)
    ImageButton btnCity;
    @BindView(R.id.btnset)
    ImageButton btnSet;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.loadLayout)
    ConstraintLayout _loadLayout;

    /**
     * Holds the rewarded video offer; OnUploadEnd hides it when AQI is already open and shows it
     * otherwise.
     */
    @BindView(R.id.aqiadCons)
    ConstraintLayout _aqiAdCons;

    @BindView(R.id.aqiadbg)
    ImageView _aqiAdBgImg;

    /**
     * Play icon of the ad offer; it is swapped with _adloadImg while an ad loads.
     */
    @BindView(R.id.advideoimg)
    ImageView _advideoimg;

    @BindView(R.id.adloadImg)
    ImageView _adloadImg;

    /**
     * The server's "wp" object, keyed by wallpaper id strings with an update time as each value;
     * AutoLoadWP reads it.
     */
    JSONObject _WPUpMap;

    /**
     * A new adapter is created on each rebuild; it reads the fragments list directly.
     */
    private FragAdapter adapter;
    /**
     * Page k always belongs to GData._cityList entry k, and "idx" in its arguments carries that
     * same k.
     */
    private ArrayList<WeatherViewFrag> fragments;

    /**
     * Page selected first in initData; left at the default 0 it opens on the first city.
     */
    private int id;

    private LocationManager locationManager;// 位置管理器

    /**
     * GPS is preferred over the network provider when both are enabled.
     */
    private String locationProvider;// 位置提供器

    /**
     * Default coordinates, used until a location fix or a saved city replaces them.
     */
    double _lat = 39.9701875851;
    double _long = 116.3151425845;
    /**
     * City id handed to GData.UpdateCityData and uploaded; it stays 0 unless refreshAllData copies
     * it from a single saved city.
     */
    int _cityId = 0;
    String _adress = "";
    /**
     * Retry counter shared by GetAdress and GetAdressMap. Failed web lookups retry while _times++
     * <= 4: with values 0 through 4 that is five retries, six attempts in all. The counter is then
     * reset to 0, and GetAdressMap gets one further retry.
     */
    int _times = 0;


    /**
     * Created on the main thread with the activity, so messages sent from network callbacks run
     * their UI work here. Message 1 shows the address and hides the spinner, 2 refreshes AQI and
     * backgrounds, 5 shows the update dialog, and 6 only hides the spinner.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    _adressTf.setText(_adress);
                    _loadImg.clearAnimation();
                    _loadLayout.setVisibility(View.INVISIBLE);
                    break;
                case 2: {
                    OnUploadEnd();
                    break;
                }
                case 6:
                    _loadImg.clearAnimation();
                    _loadLayout.setVisibility(View.INVISIBLE);
                    break;
                case 5: {
                    ShowUpdateAlert();
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Rebuilds all pages, but only the first page loads its weather right away.
     */
    public void refreshAllData() {
        refreshAllData(false);
    }

    /**
     * Rebuilds every page from GData._cityList. The refresh flag decides whether pages after the
     * first load at once.
     */
    private void refreshAllData(Boolean refresh) {
        // With location off, no saved city means nothing to show, so the process exits. With
        // exactly one city, its coordinates and name become the current ones and are uploaded.
        if(GData.NoLocation){

            if(GData._cityList.size()<=0) {
                System.exit(0);
                return;
            }
            else if (GData._cityList.size() == 1) {
                CityData city = GData._cityList.get(0);
                _lat = city._lat;
                _long = city._lon;
                _cityId = city._Id;
                _adress = city._name;
                _adressTf.setText(_adress);
                UploadData();
            }
        }

        // Old page views are removed before the fragment list and adapter are replaced.
        pager.removeAllViews();
        pager.removeAllViewsInLayout();

        fragments.clear();
        for (int k = 0; k < GData._cityList.size(); k++) {
            WeatherViewFrag wfrag = new WeatherViewFrag();
            Bundle bundle = new Bundle();
            // Page 0 always loads immediately, whatever the refresh flag is.
            if (k == 0) {
                bundle.putBoolean("load", true);
            } else {
                bundle.putBoolean("load", refresh);
            }
            bundle.putInt("idx", k);
            // "aqi" is only put when AQI is open, so pages see it as absent otherwise.
            if (GData.IsOpenAQI())
                bundle.putBoolean("aqi", true);
            wfrag.setArguments(bundle);
            fragments.add(wfrag);
        }

        // A fresh adapter together with POSITION_NONE in FragAdapter makes the pager drop the old
        // pages and recreate every page.
        adapter = new FragAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        // Keeps every city page alive off screen, so swiping back does not recreate fragments.
        pager.setOffscreenPageLimit(fragments.size());
        pager.addOnPageChangeListener(new OnPageChangeLis());

        // One page needs no dots. Otherwise the indicator is attached and follows adapter changes.
        if (GData._cityList.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
            adapter.registerDataSetObserver(indicator.getDataSetObserver());
        }

        System.gc();
    }

    /**
     * Fallback address lookup with the platform Geocoder, used after the web lookup has failed six
     * times. The label joins locality, sub-locality and thoroughfare with commas. Java string
     * concatenation turns a null part into "null": locality "A", no sub-locality and street "B"
     * give "A,null,B". Any exception while reading the result is swallowed, so no message is sent.
     */
    void GetAdressMap() {
        //使用地址描述来构造
        Geocoder g = new Geocoder(this);
        try {
            //解析经纬度,构造地址信息
            List<Address> result = g.getFromLocation(_lat, _long, 1);//1表示只解析出一个地址信息
            // An empty result list ends the lookup without an upload or a UI update.
            if (result.size() > 0) {
                try {
                    Address address = result.get(0);
                    _adress = address.getLocality() + "," + address.getSubLocality() + "," + address.getThoroughfare();
                    String street = address.getThoroughfare();
                    GData.UpdateCityData(_cityId, _adress, street);
                    UploadData();
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The first IOException (_times 0) retries once; the second stores "--" as the address
            // so the upload and the UI still go ahead.
            if (_times++ < 1) {
                GetAdressMap();
            } else {
                _adress = "--";
                GData.UpdateCityData(_cityId, _adress, "");
                System.out.print(_adress);
                UploadData();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Resolves the current coordinates to a city name through the web geocoding service. It
     * retries on an HTTP error, on an empty result and on an empty city string, and falls back to
     * GetAdressMap. On success it stores the name, uploads device data and shows the name.
     */
    private void GetAdress() {

        // Without location, the first saved city's name is shown directly, and no upload happens
        // on this path.
        if (GData.NoLocation) {
            if (GData._cityList.size() > 0) {
                _adress = GData._cityList.get(0)._name;
                handler.sendEmptyMessage(1);
            }
            return;
        }

        // The request carries the coordinates and the device's language-country code, so the names
        // come back localized.
        final String url = "https://maps.google.cn/maps/api/geocode/json?latlng=" + _lat + "," + _long + "&language=" + AppInfoUtil.GetLanCountry();

        System.out.print(url);

        HttpReqUtil.get(url, new HttpCallback() {
            @Override
            public void onResponse(boolean isErr, String result) {
                if (isErr) {
                    if (_times++ <= 4) {
                        GetAdress();
                    } else {
                        _times = 0;
                        GetAdressMap();
                    }
                    return;
                }

                JSONObject dataRst = JSON.parseObject(result);
                JSONArray array = dataRst.getJSONArray("results");
                if (array == null || array.size() == 0) {
                    if (_times++ <= 4) {
                        GetAdress();
                    } else {
                        _times = 0;
                        GetAdressMap();
                    }
                    return;
                }

                JSONObject component = array.getJSONObject(0);

                JSONArray addrArry = component.getJSONArray("address_components");
                // MapParseUtil returns the display city in element 0 and a short name in element
                // 1; both go into GData.UpdateCityData for _cityId.
                String[] strs = MapParseUtil.GetCityStreetStr(addrArry);
                _adress = strs[0];
                String shortName = strs[1];
                if (_adress == "") {
                    if (_times++ <= 4) {
                        GetAdress();
                    } else {
                        _times = 0;
                        GetAdressMap();
                    }
                    return;
                }

                // City data is updated before UploadData, which reads the first city's _shortName.
                GData.UpdateCityData(_cityId, _adress, shortName);
                System.out.print(_adress);
                UploadData();
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Registers the device with the server and applies the reply. The form holds the first city's
     * short name, device and locale details, pro and location-account flags, the coordinates and a
     * hash. The callback swallows every exception, so a bad reply simply stops processing with no
     * message sent.
     */
    void UploadData() {

        // Needs at least one saved city; get(0) throws on an empty list.
        CityData city = GData._cityList.get(0);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("cityName",city._shortName);
        builder.add("act","upDevice");
        builder.add("deviceId",AppInfoUtil.getXid(getBaseContext()));
        builder.add("token","");
        builder.add("country",AppInfoUtil.GetCountry());
        builder.add("language",AppInfoUtil.GetLanCountry());
        builder.add("timezone",WeatherUtil.GetTimeZone() + "");
        builder.add("nickName",AppInfoUtil.getPhoneName());
        builder.add("v",AppInfoUtil.getVersionName(getApplicationContext()));
        builder.add("deviceType",AppInfoUtil.getPhoneName());

        // strPro is the MD5 of the same "1" or "0" that is sent as "pro", so the hash always
        // matches the flag.
        String strPro = AppInfoUtil.md5("0");
        if (GData.ProVersion)
        {
            builder.add("pro","1");
            strPro = AppInfoUtil.md5("1");
        }
        else
        {
            builder.add("pro","0");
            strPro = AppInfoUtil.md5("0");
        }

        // "locAcc" is "1" once the server has given an account uid above 0.
        if(GData.UID > 0)
            builder.add("locAcc","1");
        else
            builder.add("locAcc","0");
        builder.add("cityId",_cityId + "");
        builder.add("opsys","1");
        builder.add("lat", _lat + "");
        builder.add("lon",_long + "");
        // hash = md5(md5(deviceId) + ProVersionKey + versionName + md5(pro flag)); both uses of
        // getXid need to return the same id.
        String strHash = AppInfoUtil.md5(AppInfoUtil.md5(AppInfoUtil.getXid(getBaseContext()))
                + GData.ProVersionKey
                + AppInfoUtil.getVersionName(getBaseContext())
                + strPro);
        builder.add("hash",strHash);
        HttpReqUtil.post(GData.RemoteURL + "weather.php" ,builder.build(),new HttpCallback(){
            @Override
            public void onResponse(boolean isErr, String result) {
                if (isErr)
                    return;

                try{
                    JSONObject dataJson = JSONObject.parseObject(result);
                    // fastjson's getIntValue gives 0 when "id" is missing.
                    GData.DID = dataJson.getIntValue("id");

                    if(dataJson.containsKey("acc")){
                        GData._AccJson = dataJson.getJSONObject("acc");
                        GData.UID = GData._AccJson.getIntValue("uid");
                        DataMgr.SaveAccJson();
                    }

                    if(dataJson.containsKey("dev"))
                        GData._DevJson = dataJson.getJSONObject("dev");

                    if(dataJson.containsKey("wp")){
                        // Wallpaper updates only start when the "wp" value is not empty according
                        // to DataMgr.IsEmptyJson.
                        if(!DataMgr.IsEmptyJson(dataJson.get("wp"))){
                            _WPUpMap = dataJson.getJSONObject("wp");
                            AutoLoadWP();
                        }
                    }

                    // A newer server version ends processing here: the blocking update dialog is
                    // shown, and the AQI refresh and reward report below are skipped.
                    if(IsUpVersion(dataJson.getJSONObject("upver"))) {
                        handler.sendEmptyMessage(5);
                        return;
                    }
                    System.out.print(result);
                    handler.sendEmptyMessage(2);
                    SendRewardVideoAdReward();
                }catch(Exception e){
                }
            }
        });
    }

    /**
     * Compares the server version "a" with the installed version, one dot-separated number at a
     * time from the left. The first part that differs decides; missing local parts count as 0.
     * Example: server "1.2.3" against local "1.2" gives 1=1, 2=2, then 3>0, so true. Server "1.2"
     * against local "1.2.5" only walks two equal parts and returns false. A non-numeric part
     * throws, and the catch in UploadData absorbs it.
     */
    Boolean IsUpVersion(JSONObject upObj){
        if (upObj == null)
            return false;
        String nu = upObj.getString("a");
        String su = AppInfoUtil.getVersionName(getBaseContext());
        String[] numbers = nu.split("\\.");
        String[] snumbers = su.split("\\.");
        int i = 0;
        for(String n : numbers){
            int no = Integer.parseInt(n);
            // 本地版本位数较少时，缺的位按0比较
            int sno = i < snumbers.length ? Integer.parseInt(snumbers[i]) : 0;
            i++;
            if(sno < no)
                return true;
            // 本地版本更高时不再比较后面的位
            if(sno > no)
                return false;
        }
        return false;
    }

    /**
     * Opens the store page as a web URL first, and falls back to the market scheme if no app
     * handles it.
     */
    public void JumpGooglePlay() {
        String packageName = App.application.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        }
    }

    // 上传或奖励返回后刷新AQI与背景图
    void OnUploadEnd(){
        // 处理AQI
        if (GData.IsOpenAQI())
        {
            // Only the first page requests AQI here; other pages request it when selected in
            // onPageSelected.
            if(fragments.size() > 0) {
                WeatherViewFrag frag = fragments.get(0);
                frag.RequestAQI();
            }
            _aqiAdCons.setVisibility(View.INVISIBLE);
        }else
            _aqiAdCons.setVisibility(View.VISIBLE);

        // bg Img
        if(fragments.size()>0) {
            // Every page redraws its background, including pages off screen.
            for (WeatherViewFrag frag : fragments) {
                frag.ShowBgImg();
            }
        }
    }

    // 检测是否提示评论
    void CheckPraiseAlert(){
        // The rating prompt is never shown for the zh_CN locale.
        if(AppInfoUtil.GetLanCountry().equals("zh_CN"))
            return;

        // A negative _praise stays negative, which stops the counting.
        if(GData._SettingData._praise>=0)
            GData._SettingData._praise++;

        String veStr = AppInfoUtil.getVersionName(getBaseContext());
        // Within one app version the prompt appears on every fifth count: _praise going from 4 to
        // 5 gives 5 % 5 == 0. A new version is only recorded that launch, with no prompt. The
        // setting is saved in both cases.
        if(veStr.equals(GData._SettingData._praiseVer)){
            if(GData._SettingData._praise %5==0) {
                ShowPraiseAlert();
            }
        }else
            GData._SettingData._praiseVer = veStr;
        DataMgr.Ins.SaveSetting();
    }
    // 显示评论
    void ShowPraiseAlert() {
        // A rating request whose positive button opens the store page.
        new AlertDialog.Builder(this)
                .setTitle(getBaseContext().getString(R.string.alerttitle))
                .setMessage(getBaseContext().getString(R.string.praise))
                .setPositiveButton(getBaseContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open market
                        JumpGooglePlay();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * Offers the 15-day hourly forecast reward; accepting loads a video in day-15 mode.
     */
    public void ShowPerHourAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getBaseContext().getString(R.string.alerttitle))
                .setMessage(getBaseContext().getString(R.string.day15tip))
                .setPositiveButton(getBaseContext().getString(R.string.day15get), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadRewardedVideoAdDay15();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * The update prompt can only end in leaving the app. The positive button opens the store and
     * finishes the activity, and any dismissal, including the one after that click, calls
     * System.exit.
     */
    void ShowUpdateAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getBaseContext().getString(R.string.alerttitle))
                .setMessage(getBaseContext().getString(R.string.alertdes))
                .setPositiveButton(getBaseContext().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open market
                        JumpGooglePlay();
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        System.exit(0);
                    }
                })
                .show();
    }

    // 提示获取权限
    void ShowAuthorityAlert(boolean isCanel){
        // Points the user to this app's settings page. With isCanel true (a permission was denied)
        // closing the dialog exits the app; with false (no location provider) the app keeps
        // running.
        new AlertDialog.Builder(this)
                .setTitle(getBaseContext().getString(R.string.alerttitle))
                .setMessage(getBaseContext().getString(R.string.authorityDes))
                .setPositiveButton(getBaseContext().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open
                        Uri packageURI = Uri.parse("package:" + getBaseContext().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(isCanel)
                            System.exit(0);
                    }
                })
                .show();
    }

    private void InitLocation() {
        _InitLocation();
    }

    private void _InitLocation() {
    }

    @Override
    protected void setStatusBardark() {
        // Asks BaseActicity for dark status bar content on this screen.
        setStatusBarDark(true);
    }

    @Override
    protected void initView() {
        Ins = this;

        // Initializes ads and takes the rewarded video singleton; this must run before the ad
        // offer can be tapped.
        MobileAds.initialize(this, GData.ADAppId);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        btnCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpCityManagerAct();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(MainActivity.this, SettingActivity.class);
                // Settings and the city manager both use request code 0; onActivityResult reads
                // the "refresh", "load" and "position" extras they return.
                startActivityForResult(inte, 0);
            }
        });

        // AQI点击
        _aqiAdBgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the play icon for a spinner until onRewardedVideoAdLoaded or
                // onRewardedVideoAdFailedToLoad swaps it back.
                _advideoimg.setVisibility(View.INVISIBLE);
                _adloadImg.setVisibility(View.VISIBLE);
                StartLoadingAdAni();
                loadRewardedVideoAd();
            }
        });
        indicator = findViewById(R.id.indicator);
    }

    /**
     * Shared ad instance; loadRewardedVideoAd requests it and onRewardedVideoAdLoaded shows it.
     */
    RewardedVideoAd mRewardedVideoAd;
    @Override
    public void onRewarded(RewardItem item)
    {
        // The stored "RewardVideo" value records what the user did: 1 watched, 2 clicked the ad,
        // 10 clicked during the 15-day offer. It is sent as "adtype" and reset to 0 only after the
        // server confirms the reward.
        Log.i("N", "onRewarded! currency: " + item.getType() + "  amount: " + item.getAmount());
        // Reward the user.
        int rw = SharePreUtil.getIntData("RewardVideo",0);
        if(rw!=2 && rw!=10) // 已点击过广告的不覆盖
        {
            SharePreUtil.saveIntData("RewardVideo",1);
        }
    }
    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        // Leaving the app from the ad counts as a click: 2 is stored, or 10 when the day-15 offer
        // started the video.
        Log.i("N", "onRewardedVideoAdLeftApplication");
        // 点击视频广告
        SharePreUtil.saveIntData("RewardVideo",2);
        if(_isDay15)
            SharePreUtil.saveIntData("RewardVideo",10);
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // Nothing retries after a failed load; the play icon comes back so the user can tap again.
        Log.i("N", "onRewardedVideoAdFailedToLoad");

        // 激励视频加载失败：停止加载，等用户再点
        _adloadImg.setVisibility(View.INVISIBLE);
        _advideoimg.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.i("N", "onRewardedVideoAdLoaded");
        // The video is shown as soon as it has loaded, with no further user step.
        _adloadImg.setVisibility(View.INVISIBLE);
        _advideoimg.setVisibility(View.VISIBLE);

        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.i("N", "onRewardedVideoAdOpened");
        // 视频开启
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.i("N", "onRewardedVideoStarted");
    }
    @Override
    public void onRewardedVideoAdClosed()
    {
        // Closing the video reports whatever reward value is stored, if there is one.
        Log.i("N", "onRewardedVideoAdClosed");
        SendRewardVideoAdReward();
    }

    /**
     * Set by loadRewardedVideoAdDay15 and cleared only after the server confirms a reward.
     */
    public boolean _isDay15 = false;
    /**
     * A copy of the stored value taken before the request, so the callback can pick the reward
     * text.
     */
    int _RewardVideoValue = 0;

    /**
     * Sends a pending reward to the server. It runs after every UploadData success and after each
     * video closes. A value that was stored but not confirmed stays saved, so it is sent again on
     * a later call.
     */
    public void SendRewardVideoAdReward(){
        int rw = SharePreUtil.getIntData("RewardVideo",0);
        _RewardVideoValue = rw;
        if(rw>0) // 激励视频观看完毕, 奖励用户加载AQI观察, 显示主界面
        {
            // 显示、广播奖励
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("act","rewardVideo");
            builder.add("adtype",rw + "");
            builder.add("hash","");
            HttpReqUtil.post(GData.RemoteURL + "weather.php" ,builder.build(),new HttpCallback() {
                @Override
                public void onResponse(boolean isErr, String callBack) {
                    if (isErr)
                        return;
                    JSONObject dataJson = JSON.parseObject(callBack);
                    if(dataJson.getIntValue("err")!=0){
                        return;
                    }
                    // The stored value is cleared only after err == 0, so a failed report can be
                    // retried later.
                    SharePreUtil.saveIntData("RewardVideo",0);
                    _isDay15 = false;

                    GData._DevJson = dataJson.getJSONObject("dev");
                    // Needs at least one page; the first page requests AQI again with the new
                    // "dev" data.
                    WeatherViewFrag frag = fragments.get(0);
                    frag.RequestAQI();

                    // Server adtype 10 means the 15-day forecast reward. Otherwise the saved value
                    // picks the text: with value 2 and "day" 3 the text is "AQI(PM2.5) & 48Hour:
                    // +3 Days".
                    if(dataJson.getIntValue("adtype")==10)
                        rewardStr = "15 Days Per Hour Forecast: +" + dataJson.getInteger("day") + " Days";
                    else
                    {
                        if(_RewardVideoValue==1)
                            rewardStr = "AQI(PM2.5): +" + dataJson.getInteger("day") + " Days";
                        else
                            rewardStr = "AQI(PM2.5) & 48Hour: +" + dataJson.getInteger("day") + " Days";
                    }
                    handler.sendEmptyMessage(2);

                    // runOnUiThread makes sure the dialog is built on the main thread, whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("AQI Reward")
                                    .setMessage(rewardStr)
                                    .setPositiveButton(getBaseContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Written in the reward callback and read by the dialog Runnable that it posts.
     */
    String rewardStr = "";

    void StartLoadingAdAni(){
        /** 加载动画 */
        try {
            // Any failure while loading the spinner animation is swallowed, so the ad flow
            // continues without it.
            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);

            if (anim != null && _adloadImg != null) {
                _adloadImg.startAnimation(anim);// 开始动画
            }
        }catch (Exception e){

        }
    }

    private void loadRewardedVideoAd() {
        // The result arrives later through onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(GData.AdVideoUnitId,new AdRequest.Builder().build());
    }
    public void loadRewardedVideoAdDay15() {
        // The flag must be set before loading so that an ad click stores 10 rather than 2.
        _isDay15 = true;
        loadRewardedVideoAd();
    }

    void JumpCityManagerAct() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        startActivityForResult(intent, 0);
    }

    void JumpCityAddAct() {
        // Opened when no city is saved; its result returns through onActivityResult with request
        // code 0.
        Intent intent = new Intent(this, AddCityActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "refresh" result rebuilds the pages, with "load" passed as the refresh flag; a
        // "position" other than -1 then selects that page.
        if (requestCode == 0) {// 从子界面回来
            if (resultCode == RESULT_OK) {
                Boolean isRef = data.getBooleanExtra("refresh",false);
                Boolean isLoad = data.getBooleanExtra("load",false);
                if(isRef)
                    refreshAllData(isLoad);
                int index = data.getIntExtra("position", -1);
                if (index != -1) {
                    // 更新城市界面
                    pager.setCurrentItem(index);
                }
            }
        }
    }

    /**
     * Picks an enabled location provider and asks for updates. It also posts an 8-second timeout
     * that falls back to the first saved city if no fix has arrived.
     */
    void InitSelfLocation() {

        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else
        {
            // No usable provider means location mode is off: the spinner stops, and with no saved
            // city the add-city screen opens. Otherwise the saved city is shown and the
            // non-exiting permission dialog appears.
            _loadImg.clearAnimation();
            _loadLayout.setVisibility(View.INVISIBLE);
            // 不支持
            GData.NoLocation = true;
            if(GData._cityList.isEmpty())
                JumpCityAddAct();
            else {
                GetAdress();
                LoadWeatherData();

                ShowAuthorityAlert(false);
            }
            return;
        }
        //获取Location
        locationManager.getLastKnownLocation(locationProvider);

        // Updates arrive at most every 3000 ms and only after moving 100 m; the listener stays
        // registered until onDestroy.
        locationManager.requestLocationUpdates(locationProvider, 3000, 100, locationListener);

        // After 8000 ms without a fix, the first saved city's coordinates are used. A fix arriving
        // later still runs showLocation.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // 定位超时则使用已保存的城市
                if(!_locationListenerEnd)
                {
                    Log.i("MainActivity","delay");
                    _loadImg.clearAnimation();
                    _loadLayout.setVisibility(View.INVISIBLE);

                    GData.NoLocation = false;

                    if(GData._cityList.isEmpty())
                        JumpCityAddAct();
                    else {
                        // lat、lon
                        _lat = GData._cityList.get(0)._lat;
                        _long = GData._cityList.get(0)._lon;
                        GetAdress();
                        LoadWeatherData();
                    }
                }
            }
        }, 8000);
    }

    /**
     * Set by the first location fix, so the timeout can tell whether a fix has arrived.
     */
    boolean _locationListenerEnd = false;
    LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG, "onStatusChanged ");
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled ");

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled ");
        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // The flag is set before showLocation so a timeout that fires later does nothing.
            _locationListenerEnd = true;
            showLocation(location);
        }
    };

    /**
     * Stores the fix in GData under _cityId, loads weather for it and then resolves its address.
     * Each later update repeats all of this.
     */
    private void showLocation(Location location) {
        String locationStr = "维度：" + location.getLatitude() + "\n" +
                "经度：" + location.getLongitude();
        System.out.print(locationStr);

        // Message 6 only hides the spinner; the address label is filled later by message 1.
        handler.sendEmptyMessage(6);

        _lat = location.getLatitude(); // 纬度
        _long = location.getLongitude(); // 经度
        GData.UpdateCityData(_cityId, _lat, _long);

        LoadWeatherData();

        GetAdress();
    }

    void LoadWeatherData() {
        // With no pages yet, a city with id 0 is created from the current coordinates, and all
        // pages are built with loading on. Otherwise only the first page reloads.
        if (fragments.size() == 0) {
            CityData city = new CityData();
            city.Init(0, _lat, _long, "", "");

            GData.UpdateCityData(city);
            refreshAllData(true);
        } else {
            WeatherViewFrag wfrag = fragments.get(0);
            wfrag.LoadWeather();

        }
    }

    /**
     * Fills GData._cityList among the other saved data; initData builds the pages from that list
     * right after.
     */
    void LoadData() {
        DataMgr.Ins.Load(this);
        DataMgr.ReadAccJson();
        DataMgr.ReadMyWPJson();
        DataMgr.LoadAllWallPaper();
        GData.LoadCityList();
    }

    boolean _permission = false;

    /**
     * On API 23 and above, storage write and phone state must both be granted before location
     * starts; otherwise they are requested with code 1. Older versions grant permissions at
     * install, so location starts directly.
     */
    void chkrw() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionwrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionphone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionwrite == PackageManager.PERMISSION_GRANTED && permissionphone == PackageManager.PERMISSION_GRANTED) {
                _permission = true;
                InitSelfLocation();
            } else {
                _permission = false;
                requestPermissions(PermissionUtils.PERMISSIONS_CAMERA_AND_STORAGE, 1);// 请求权限
            }
        } else {
            _permission = true;
            InitSelfLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry shows the exiting permission dialog. When all are granted, chkrw checks
        // again and starts location.
        for(int result:grantResults)
        {
            if(result != PackageManager.PERMISSION_GRANTED){
                // 无权限, 提示在.
                ShowAuthorityAlert(true);
                return;
            }
        }

        chkrw();
    }

    void StartLoadingAni() {
        /** 加载动画 */
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);

        // If the loop found nothing denied, including an empty result, chkrw runs again.
        if (anim != null) {
            _loadImg.startAnimation(anim);// 开始动画
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // ImageLoader must be initialized before any page loads images.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // 将配置文件装载到ImageLoader中，初始化ImageLoader
        ImageLoader.getInstance().init(config);

        StartLoadingAni();
        LoadData();

        // Only the first page loads at once; the others wait until they are selected.
        fragments = new ArrayList<WeatherViewFrag>();
        for (int k = 0; k < GData._cityList.size(); k++) {

            if (k == 0) {
                WeatherViewFrag city = new WeatherViewFrag();
                Bundle bundle = new Bundle();
                bundle.putBoolean("load", true);
                bundle.putInt("idx", k);
                city.setArguments(bundle);
                fragments.add(city);
            } else {
                WeatherViewFrag city = new WeatherViewFrag();
                Bundle bundle = new Bundle();
                bundle.putBoolean("load", false);
                bundle.putInt("idx", k);
                city.setArguments(bundle);
                fragments.add(city);
            }
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(id);
        pager.addOnPageChangeListener(new OnPageChangeLis());
        pager.setOffscreenPageLimit(fragments.size());

        if (GData._cityList.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
            adapter.registerDataSetObserver(indicator.getDataSetObserver());
        }

        // Runs after the pages exist, because the location result reloads page 0 through
        // LoadWeatherData.
        chkrw();

        if (!GData.ProVersion)
            MobileAds.initialize(this, GData.ADAppId);

        CheckPraiseAlert(); // 评论
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location listener registered in InitSelfLocation; it stays null if no provider
        // was found.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    /**
     * Pager adapter backed by the fragments list, so page count and order follow that list.
     */
    public class FragAdapter extends FragmentStatePagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 返回POSITION_NONE使notifyDataSetChanged时重建页面
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Reloads a page when it is selected and shows that city's name in the address label.
     */
    public class OnPageChangeLis implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            System.out.print("pos : " + position + " offset : " + positionOffset + " pix: " + positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {

            // Returns early on an empty city list, so get() cannot fail.
            if (GData._cityList.isEmpty())
                return;

            System.out.print("" + position);
            // The position is clamped to the last city: with 3 cities, position 5 becomes index 2.
            int idx = Math.min(GData._cityList.size() - 1, position);
            CityData city = GData._cityList.get(idx);
            if (city != null) {
                WeatherViewFrag wfrag = fragments.get(idx);
                if (wfrag != null) {
                    wfrag.LoadWeather();

                    if (GData.IsOpenAQI()) {
                        wfrag.RequestAQI();
                    }
                }

                _adressTf.setText(city._name);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Downloads each wallpaper from the server map whose update time is newer than the local copy,
     * or that has no local copy. Keys must parse as ints and values must be Integers; anything
     * else throws, and the catch in UploadData absorbs it. Example: server {"7":200} with a local
     * updateTime of 150 gives 150 < 200, so wallpaper 7 is downloaded.
     */
    void AutoLoadWP(){
        if(_WPUpMap==null)
            return;
        for(Map.Entry<String,Object> entry:_WPUpMap.entrySet()){
            int wpId = Integer.parseInt(entry.getKey());
            int updataTime = (Integer)entry.getValue();

            JSONObject wpJson = DataMgr.LoadWallPaper(wpId); // 本地的
            // Check And Update
            if(wpJson != null)
            {
                int wpJsonTime = wpJson.getIntValue("updateTime");
                if(wpJsonTime >= updataTime)
                    continue;
            }
            UpdateWallPaper(wpId);
        }
    }

    /**
     * Fetches one wallpaper's data. Here err == 1 counts as success, unlike the reward request.
     * The data goes into GData and is written under "WP_" plus its id, so id 7 is stored as
     * "WP_7".
     */
    void UpdateWallPaper(int wpId){
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("act","buy");
        builder.add("id", wpId + "");
        HttpReqUtil.post(GData.RemoteURL + "product.php" ,builder.build(),new HttpCallback(){
            @Override
            public void onResponse(boolean isErr, String callBack) {
                if (isErr)
                    return;
                JSONObject dataJson = JSON.parseObject(callBack);
                if(dataJson.getIntValue("err")!=1){
                    return;
                }

                JSONObject dt = dataJson.getJSONObject("data");
                GData.UpdateWallPaper(dt);
                DataMgr.write("WP_"+dt.getIntValue("id"),dt.toJSONString());
            }
        });
    }
}
