/*
 * Connects the nine widgets of a daily forecast column to DayViewFrag's fields by id and releases
 * them all on unbind. The constructor runs on the UI thread with the inflated column as source.
 * Each instance can be unbound once.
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

public class DayViewFrag_ViewBinding implements Unbinder {
  private DayViewFrag target;

  @UiThread
  public DayViewFrag_ViewBinding(DayViewFrag target, View source) {
    this.target = target;

    // Every lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout must hold all nine widgets with matching types.
    target._weekTf = Utils.findRequiredViewAsType(source, R.id.weekTf, "field '_weekTf'", TextView.class);
    target._dateTf = Utils.findRequiredViewAsType(source, R.id.dateTf, "field '_dateTf'", TextView.class);
    target._rainRateTf = Utils.findRequiredViewAsType(source, R.id.rainRateTf, "field '_rainRateTf'", TextView.class);
    target._windLvTf = Utils.findRequiredViewAsType(source, R.id.windLvTf, "field '_windLvTf'", TextView.class);
    target._windDirTf = Utils.findRequiredViewAsType(source, R.id.windDirTf, "field '_windDirTf'", TextView.class);
    target._dayImgView = Utils.findRequiredViewAsType(source, R.id.dayImgView, "field '_dayImgView'", ImageView.class);
    target._nightImgView = Utils.findRequiredViewAsType(source, R.id.nightImgView, "field '_nightImgView'", ImageView.class);
    target._dayTf = Utils.findRequiredViewAsType(source, R.id.dayTf, "field '_dayTf'", TextView.class);
    target._nightTf = Utils.findRequiredViewAsType(source, R.id.nightTf, "field '_nightTf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayViewFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw "Bindings already cleared."
    // rather than run twice.
    this.target = null;

    // After this, DayViewFrag's Show would hit null views, so it must not be called once unbind
    // has run.
    target._weekTf = null;
    target._dateTf = null;
    target._rainRateTf = null;
    target._windLvTf = null;
    target._windDirTf = null;
    target._dayImgView = null;
    target._nightImgView = null;
    target._dayTf = null;
    target._nightTf = null;
  }
}
