/*
 * Binds DeviceListActivity's annotated view fields to views looked up by id under a root view, and
 * sends clicks on the disconnect button to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that root. unbind nulls every bound field and removes the click
 * listener, and a second unbind throws IllegalStateException.
 */
package com.elvedex.dimentest.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvedex.dimentest.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  private View btnDisconnectView;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the root view or the view has a
    // different type, so each bound field ends up non-null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.avaliableDevices = Utils.findRequiredViewAsType(source, R.id.avaliable_devices, "field 'avaliableDevices'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'onViewClicked'");
    target.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    // Keeps the button view so unbind can clear its listener after target.btnDisconnect has been
    // nulled.
    btnDisconnectView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the pending one has been
    // handled, so one tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call hits the null check above.
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.recyclerview = null;
    target.avaliableDevices = null;
    target.btnDisconnect = null;
    target.progressbar = null;

    btnDisconnectView.setOnClickListener(null);
    btnDisconnectView = null;
  }
}
