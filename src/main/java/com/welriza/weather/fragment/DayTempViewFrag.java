/*
 * Draws the daily temperature line across the forecast strip. initData reads a "day" flag and a
 * "data" int array from the arguments, places the view at a fixed top offset for that row, and
 * passes the values through Show to LineChartViewDouble. Show can be called again with new data to
 * redraw.
 */
package com.welriza.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welriza.weather.GData;
import com.welriza.weather.R;
import com.welriza.weather.customview.LineChartViewDouble;
import com.welriza.weather.utils.DensityUtil;

public class DayTempViewFrag extends BaseFragment {

    @BindView(R.id.lineChartViewDouble)
    LineChartViewDouble _line;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.daytempviewfrag,container,false);
        return view;
    }

    public void Show(int[] data){
        // Each point gets GData.DayWidth dp of width, converted to pixels.
        int tWidth=DensityUtil.dip2px(getContext(),GData.DayWidth);
        // Series shorter than 15 points also get a top width of 1.5 times the point width, e.g.
        // 100 px gives 150; longer series use the chart's two-argument form.
        if(data.length<15){
            _line.setTempDay(data,tWidth,(int)(tWidth*1.5f));
        }
        else {
            _line.setTempDay(data,tWidth);
        }
        _line.invalidate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        Bundle bundle = getArguments();

        Boolean Day= bundle.getBoolean("day");
        int[] data=bundle.getIntArray("data");
        layoutParams.leftMargin=0;
        if(Day){

            layoutParams.topMargin=DensityUtil.dip2px(getContext(),105);
        }
        else {
            layoutParams.topMargin=DensityUtil.dip2px(getContext(),196);
        }
        // These new params replace whatever the inflater set; the alignment rules only take effect
        // inside a RelativeLayout parent.
        view.setLayoutParams(layoutParams);
        Show(data);

    }
}
