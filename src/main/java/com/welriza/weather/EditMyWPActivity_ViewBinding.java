/*
 * Binds the back image, delete button and preview image of an EditMyWPActivity by id, and nulls
 * those fields on unbind. The single-argument form looks them up under the window's decor view,
 * and a missing or mistyped view makes findRequiredViewAsType throw. Because target is cleared
 * first, a second unbind throws.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditMyWPActivity_ViewBinding implements Unbinder {
  private EditMyWPActivity target;

  @UiThread
  public EditMyWPActivity_ViewBinding(EditMyWPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMyWPActivity_ViewBinding(EditMyWPActivity target, View source) {
    this.target = target;

    target._back = Utils.findRequiredViewAsType(source, R.id.act_return, "field '_back'", ImageView.class);
    target._del = Utils.findRequiredViewAsType(source, R.id.act_del, "field '_del'", Button.class);
    target._img = Utils.findRequiredViewAsType(source, R.id.img, "field '_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMyWPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._back = null;
    target._del = null;
    target._img = null;
  }
}
