/*
 * Wires AddCityActivity's back button, title, list layout and table view fields by id on
 * construction, and nulls them again in unbind, which may run only once.
 */
package com.welriza.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.codecrafters.tableview.TableView;

public class AddCityActivity_ViewBinding implements Unbinder {
  private AddCityActivity target;

  @UiThread
  public AddCityActivity_ViewBinding(AddCityActivity target) {
    // Without a root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCityActivity_ViewBinding(AddCityActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, naming the field in the message.
    target._backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field '_backImg'", ImageView.class);
    target._titleTf = Utils.findRequiredViewAsType(source, R.id.titleTf, "field '_titleTf'", TextView.class);
    target._listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field '_listLayout'", LinearLayout.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target._backImg = null;
    target._titleTf = null;
    target._listLayout = null;
    target.tableView = null;
  }
}
