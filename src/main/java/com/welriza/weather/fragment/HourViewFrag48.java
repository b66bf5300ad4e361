/*
 * Shows one hourly forecast cell from a single fastjson object. It has the fields of HourViewFrag
 * plus visibility, humidity, the raw UV index with its description, and a text description. Data
 * arrives in one of two ways. initData reads it from the fragment arguments and places the cell by
 * index, one column in from the left. Show replaces _Data and _start and queues a redraw on the
 * handler. ShowUI reads only those two fields and writes every widget.
 */
package com.welriza.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.App;
import com.welriza.weather.GData;
import com.welriza.weather.R;
import com.welriza.weather.utils.DensityUtil;
import com.welriza.weather.utils.WeatherUtil;

import java.text.DecimalFormat;

public class HourViewFrag48 extends BaseFragment
{
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hourviewfrag48, container, false);
    }

    /**
     * Queues the redraw rather than drawing, so the widgets change when the handler's looper
     * reaches message 1.
     */
    public void Show(JSONObject jj, int t)
    {
        _Data=jj;
        _start=t;
        handler.sendEmptyMessage(1);
    }

    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1)
            {
                ShowUI();
            }

            return false;
        }
    });

    void ShowUI()
    {
        // A missing locValTm gives null and the length check throws. Only the first two characters
        // are shown as the hour.
        String lt=_Data.getString("locValTm");
        if(lt.length()>=2)
        {
            lt=lt.substring(0,2);
            _hourTf.setText(lt+App.application.getString(R.string.hour));
        }
        _IconImgView.setImageResource(WeatherUtil.IconArr[_Data.getIntValue("sky")].Icon);

        int ws=_Data.getIntValue("wSpdK");
        _windTf.setText(WeatherUtil.GetWind(ws));

        _popTf.setText(""+_Data.getIntValue("pOP")+"%");

        String wd=WeatherUtil.GetShortWindDir(_Data.getDoubleValue("wDir"));
        _windDirTf.setText(wd);

        int day=_Data.getIntValue("locValTm")/10000;
        // Uses the same day bands as HourViewFrag. For example, _start 30 and hrNum 20 give 50/24
        // = 2, the red shade; 72 and above leave the color as it was.
        int mDay=(_start+_Data.getIntValue("hrNum"))/24;

        if(mDay==0)
           _hourTf.setTextColor(Color.WHITE);
        else if(mDay==1)
            _hourTf.setTextColor(Color.rgb(255,132,11));
        else if (mDay==2)
            _hourTf.setTextColor(Color.rgb(255,32,11));

        DecimalFormat decimalFormat=new DecimalFormat("0.00");//保留2位
        // A missing visK reads as 0 and shows as 0.00.
        _visTf.setText(decimalFormat.format(_Data.getFloatValue("visK")));

        // A missing rH gives the text null%.
        _humTf.setText(_Data.getString("rH")+"%");

        // getFloat is boxed, so uvIdxRw must be present. Values below 0.001, negatives included,
        // show (0) rather than a formatted 0.00. Other values get two decimals, so 3.456 shows as
        // (3.46).
        if(_Data.getFloat("uvIdxRw")<0.001)
            _uvIdxTf.setText("(0)");
        else
        {
            String uv=decimalFormat.format(_Data.getFloatValue("uvIdxRw"));
            _uvIdxTf.setText("("+uv+")");
        }

        _uvdesTf.setText(_Data.getString("uvDes"));

        _desTf.setText(_Data.getString("tSnsblWx"));

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        Bundle bd=getArguments();
        // The arguments carry id, data and start. Without them, bd is null and this line throws.
        int idx=bd.getInt("id");
        String sData=bd.getString("data");
        _start=bd.getInt("start");
        _Data= JSON.parseObject(sData);

        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Index 0 starts one HourWidth in, leaving the first column for HourViewFrag48pre at
        // margin 0; index 2 sits three widths in.
        rlp.leftMargin= (idx+1)*DensityUtil.dip2px(getContext(), GData.HourWidth);
        rlp.topMargin=18;
        view.setLayoutParams(rlp);
        // Drawn inline here, while Show goes through the handler.
        ShowUI();
        System.out.print("initdata");
    }

    @BindView(R.id.hourTf) TextView _hourTf;
    @BindView(R.id.IconImgView) ImageView _IconImgView;
    @BindView(R.id.windTf) TextView _windTf;
    @BindView(R.id.popTf) TextView _popTf;
    @BindView(R.id.windDirTf) TextView _windDirTf;
    @BindView(R.id.desTf) TextView _desTf;
    @BindView(R.id.uvdesTf) TextView _uvdesTf;
    @BindView(R.id.uvIdxTf) TextView _uvIdxTf;
    @BindView(R.id.visTf) TextView _visTf;
    @BindView(R.id.humTf) TextView _humTf;
    JSONObject _Data;
    int _start;
}
