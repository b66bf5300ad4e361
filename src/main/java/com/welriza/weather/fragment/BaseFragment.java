/*
 * Base for the screen pieces in this package, fixing the order subclasses rely on. initView builds
 * the view, ButterKnife then binds the annotated fields to it, and only later, once the activity
 * exists, does initData fill those views from the arguments.
 */
package com.welriza.weather.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welriza.weather.App;

public abstract class BaseFragment extends Fragment {
    public View view;
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context holds App.application, not the host activity.
        context= App.application;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is also kept in view, which subclasses' initData uses to set layout
        // parameters.
        view = initView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);

        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound fields and view are already set when initData
        // runs.
        initData(savedInstanceState);
    }
}
