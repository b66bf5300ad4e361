/*
 * Copies six views of a CityManagerActivity into its fields by resource id, and nulls them again
 * on unbind. The one-argument constructor searches the activity window's decor view, and the other
 * accepts any root view. Utils.findRequiredViewAsType throws when an id is absent or the view has
 * another type, so the layout must contain all six.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityManagerActivity_ViewBinding implements Unbinder {
  private CityManagerActivity target;

  @UiThread
  public CityManagerActivity_ViewBinding(CityManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityManagerActivity_ViewBinding(CityManagerActivity target, View source) {
    this.target = target;

    target.actionReturn = Utils.findRequiredViewAsType(source, R.id.action_return, "field 'actionReturn'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionEdit = Utils.findRequiredViewAsType(source, R.id.action_edit, "field 'actionEdit'", ImageView.class);
    target.actionAccept = Utils.findRequiredViewAsType(source, R.id.action_accept, "field 'actionAccept'", ImageView.class);
    target.gvCityManage = Utils.findRequiredViewAsType(source, R.id.gv_city_manage, "field 'gvCityManage'", GridView.class);
    target.cityManageBackground = Utils.findRequiredViewAsType(source, R.id.city_manage_background, "field 'cityManageBackground'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityManagerActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice; each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReturn = null;
    target.actionTitle = null;
    target.actionEdit = null;
    target.actionAccept = null;
    target.gvCityManage = null;
    target.cityManageBackground = null;
  }
}
