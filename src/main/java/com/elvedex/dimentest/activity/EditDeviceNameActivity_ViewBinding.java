/*
 * Binds EditDeviceNameActivity's annotated view fields to views looked up by id under a root view,
 * and sends clicks on the confirm button to onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. unbind nulls the fields and removes the listener.
 */
package com.elvedex.dimentest.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvedex.dimentest.R;

public class EditDeviceNameActivity_ViewBinding implements Unbinder {
  private EditDeviceNameActivity target;

  private View btnConfirmView;

  public EditDeviceNameActivity_ViewBinding(EditDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditDeviceNameActivity_ViewBinding(final EditDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if et_deviceName is missing or is not an EditText, so getData can read the field
    // without a null check.
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_deviceName, "field 'etDeviceName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // Kept so unbind can remove the listener after target.btnConfirm has been nulled.
    btnConfirmView = view;
    // The debouncing listener ignores repeat taps that arrive before the pending click has run,
    // which keeps one tap from sending the rename twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw instead of touching cleared fields.
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.etDeviceName = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
