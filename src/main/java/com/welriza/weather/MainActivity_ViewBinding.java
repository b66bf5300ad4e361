/*
 * Looks up ten views of a MainActivity by resource id and assigns them to the activity's
 * package-visible fields, then releases them on unbind. Every lookup is required and type-checked,
 * so a layout that lacks one of these ids, or gives it the wrong view type, stops binding with an
 * exception naming the field. The constructors therefore need the activity's layout to be set
 * already. unbind clears the target reference first, so it can be called only once.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's content
   * are found.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target._adressTf = Utils.findRequiredViewAsType(source, R.id.adressTf, "field '_adressTf'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.btnSet = Utils.findRequiredViewAsType(source, R.id.btnset, "field 'btnSet'", ImageButton.class);
    target.btnCity = Utils.findRequiredViewAsType(source, R.id.btncity, "field 'btnCity'", ImageButton.class);
    target._loadImg = Utils.findRequiredViewAsType(source, R.id.loadImg, "field '_loadImg'", ImageView.class);
    target._loadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field '_loadLayout'", ConstraintLayout.class);
    target._aqiAdCons = Utils.findRequiredViewAsType(source, R.id.aqiadCons, "field '_aqiAdCons'", ConstraintLayout.class);
    target._aqiAdBgImg = Utils.findRequiredViewAsType(source, R.id.aqiadbg, "field '_aqiAdBgImg'", ImageView.class);
    target._adloadImg = Utils.findRequiredViewAsType(source, R.id.adloadImg, "field '_adloadImg'", ImageView.class);
    target._advideoimg = Utils.findRequiredViewAsType(source, R.id.advideoimg, "field '_advideoimg'", ImageView.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views after teardown; a second
   * call finds the target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._adressTf = null;
    target.pager = null;
    target.btnSet = null;
    target.btnCity = null;
    target._loadImg = null;
    target._loadLayout = null;
    target._aqiAdCons = null;
    target._aqiAdBgImg = null;
    target._adloadImg = null;
    target._advideoimg = null;
  }
}
