/*
 * Binds DayTempViewFrag's line chart field to the lineChartViewDouble view by id and clears it on
 * unbind; a second unbind call throws.
 */
package com.welriza.weather.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welriza.weather.R;
import com.welriza.weather.customview.LineChartViewDouble;

public class DayTempViewFrag_ViewBinding implements Unbinder {
  private DayTempViewFrag target;

  @UiThread
  public DayTempViewFrag_ViewBinding(DayTempViewFrag target, View source) {
    this.target = target;

    // Throws, naming _line, if the layout has no such id or the view is not a LineChartViewDouble.
    target._line = Utils.findRequiredViewAsType(source, R.id.lineChartViewDouble, "field '_line'", LineChartViewDouble.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayTempViewFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._line = null;
  }
}
