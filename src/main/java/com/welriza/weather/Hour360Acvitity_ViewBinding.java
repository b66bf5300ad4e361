/*
 * Binds the hour container and back button of an Hour360Acvitity by id, and nulls both fields on
 * unbind. The single-argument constructor looks under the window's decor view, and a missing or
 * mistyped view makes findRequiredViewAsType throw. Because target is cleared first, a second
 * unbind throws.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Hour360Acvitity_ViewBinding implements Unbinder {
  private Hour360Acvitity target;

  @UiThread
  public Hour360Acvitity_ViewBinding(Hour360Acvitity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Hour360Acvitity_ViewBinding(Hour360Acvitity target, View source) {
    this.target = target;

    target._hourLinearLayout = Utils.findRequiredViewAsType(source, R.id.hourLinearLayout15, "field '_hourLinearLayout'", RelativeLayout.class);
    target._backBtn = Utils.findRequiredViewAsType(source, R.id.action_back, "field '_backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Hour360Acvitity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._hourLinearLayout = null;
    target._backBtn = null;
  }
}
