/*
 * Draws an hourly temperature line, or a similar series, on LineChartViewDouble, configured by a
 * "type" argument. initData sizes and positions the view from the type and the data length, then
 * Show picks the point width, the top offset and the chart call. Types 10 and 20 use the narrower
 * HourWidth15 in place of the widths used by 1 and 2. Types 2 and 20 pass an extra empty string to
 * the chart. Other types use only the hour width. An optional "datastr" string array supplies
 * labels when it is non-empty.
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

public class HourTempViewFrag extends BaseFragment {

    @BindView(R.id.lineChartViewDouble)
    LineChartViewDouble _line;

    /**
     * Layout and drawing mode, read from the "type" argument; 0 when the argument is missing.
     */
    int type=0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.hourtempviewfrag,container,false);
        return view;
    }

    public void Show(int[] Data,String[] dataStr){

        // For the regular types the top offset is 1.5 times the point width, e.g. 60 px gives 90.
        int tWidth=DensityUtil.dip2px(getContext(),GData.HourWidth);
        float hourWidth=tWidth;
        int topWidth=(int)(hourWidth*1.5f);
        if(type==10 || type==20){
            tWidth=DensityUtil.dip2px(getContext(),GData.HourWidth15);
            // offset is still based on the regular hour width
            topWidth=tWidth+(int)(hourWidth*0.3f);
        }

        // With no labels the unlabelled overloads are used, so an empty dataStr draws only the
        // values.
        if(type==2 || type==20) {
            if(dataStr.length==0) {
                _line.setTempDay(Data, tWidth, topWidth, "");
            }
            else {
                _line.setTempDay(Data,dataStr, tWidth, topWidth, "");
            }
        }
        else {
            if (type == 1 || type==10) {
                if(dataStr.length>0) {
                    _line.setTempDay(Data, dataStr, tWidth, topWidth);
                }
                else {
                    _line.setTempDay(Data, tWidth, topWidth);
                }
            } else {
                // Types other than 1, 2, 10 and 20, including 0, draw with the hour width and no
                // top offset or labels.
                _line.setTempDay(Data, DensityUtil.dip2px(getContext(), GData.HourWidth));
            }
        }

        _line.invalidate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int[] data=bundle.getIntArray("data");

        type=bundle.getInt("type",0);
        String[] dataStr=bundle.getStringArray("datastr");
        // A missing "datastr" becomes an empty array, so Show can test its length without a null
        // check.
        if(dataStr==null){
            dataStr=new String[0];
        }

        // Reuses the params from inflation, so the parent must be a RelativeLayout. Types other
        // than 0, 1, 2, 10 and 20 keep their top margin and width unchanged.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin=0;

        if(type==0) {
            layoutParams.topMargin=DensityUtil.dip2px(getContext(),50);
            // Type 0 always spans 24 hour widths, whatever the data length.
            layoutParams.width=DensityUtil.dip2px(getContext(),GData.HourWidth*24);
        }
        else if ((type == 1) || (type == 10)) {
            layoutParams.topMargin=DensityUtil.dip2px(getContext(),90);
            if(type==1) {
                // Adds one slot beyond the data length, e.g. 12 values give HourWidth times 13 dp.
                layoutParams.width = DensityUtil.dip2px(getContext(), GData.HourWidth * (data.length + 1));
            }
            else if(type==10) {
                layoutParams.width = DensityUtil.dip2px(getContext(), GData.HourWidth15 * (data.length + 1));
            }
        }
        else if(type == 2 || type == 20){
            // Rows sit 50, 90 or 192 dp from the top for types 0, 1 or 10, and 2 or 20, so they
            // can share one parent.
            layoutParams.topMargin=DensityUtil.dip2px(getContext(),192);
            if(type==2) {
                layoutParams.width = DensityUtil.dip2px(getContext(), GData.HourWidth * (data.length + 1));
            }
            else if(type==20) {
                layoutParams.width = DensityUtil.dip2px(getContext(), GData.HourWidth15 * (data.length + 1));
            }
            else {
                layoutParams.width = DensityUtil.dip2px(getContext(), GData.HourWidth * (data.length + 1));
            }
        }

        view.setLayoutParams(layoutParams);

        Show(data,dataStr);
    }
}
