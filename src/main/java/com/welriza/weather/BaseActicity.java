package com.welriza.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout that initContentView names, binds its views, then runs
 * setStatusBardark, initView and initData in that order.
 */
public abstract class BaseActicity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        ButterKnife.bind(this);
        setStatusBardark();
        initView();
        initData();
    }

    protected abstract int initContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setStatusBardark();

    // A dark status bar over the screen's dark top.
    protected void setStatusBarDark(boolean dark) {
        getWindow().setStatusBarColor(dark ? Color.BLACK : Color.TRANSPARENT);
    }
}
