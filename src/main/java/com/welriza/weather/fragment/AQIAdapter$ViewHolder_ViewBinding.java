/*
 * Connects an AQIAdapter row holder to the views of one inflated row, following ButterKnife's
 * Unbinder contract. The constructor looks up each widget by id and stores it in the holder's
 * fields, and unbind releases them. unbind may run at most once per instance.
 */
package com.welriza.weather.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.welriza.weather.R;

public class AQIAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AQIAdapter.ViewHolder target;

  @UiThread
  public AQIAdapter$ViewHolder_ViewBinding(AQIAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks that id or the
    // view there has another type.
    target._nameTf = Utils.findRequiredViewAsType(source, R.id.nameTf, "field '_nameTf'", TextView.class);
    target._valueTf = Utils.findRequiredViewAsType(source, R.id.valueTf, "field '_valueTf'", TextView.class);
    target._desTf = Utils.findRequiredViewAsType(source, R.id.desTf, "field '_desTf'", TextView.class);
    target._progress = Utils.findRequiredViewAsType(source, R.id.progress, "field '_progress'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AQIAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of passing
    // silently.
    this.target = null;

    target._nameTf = null;
    target._valueTf = null;
    target._desTf = null;
    target._progress = null;
  }
}
