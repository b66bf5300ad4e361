/*
 * Binds a CityChooseViewFrag's name text and more-arrow image by id, and unbind releases both; a
 * second unbind throws.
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

public class CityChooseViewFrag_ViewBinding implements Unbinder {
  private CityChooseViewFrag target;

  @UiThread
  public CityChooseViewFrag_ViewBinding(CityChooseViewFrag target, View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an exception naming the field.
    target._nameTf = Utils.findRequiredViewAsType(source, R.id.nameTf, "field '_nameTf'", TextView.class);
    target._moreImg = Utils.findRequiredViewAsType(source, R.id.moreImg, "field '_moreImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityChooseViewFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes a repeated unbind detectable.
    this.target = null;

    target._nameTf = null;
    target._moreImg = null;
  }
}
