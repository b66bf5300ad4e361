/*
 * Wires the annotated view fields of AQIDetailActivity to their views by id when constructed, and
 * sets them back to null in unbind.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;

public class AQIDetailActivity_ViewBinding implements Unbinder {
  private AQIDetailActivity target;

  @UiThread
  public AQIDetailActivity_ViewBinding(AQIDetailActivity target) {
    // With no root view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AQIDetailActivity_ViewBinding(AQIDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butterknife throws if the id is not found or the view has another
    // type, using the quoted field name in the message.
    target._updateTimeTf = Utils.findRequiredViewAsType(source, R.id.updateTimeTf, "field '_updateTimeTf'", TextView.class);
    target._aqiLvTf = Utils.findRequiredViewAsType(source, R.id.aqiLvTf, "field '_aqiLvTf'", TextView.class);
    target._aqiDesTf = Utils.findRequiredViewAsType(source, R.id.aqiDescTf, "field '_aqiDesTf'", TextView.class);
    target._aqiTf = Utils.findRequiredViewAsType(source, R.id.aqiTf, "field '_aqiTf'", TextView.class);
    target._aqiProgress = Utils.findRequiredViewAsType(source, R.id.aqiprogress, "field '_aqiProgress'", CircleProgressBar.class);
    target._gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field '_gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AQIDetailActivity target = this.target;
    // Unbinding twice fails here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code must not touch them.
    target._updateTimeTf = null;
    target._aqiLvTf = null;
    target._aqiDesTf = null;
    target._aqiTf = null;
    target._aqiProgress = null;
    target._gridView = null;
  }
}
