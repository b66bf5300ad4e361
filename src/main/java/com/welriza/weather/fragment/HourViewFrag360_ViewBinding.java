/*
 * Wires an HourViewFrag360 to its layout. The constructor looks up each of the eleven widgets by
 * id and assigns it to the matching fragment field, and unbind sets them all back to null. A
 * binding holds its target until unbind, which can run only once.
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

public class HourViewFrag360_ViewBinding implements Unbinder {
  private HourViewFrag360 target;

  @UiThread
  public HourViewFrag360_ViewBinding(HourViewFrag360 target, View source) {
    this.target = target;

    target._hourTf = Utils.findRequiredViewAsType(source, R.id.hourTf, "field '_hourTf'", TextView.class);
    target._IconImgView = Utils.findRequiredViewAsType(source, R.id.IconImgView, "field '_IconImgView'", ImageView.class);
    target._windTf = Utils.findRequiredViewAsType(source, R.id.windTf, "field '_windTf'", TextView.class);
    target._popTf = Utils.findRequiredViewAsType(source, R.id.popTf, "field '_popTf'", TextView.class);
    target._windDirTf = Utils.findRequiredViewAsType(source, R.id.windDirTf, "field '_windDirTf'", TextView.class);
    target._desTf = Utils.findRequiredViewAsType(source, R.id.desTf, "field '_desTf'", TextView.class);
    target._uvdesTf = Utils.findRequiredViewAsType(source, R.id.uvdesTf, "field '_uvdesTf'", TextView.class);
    target._uvIdxTf = Utils.findRequiredViewAsType(source, R.id.uvIdxTf, "field '_uvIdxTf'", TextView.class);
    target._visTf = Utils.findRequiredViewAsType(source, R.id.visTf, "field '_visTf'", TextView.class);
    target._humTf = Utils.findRequiredViewAsType(source, R.id.humTf, "field '_humTf'", TextView.class);
    target._qpfTf = Utils.findRequiredViewAsType(source, R.id.qpfTf, "field '_qpfTf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourViewFrag360 target = this.target;
    // target is cleared before the fields, so a second unbind sees null and throws rather than
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's widget fields are null, so ShowUI must not run until a new binding
    // exists.
    target._hourTf = null;
    target._IconImgView = null;
    target._windTf = null;
    target._popTf = null;
    target._windDirTf = null;
    target._desTf = null;
    target._uvdesTf = null;
    target._uvIdxTf = null;
    target._visTf = null;
    target._humTf = null;
    target._qpfTf = null;
  }
}
