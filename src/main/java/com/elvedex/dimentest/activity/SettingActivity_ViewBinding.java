/*
 * Binds three fields of SettingActivity and wires tv_km, tv_mile and tv_edit_name to one
 * debouncing listener that calls onViewClicked. unbind nulls the fields, then removes the listener
 * from each view. A second unbind call throws.
 */
package com.elvedex.dimentest.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvedex.dimentest.R;

/**
 * Binds SettingActivity's views by id and routes the unit and rename clicks to onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvKmView;
  private View tvMileView;
  private View tvEditNameView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // One listener serves all three views, because onViewClicked picks the action from the view
    // id.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rgLanguage = Utils.findRequiredViewAsType(source, R.id.rg_language, "field 'rgLanguage'", RadioGroup.class);
    // Click-only views get no field on the activity. They are kept here so unbind can remove the
    // listener.
    tvKmView = Utils.findRequiredView(source, R.id.tv_km, "method 'onViewClicked'");
    tvKmView.setOnClickListener(clickListener);
    tvMileView = Utils.findRequiredView(source, R.id.tv_mile, "method 'onViewClicked'");
    tvMileView.setOnClickListener(clickListener);
    tvEditNameView = Utils.findRequiredView(source, R.id.tv_edit_name, "method 'onViewClicked'");
    tvEditNameView.setOnClickListener(clickListener);
  }

  @Override
  public void unbind() {
    // Copied before the field is cleared, so the fields below can still be nulled.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.rgLanguage = null;

    // The listener captures target, so it is removed from each view before the view is dropped.
    tvKmView.setOnClickListener(null);
    tvKmView = null;
    tvMileView.setOnClickListener(null);
    tvMileView = null;
    tvEditNameView.setOnClickListener(null);
    tvEditNameView = null;
  }
}
