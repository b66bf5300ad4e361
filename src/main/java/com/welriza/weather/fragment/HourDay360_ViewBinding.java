/*
 * Binds HourDay360's background image, date text and weekday text by id from the tab's inflated
 * view; unbind sets them back to null, and calling it twice throws.
 */
package com.welriza.weather.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welriza.weather.R;

public class HourDay360_ViewBinding implements Unbinder {
  private HourDay360 target;

  @UiThread
  public HourDay360_ViewBinding(HourDay360 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the widget has a different
    // type.
    target._bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field '_bgImg'", ImageView.class);
    target._dateTf = Utils.findRequiredViewAsType(source, R.id.dateTf, "field '_dateTf'", TextView.class);
    target._weekTf = Utils.findRequiredViewAsType(source, R.id.weekTf, "field '_weekTf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourDay360 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeat call is caught.
    this.target = null;

    target._bgImg = null;
    target._dateTf = null;
    target._weekTf = null;
  }
}
