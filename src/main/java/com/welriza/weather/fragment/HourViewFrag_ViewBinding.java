/*
 * Wires an HourViewFrag to its layout. The constructor finds the five widgets that fragment shows
 * by id and assigns them to its fields, and unbind nulls them. Each binding can be unbound only
 * once.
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

public class HourViewFrag_ViewBinding implements Unbinder {
  private HourViewFrag target;

  @UiThread
  public HourViewFrag_ViewBinding(HourViewFrag target, View source) {
    this.target = target;

    target._hourTf = Utils.findRequiredViewAsType(source, R.id.hourTf, "field '_hourTf'", TextView.class);
    target._IconImgView = Utils.findRequiredViewAsType(source, R.id.IconImgView, "field '_IconImgView'", ImageView.class);
    target._windTf = Utils.findRequiredViewAsType(source, R.id.windTf, "field '_windTf'", TextView.class);
    target._popTf = Utils.findRequiredViewAsType(source, R.id.popTf, "field '_popTf'", TextView.class);
    target._windDirTf = Utils.findRequiredViewAsType(source, R.id.windDirTf, "field '_windDirTf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourViewFrag target = this.target;
    // A null target means unbind already ran, so the repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._hourTf = null;
    target._IconImgView = null;
    target._windTf = null;
    target._popTf = null;
    target._windDirTf = null;
  }
}
