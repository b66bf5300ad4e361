/*
 * Shows one hourly column of a forecast whose JSON holds parallel arrays, one array per quantity,
 * all read at the same position _idx. Besides hour, icon, wind and rain chance, it fills in
 * visibility, humidity, UV index and its description, a long weather phrase and the precipitation
 * amount. initData takes the index, the full JSON text and a column number from the arguments,
 * offsets the view, and queues the first draw. Show can later replace the data and queue a redraw,
 * but the column keeps its _idx.
 */
package com.welriza.weather.fragment;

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

public class HourViewFrag360 extends BaseFragment
{
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hourviewfrag360, container, false);
    }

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
        // Every array must have an element at _idx. The hour is characters 11 and 12 of the
        // local-time text, taken only when the text has at least 13 characters; shorter text
        // leaves the label unchanged.
        String lt=_Data.getJSONArray("validTimeLocal").getString(_idx);
        if(lt.length()>=13)
        {
            lt=lt.substring(11,13);
            _hourTf.setText(lt+App.application.getString(R.string.hour));
        }

        // getInteger returns a boxed value, so a null entry fails when unboxed. The code must also
        // be a valid IconArr index.
        int iconCode=_Data.getJSONArray("iconCode").getInteger(_idx);

        _IconImgView.setImageResource(WeatherUtil.IconArr[iconCode].Icon);

        int ws=_Data.getJSONArray("windSpeed").getIntValue(_idx);
        _windTf.setText(WeatherUtil.GetWind(ws));

        _popTf.setText(""+_Data.getJSONArray("precipChance").getIntValue(_idx)+"%");

        String wd=WeatherUtil.GetShortWindDir(_Data.getJSONArray("windDirection").getIntValue(_idx));
        _windDirTf.setText(wd);

        DecimalFormat decimalFormat=new DecimalFormat("0");
        // Pattern 0 prints the value as a whole number with no decimal places and no grouping
        // separators.
        _visTf.setText(decimalFormat.format(_Data.getJSONArray("visibility").getIntValue(_idx)));

        _humTf.setText(_Data.getJSONArray("relativeHumidity").getIntValue(_idx)+"%");

        _uvIdxTf.setText(""+_Data.getJSONArray("uvIndex").getIntValue(_idx));
        _uvdesTf.setText(_Data.getJSONArray("uvDescription").getString(_idx));

        _desTf.setText(_Data.getJSONArray("wxPhraseLong").getString(_idx));

        // Formats to one decimal place in the default locale, so a qpf of 1.26 shows as 1.3mm, and
        // the decimal separator follows the device locale.
        _qpfTf.setText(String.format("%.1f", _Data.getJSONArray("qpf").getDoubleValue(_idx))+"mm");

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        Bundle bd=getArguments();
        // The arguments carry idx, data and n. idx picks the array position, while n only sets the
        // horizontal offset.
        _idx=bd.getInt("idx");
        _Data=JSON.parseObject(bd.getString("data"));
        int n=bd.getInt("n");
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Columns are HourWidth15 wide and shifted right by one HourWidth, leaving space at the
        // left where HourViewFrag360pre places itself at margin 0. For n 2, the margin is two
        // HourWidth15 plus one HourWidth, each converted from dp to pixels.
        rlp.leftMargin= n*DensityUtil.dip2px(getContext(), GData.HourWidth15)+DensityUtil.dip2px(getContext(), GData.HourWidth);
        rlp.topMargin=18;
        view.setLayoutParams(rlp);
        // Unlike HourViewFrag, the first draw is queued on the handler instead of run inline.
        handler.sendEmptyMessage(1);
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
    @BindView(R.id.qpfTf) TextView _qpfTf;
    JSONObject _Data;
    int _start;
    int _idx=0;
}
