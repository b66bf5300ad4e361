/*
 * Connects an HourTempViewFrag to its inflated layout by finding the view with id
 * lineChartViewDouble and storing it in the fragment's _line field. unbind later clears that field
 * and works only once per binding.
 */
package com.welriza.weather.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welriza.weather.R;
import com.welriza.weather.customview.LineChartViewDouble;

public class HourTempViewFrag_ViewBinding implements Unbinder {
  private HourTempViewFrag target;

  @UiThread
  public HourTempViewFrag_ViewBinding(HourTempViewFrag target, View source) {
    this.target = target;

    target._line = Utils.findRequiredViewAsType(source, R.id.lineChartViewDouble, "field '_line'", LineChartViewDouble.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourTempViewFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._line = null;
  }
}
