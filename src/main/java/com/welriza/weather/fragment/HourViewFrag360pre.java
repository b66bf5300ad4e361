/*
 * Inflates a fixed layout with no data and pins it to the top-left corner. This is the spot
 * HourViewFrag360 columns leave free by starting one HourWidth in.
 */
package com.welriza.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welriza.weather.R;

public class HourViewFrag360pre extends BaseFragment
{
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hourviewfrag360pre, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.leftMargin= 0;
        // topMargin is a raw pixel value, while the data columns convert their left margins from
        // dp. All the cells share this 18.
        rlp.topMargin=18;
        view.setLayoutParams(rlp);
        System.out.print("initdata");
    }

}
