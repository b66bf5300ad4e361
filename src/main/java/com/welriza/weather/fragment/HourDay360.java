/*
 * Shows one selectable day tab above the hourly forecast, with the date and weekday taken from the
 * arguments. Its background shows whether it is the day Hour360Acvitity currently displays.
 * initData places the tab at n times 102 dp and posts a message so ShowUI runs on a later pass of
 * the handler's looper. A tap asks Hour360Acvitity.Ins to show this tab's date. ShowCheck and
 * ShowUnCheck are public and only swap the background drawable.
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

import com.welriza.weather.Hour360Acvitity;
import com.welriza.weather.R;
import com.welriza.weather.utils.DensityUtil;

public class HourDay360 extends BaseFragment {

    @BindView(R.id.bgImg)
    ImageView _bgImg;
    @BindView(R.id.dateTf)
    TextView _dateTf;
    @BindView(R.id.weekTf)
    TextView _weekTf;

    /**
     * Acts only on message 1 by calling ShowUI; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {

                ShowUI();
            }
            return false;
        }
    });

    int _idx=0;
    /**
     * Full date string. It must be at least 10 characters long, since ShowUI shows characters 5 to
     * 9, and it is compared with Hour360Acvitity.Ins._curDate to decide selection.
     */
    public String _date="";
    String _week="";

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.perhourview_day, container, false);
        return view;
    }

    void ShowUI(){
        _dateTf.setText(_date.substring(5,10));

        _weekTf.setText(_week);

        // Selection uses string equality, so both dates must share the same format.
        if(_date.equals( Hour360Acvitity.Ins._curDate)){
            ShowCheck();
        }
        else {
            ShowUnCheck();
        }
    }
    public  void ShowCheck(){
        _bgImg.setImageResource(R.drawable.shape_daybg1);
    }
    public void ShowUnCheck(){
        _bgImg.setImageResource(R.drawable.shape_daybg0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int n= bundle.getInt("n");
        _week=bundle.getString("week");
        _date=bundle.getString("date");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Tabs are laid out side by side, each 102 dp wide, e.g. n = 3 starts 306 dp from the
        // left.
        layoutParams.leftMargin=n * DensityUtil.dip2px(getContext(),51*2);
        layoutParams.topMargin=8;

        view.setLayoutParams(layoutParams);

        // ShowUI is deferred through the handler rather than called directly, so it runs after
        // initData returns.
        handler.sendEmptyMessage(1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.print("initdata");
                Hour360Acvitity.Ins.ShowDate(_date);
            }
        });
    }

}
