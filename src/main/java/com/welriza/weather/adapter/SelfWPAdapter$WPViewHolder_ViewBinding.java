/*
 * Binds the wallpaper-cell holder's single image field to the wpimg view in the cell layout, and
 * releases it on unbind. A second unbind call throws, because the stored target is cleared first.
 */
package com.welriza.weather.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welriza.weather.R;

public class SelfWPAdapter$WPViewHolder_ViewBinding implements Unbinder {
  private SelfWPAdapter.WPViewHolder target;

  @UiThread
  public SelfWPAdapter$WPViewHolder_ViewBinding(SelfWPAdapter.WPViewHolder target, View source) {
    this.target = target;

    target._wpImg = Utils.findRequiredViewAsType(source, R.id.wpimg, "field '_wpImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfWPAdapter.WPViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._wpImg = null;
  }
}
