/*
 * Shows one hourly forecast cell: an hour label, a sky icon, wind speed and direction, and
 * precipitation chance, all read from one fastjson object. The cell gets its data in one of two
 * ways. initData reads it from the fragment arguments and also places the cell by its index. Show
 * replaces the data later and redraws through a Handler message. ShowUI is the one place that
 * writes the widgets, and _Data and _start are the state it reads.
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

public class HourViewFrag extends BaseFragment
{
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hourviewfrag, container, false);
    }

    /**
     * Replaces the data and queues a redraw. The widgets change when the handler's looper
     * processes message 1, not during this call.
     */
    public void Show(JSONObject jj, int t)
    {
        _Data=jj;
        _start=t;
        handler.sendEmptyMessage(1);
    }

    /**
     * The handler is tied to the looper of the thread that constructs the fragment, so ShowUI runs
     * on that thread when triggered from Show.
     */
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
        // locValTm must be present: a missing key gives null here, and the length check would
        // throw. Only the first two characters are shown, so text starting with 15 reads as 15
        // plus the hour suffix.
        String lt=_Data.getString("locValTm");
        if(lt.length()>=2)
        {
            lt=lt.substring(0,2);
            _hourTf.setText(lt+App.application.getString(R.string.hour));
        }
        // The sky value indexes IconArr directly, so it must lie within that array's bounds.
        _IconImgView.setImageResource(WeatherUtil.IconArr[_Data.getIntValue("sky")].Icon);

        int ws=_Data.getIntValue("wSpdK");
        _windTf.setText(WeatherUtil.GetWind(ws));

        _popTf.setText(""+_Data.getIntValue("pOP")+"%");

        String wd=WeatherUtil.GetShortWindDir(_Data.getDoubleValue("wDir"));
        _windDirTf.setText(wd);

        int day=_Data.getIntValue("locValTm")/10000;
        // Integer division groups hours into days counted from _start. With _start 20 and hrNum 5,
        // 25/24 gives 1 and the label turns orange. Sums under 24 stay white, 48 to 71 get the red
        // shade, and 72 or more keep whatever color the label already had.
        int mDay=(_start+_Data.getIntValue("hrNum"))/24;

        if(mDay==0)
            _hourTf.setTextColor(Color.WHITE);
        else if(mDay==1)
            _hourTf.setTextColor(Color.rgb(255,132,11));
        else if (mDay==2)
          _hourTf.setTextColor(Color.rgb(255,32,11));
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Expects arguments with id (column index), data (JSON text) and start. Without arguments,
        // bd is null and the next line throws.
        Bundle bd=getArguments();
        int idx=bd.getInt("id");
        String sData=bd.getString("data");
        _start=bd.getInt("start");
        _Data=JSON.parseObject(sData);
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Cells sit side by side: index 3 is placed three HourWidth columns, converted from dp to
        // pixels, from the left edge.
        rlp.leftMargin=idx*DensityUtil.dip2px(getContext(), GData.HourWidth);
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

    JSONObject _Data;
    int _start;
}
