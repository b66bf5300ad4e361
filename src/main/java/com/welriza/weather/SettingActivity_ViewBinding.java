/*
 * Binds the four setting rows and the back icon of a SettingActivity by id. Each lookup is
 * required and cast to its declared type, so a layout lacking one of these ids fails at bind time
 * with the field named. unbind drops the target and then clears all five fields, and a second call
 * throws.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the root so the whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target._praiseLayout = Utils.findRequiredViewAsType(source, R.id.praiseLayout, "field '_praiseLayout'", ConstraintLayout.class);
    target._openproLayout = Utils.findRequiredViewAsType(source, R.id.openproLayout, "field '_openproLayout'", ConstraintLayout.class);
    target._freevipLayout = Utils.findRequiredViewAsType(source, R.id.freevipLayout, "field '_freevipLayout'", ConstraintLayout.class);
    target._selfwpLayout = Utils.findRequiredViewAsType(source, R.id.selfwpLayout, "field '_selfwpLayout'", ConstraintLayout.class);
    target._backBtn = Utils.findRequiredViewAsType(source, R.id.act_setback, "field '_backBtn'", ImageView.class);
  }

  /**
   * Dropping the target before nulling the fields is what lets a repeated call be detected and
   * rejected.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._praiseLayout = null;
    target._openproLayout = null;
    target._freevipLayout = null;
    target._selfwpLayout = null;
    target._backBtn = null;
  }
}
