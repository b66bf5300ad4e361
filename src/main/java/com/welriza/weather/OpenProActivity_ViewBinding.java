/*
 * Puts the activity's buy and ad buttons into its fields when constructed, and clears them again
 * on unbind, which works only once.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OpenProActivity_ViewBinding implements Unbinder {
  private OpenProActivity target;

  @UiThread
  public OpenProActivity_ViewBinding(OpenProActivity target) {
    // Searches from the window's decor view, so both buttons are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenProActivity_ViewBinding(OpenProActivity target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the view is missing or is not a Button.
    target._buyBtn = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field '_buyBtn'", Button.class);
    target._adBtn = Utils.findRequiredViewAsType(source, R.id.adBtn, "field '_adBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenProActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw above.
    this.target = null;

    target._buyBtn = null;
    target._adBtn = null;
  }
}
