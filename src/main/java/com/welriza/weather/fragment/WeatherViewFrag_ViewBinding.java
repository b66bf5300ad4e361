/*
 * Fills each view field of WeatherViewFrag from the fragment's view tree, and nulls them all again
 * on unbind. The constructor assigns the fields one after another through
 * Utils.findRequiredViewAsType, which throws when an ID is missing from the tree or its view has
 * another type. If that happens, the fields before the failing one stay set. unbind may run only
 * once, and afterwards the fragment's fields are null until a new binding is made.
 */
package com.welriza.weather.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.welriza.weather.R;
import com.welriza.weather.customview.LineChartViewDouble;

public class WeatherViewFrag_ViewBinding implements Unbinder {
  private WeatherViewFrag target;

  /**
   * Only this two-argument form exists, so the caller passes the root the fragment's layout was
   * inflated into, and every ID is looked up below it.
   */
  @UiThread
  public WeatherViewFrag_ViewBinding(WeatherViewFrag target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message, so keep it in step with the field
    // name when renaming.
    target._mainIconImgView = Utils.findRequiredViewAsType(source, R.id.mainIconImgView, "field '_mainIconImgView'", ImageView.class);
    target._updateTimeTf = Utils.findRequiredViewAsType(source, R.id.updateTimeTf, "field '_updateTimeTf'", TextView.class);
    target._tmpC = Utils.findRequiredViewAsType(source, R.id.tmpC, "field '_tmpC'", TextView.class);
    target._skyTf = Utils.findRequiredViewAsType(source, R.id.skyTf, "field '_skyTf'", TextView.class);
    target._humTf = Utils.findRequiredViewAsType(source, R.id.humTf, "field '_humTf'", TextView.class);
    target._hICTf = Utils.findRequiredViewAsType(source, R.id.hICTf, "field '_hICTf'", TextView.class);
    target._windTf = Utils.findRequiredViewAsType(source, R.id.windTf, "field '_windTf'", TextView.class);
    target._loadImg = Utils.findRequiredViewAsType(source, R.id.loadImg, "field '_loadImg'", ImageView.class);
    target._sunRiseTf = Utils.findRequiredViewAsType(source, R.id.sunRiseTf, "field '_sunRiseTf'", TextView.class);
    target._sunRetTf = Utils.findRequiredViewAsType(source, R.id.sunRetTf, "field '_sunRetTf'", TextView.class);
    target._uvTf = Utils.findRequiredViewAsType(source, R.id.uvTf, "field '_uvTf'", TextView.class);
    target._presTf = Utils.findRequiredViewAsType(source, R.id.presTf, "field '_presTf'", TextView.class);
    target._visKTf = Utils.findRequiredViewAsType(source, R.id.visKTf, "field '_visKTf'", TextView.class);
    target._dwptC = Utils.findRequiredViewAsType(source, R.id.dwptC, "field '_dwptC'", TextView.class);
    target._sFwxTf0 = Utils.findRequiredViewAsType(source, R.id.sFwxTf0, "field '_sFwxTf0'", TextView.class);
    target._sFTempTf0 = Utils.findRequiredViewAsType(source, R.id.sFTempTf0, "field '_sFTempTf0'", TextView.class);
    // Here the field name and the ID differ (_sFImageView0 against sFImgView0, and sFImgView1
    // below likewise), so trace views in the layout by ID, not by field name.
    target._sFImageView0 = Utils.findRequiredViewAsType(source, R.id.sFImgView0, "field '_sFImageView0'", ImageView.class);
    target._sFwxTf1 = Utils.findRequiredViewAsType(source, R.id.sFwxTf1, "field '_sFwxTf1'", TextView.class);
    target._sFTempTf1 = Utils.findRequiredViewAsType(source, R.id.sFTempTf1, "field '_sFTempTf1'", TextView.class);
    target._sFImageView1 = Utils.findRequiredViewAsType(source, R.id.sFImgView1, "field '_sFImageView1'", ImageView.class);
    // Three LineChartViewDouble charts are bound: day and night here, and an hour chart as the
    // last lookup.
    target._lineChartViewDoubleDay = Utils.findRequiredViewAsType(source, R.id.lineChartViewDoubleDay, "field '_lineChartViewDoubleDay'", LineChartViewDouble.class);
    target._lineChartViewDoubleNight = Utils.findRequiredViewAsType(source, R.id.lineChartViewDoubleNight, "field '_lineChartViewDoubleNight'", LineChartViewDouble.class);
    // Both hour layouts, this one and _hourLinearLayout48, are RelativeLayouts. The class given
    // must match the view in the layout or the lookup throws.
    target._hourLinearLayout = Utils.findRequiredViewAsType(source, R.id.hourLinearLayout, "field '_hourLinearLayout'", RelativeLayout.class);
    target._dayLinearLayout = Utils.findRequiredViewAsType(source, R.id.dayLinearLayout, "field '_dayLinearLayout'", RelativeLayout.class);
    target._wpImg = Utils.findRequiredViewAsType(source, R.id.wpImg, "field '_wpImg'", ImageView.class);
    target._ConsDay = Utils.findRequiredViewAsType(source, R.id.ConsDay, "field '_ConsDay'", ConstraintLayout.class);
    // AqiTest reads the aqiTf text and the aqilayout visibility and clicks aqibgBtn, so these IDs
    // are relied on outside the fragment too.
    target._aqiTf = Utils.findRequiredViewAsType(source, R.id.aqiTf, "field '_aqiTf'", TextView.class);
    target._aqiDesTf = Utils.findRequiredViewAsType(source, R.id.aqiDesTf, "field '_aqiDesTf'", TextView.class);
    target._aqiImg = Utils.findRequiredViewAsType(source, R.id.aqiImg, "field '_aqiImg'", ImageView.class);
    target._aqilayout = Utils.findRequiredViewAsType(source, R.id.aqilayout, "field '_aqilayout'", ConstraintLayout.class);
    target._aqibgImg = Utils.findRequiredViewAsType(source, R.id.aqibgImg, "field '_aqibgImg'", ImageView.class);
    // _aqibgBtn is an ImageView that takes clicks, and _btnhour48 and _btnhour24 below are
    // TextViews, whatever their names suggest.
    target._aqibgBtn = Utils.findRequiredViewAsType(source, R.id.aqibgBtn, "field '_aqibgBtn'", ImageView.class);
    target._bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field '_bgImg'", ImageView.class);
    // _adView is the Google Mobile Ads banner, found like any other view.
    target._adView = Utils.findRequiredViewAsType(source, R.id.adView, "field '_adView'", AdView.class);
    // The ID is lower case here and on the next line (btmbg, constoday), unlike the field names.
    target._btmBg = Utils.findRequiredViewAsType(source, R.id.btmbg, "field '_btmBg'", ImageView.class);
    target._consToday = Utils.findRequiredViewAsType(source, R.id.constoday, "field '_consToday'", ConstraintLayout.class);
    target._ConsHour = Utils.findRequiredViewAsType(source, R.id.ConsHour, "field '_ConsHour'", ConstraintLayout.class);
    target._btnhour48 = Utils.findRequiredViewAsType(source, R.id.btnhour48, "field '_btnhour48'", TextView.class);
    target._btnhour24 = Utils.findRequiredViewAsType(source, R.id.btnhour24, "field '_btnhour24'", TextView.class);
    target._perhour15 = Utils.findRequiredViewAsType(source, R.id.perhour15, "field '_perhour15'", TextView.class);
    target._hourLinearLayout48 = Utils.findRequiredViewAsType(source, R.id.hourLinearLayout48, "field '_hourLinearLayout48'", RelativeLayout.class);
    target._ConsHour48 = Utils.findRequiredViewAsType(source, R.id.ConsHour48, "field '_ConsHour48'", ConstraintLayout.class);
    // Last lookup; a throw anywhere above leaves this field and the later ones unset.
    target._lineChartViewDoubleHour = Utils.findRequiredViewAsType(source, R.id.lineChartViewDoubleHour, "field '_lineChartViewDoubleHour'", LineChartViewDouble.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so that target can be cleared before the fields are.
    WeatherViewFrag target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound above is nulled below in the same order, so the fragment holds none of the
    // views after unbind. A field added to the constructor needs its line here too.
    target._mainIconImgView = null;
    target._updateTimeTf = null;
    target._tmpC = null;
    target._skyTf = null;
    target._humTf = null;
    target._hICTf = null;
    target._windTf = null;
    target._loadImg = null;
    target._sunRiseTf = null;
    target._sunRetTf = null;
    target._uvTf = null;
    target._presTf = null;
    target._visKTf = null;
    target._dwptC = null;
    target._sFwxTf0 = null;
    target._sFTempTf0 = null;
    target._sFImageView0 = null;
    target._sFwxTf1 = null;
    target._sFTempTf1 = null;
    target._sFImageView1 = null;
    target._lineChartViewDoubleDay = null;
    target._lineChartViewDoubleNight = null;
    target._hourLinearLayout = null;
    target._dayLinearLayout = null;
    target._wpImg = null;
    target._ConsDay = null;
    target._aqiTf = null;
    target._aqiDesTf = null;
    target._aqiImg = null;
    target._aqilayout = null;
    target._aqibgImg = null;
    target._aqibgBtn = null;
    target._bgImg = null;
    target._adView = null;
    target._btmBg = null;
    target._consToday = null;
    target._ConsHour = null;
    target._btnhour48 = null;
    target._btnhour24 = null;
    target._perhour15 = null;
    target._hourLinearLayout48 = null;
    target._ConsHour48 = null;
    target._lineChartViewDoubleHour = null;
  }
}
