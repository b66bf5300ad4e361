/*
 * Connects each view field of a city-grid cell holder to the view with the matching id in the
 * inflated cell layout, and clears those fields again on unbind. The constructor does every lookup
 * at once, so the holder is usable as soon as it returns. Unbind works once per instance, because
 * it nulls the stored target before touching the fields.
 */
package com.welriza.weather.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welriza.weather.R;

public class CityManageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It turns null after unbind, which is how a second unbind call is
   * detected.
   */
  private CityManageAdapter.ViewHolder target;

  @UiThread
  public CityManageAdapter$ViewHolder_ViewBinding(CityManageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts the result to the given class. The
    // quoted field name is used only in the error raised when a required view is absent, so a
    // layout lacking any of these ids fails here rather than later.
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.weatherTypeIv = Utils.findRequiredViewAsType(source, R.id.weather_type_iv, "field 'weatherTypeIv'", ImageView.class);
    target.tempHigh = Utils.findRequiredViewAsType(source, R.id.temp_high, "field 'tempHigh'", TextView.class);
    target.tempLow = Utils.findRequiredViewAsType(source, R.id.temp_low, "field 'tempLow'", TextView.class);
    target.weatherTypeTv = Utils.findRequiredViewAsType(source, R.id.weather_type_tv, "field 'weatherTypeTv'", TextView.class);
    target.setDefault = Utils.findRequiredViewAsType(source, R.id.set_default, "field 'setDefault'", TextView.class);
    target.cityWeather = Utils.findRequiredViewAsType(source, R.id.city_weather, "field 'cityWeather'", LinearLayout.class);
    target.addCity = Utils.findRequiredViewAsType(source, R.id.add_city, "field 'addCity'", ImageView.class);
    target.cityDeleteBtn = Utils.findRequiredViewAsType(source, R.id.city_delete_btn, "field 'cityDeleteBtn'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityManageAdapter.ViewHolder target = this.target;
    // A repeated call fails at once instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the cell's views.
    target.cityName = null;
    target.weatherTypeIv = null;
    target.tempHigh = null;
    target.tempLow = null;
    target.weatherTypeTv = null;
    target.setDefault = null;
    target.cityWeather = null;
    target.addCity = null;
    target.cityDeleteBtn = null;
    target.background = null;
  }
}
