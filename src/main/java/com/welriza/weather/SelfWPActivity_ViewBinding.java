/*
 * Binds the return and edit icons, the wallpaper grid, the expiry text and the two buttons of a
 * SelfWPActivity by resource id. Each lookup is required and type-checked, so a missing or
 * mismatched view stops binding with an exception naming the field. unbind drops its target first
 * and then nulls all six fields, so calling it twice throws.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelfWPActivity_ViewBinding implements Unbinder {
  private SelfWPActivity target;

  @UiThread
  public SelfWPActivity_ViewBinding(SelfWPActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfWPActivity_ViewBinding(SelfWPActivity target, View source) {
    this.target = target;

    target.actionReturn = Utils.findRequiredViewAsType(source, R.id.action_return, "field 'actionReturn'", ImageView.class);
    target.actionEdit = Utils.findRequiredViewAsType(source, R.id.action_edit, "field 'actionEdit'", ImageView.class);
    target.gvWPManage = Utils.findRequiredViewAsType(source, R.id.gv_wp_manage, "field 'gvWPManage'", GridView.class);
    target._expiretf = Utils.findRequiredViewAsType(source, R.id.expiretf2, "field '_expiretf'", TextView.class);
    target._useBtn = Utils.findRequiredViewAsType(source, R.id.use, "field '_useBtn'", Button.class);
    target._getBtn = Utils.findRequiredViewAsType(source, R.id.get, "field '_getBtn'", Button.class);
  }

  /**
   * Call it at most once; afterwards the activity's bound view fields read null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelfWPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReturn = null;
    target.actionEdit = null;
    target.gvWPManage = null;
    target._expiretf = null;
    target._useBtn = null;
    target._getBtn = null;
  }
}
