/*
 * Splash screen that picks the title text and the DataMgr data folder from GData.ProVersion,
 * schedules MainActivity for two seconds later, then loads saved data.
 */
package com.welriza.weather;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.WeatherUtil;

public class LaunchActivity extends BaseActicity {
    @BindView(R.id.appnameTf)
    TextView _appnameTf;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        if (GData.ProVersion) {// 如果是pro版
            _appnameTf.setText("National Weather Forcast Pro");
            // DIR is set before LoadData runs below, so loading uses the folder that matches the
            // version.
            DataMgr.DIR = "NWDataPro";
        } else { // 如果是免费版
            _appnameTf.setText("National Weather Forcast");
            DataMgr.DIR = "NWData";
        }

        //延迟2秒后进入主界面
        // MainActivity opens after 2 s whether or not loading has finished. LoadData itself runs
        // right away on this thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(LaunchActivity.this, MainActivity.class);
                LaunchActivity.this.startActivity(mainIntent);
                LaunchActivity.this.finish();
            }
        }, 2000);
        LoadData();
    }

    void LoadData() {
        // The steps run in this order; an exception in any of them skips the rest without notice,
        // and MainActivity still opens.
        try {
            DataMgr.Ins.Load(this);

            WeatherUtil.InitCityLoc();
            DataMgr.ReadAccJson();
            DataMgr.LoadAllWallPaper();
            GData.LoadCityList();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void setStatusBardark() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_launch;
    }
}
