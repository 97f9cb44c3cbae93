/*
 * Binds every dashboard view that MainActivity uses. Each one is found in the given root by id,
 * checked against its type and stored in the activity's field. Eight clickable views also keep a
 * private reference here and get a debouncing listener that forwards to target.onViewClicked.
 * unbind undoes this in order: it marks the instance cleared, nulls each bound field, then removes
 * each listener and drops its view. unbind may run once per instance, and a second call throws.
 * ll_light gets a listener but no field on the activity.
 */
package com.elvedex.dimentest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvedex.dimentest.R;
import com.elvedex.dimentest.view.MyProgress;
import com.elvedex.dimentest.view.ProcessView2;
import com.elvedex.dimentest.view.SwitchText;

/**
 * Binds the dashboard's views to MainActivity fields by id and routes its button clicks to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeat
   * call is detected.
   */
  private MainActivity target;
  /**
   * These eight views are kept apart from the activity's fields so that unbind can still reach
   * them to remove their listeners.
   */
  private View ivLockView;
  private View llBluetoothView;
  private View ivSettingView;
  private View llCruiseView;
  private View llLightView;
  private View llModeView;
  private View tvUserAgreementView;
  private View tvPrivacyPolicyView;

  /**
   * Binds against the window's decor view, so setContentView must already have run; otherwise the
   * first required lookup throws.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required and throws if its id is absent from source or the view is of
   * another type. The layout must therefore hold each id below.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once and then cast, so the same instance fills the field and holds
    // the listener. The text names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.ll_cruise, "field 'llCruise' and method 'onViewClicked'");
    target.llCruise = Utils.castView(view, R.id.ll_cruise, "field 'llCruise'", LinearLayout.class);
    llCruiseView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same handler, which must tell the sources apart by
        // p0.getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode, "field 'llMode' and method 'onViewClicked'");
    target.llMode = Utils.castView(view, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    llModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bluetooth, "field 'llBluetooth' and method 'onViewClicked'");
    target.llBluetooth = Utils.castView(view, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
    llBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener.
    target.llVoltage = Utils.findRequiredViewAsType(source, R.id.ll_voltage, "field 'llVoltage'", LinearLayout.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvCruise = Utils.findRequiredViewAsType(source, R.id.tv_cruise, "field 'tvCruise'", TextView.class);
    target.ivCruise = Utils.findRequiredViewAsType(source, R.id.iv_cruise, "field 'ivCruise'", ImageView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.tvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'tvLight'", TextView.class);
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.ivVoltage = Utils.findRequiredViewAsType(source, R.id.iv_voltage, "field 'ivVoltage'", ImageView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.ivCurrent = Utils.findRequiredViewAsType(source, R.id.iv_current, "field 'ivCurrent'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onViewClicked'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    ivLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.recyclerviewLog = Utils.findRequiredViewAsType(source, R.id.recyclerview_log, "field 'recyclerviewLog'", RecyclerView.class);
    target.mpsBattery = Utils.findRequiredViewAsType(source, R.id.mps_battery, "field 'mpsBattery'", MyProgress.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.switchText = Utils.findRequiredViewAsType(source, R.id.switchText, "field 'switchText'", SwitchText.class);
    target.processViewSpeed = Utils.findRequiredViewAsType(source, R.id.processView_speed, "field 'processViewSpeed'", ProcessView2.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_privacyPolicy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgreement, "field 'tvUserAgreement' and method 'onViewClicked'");
    target.tvUserAgreement = Utils.castView(view, R.id.tv_userAgreement, "field 'tvUserAgreement'", TextView.class);
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLogo = Utils.findRequiredViewAsType(source, R.id.bottom_logo, "field 'bottomLogo'", ImageView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.ivBottomError = Utils.findRequiredViewAsType(source, R.id.iv_bottom_error, "field 'ivBottomError'", ImageView.class);
    // ll_light has no field on the activity, so llLightView is the only reference to it, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_light, "method 'onViewClicked'");
    llLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled. The instance then counts as cleared
    // while the rest of the method can still reach the activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views from this binding.
    target.llCruise = null;
    target.llMode = null;
    target.llBluetooth = null;
    target.llVoltage = null;
    target.ivBluetooth = null;
    target.tvBluetooth = null;
    target.tvCruise = null;
    target.ivCruise = null;
    target.ivLight = null;
    target.tvLight = null;
    target.ivMode = null;
    target.tvMode = null;
    target.ivVoltage = null;
    target.tvVoltage = null;
    target.ivCurrent = null;
    target.tvCurrent = null;
    target.ivLock = null;
    target.ivSetting = null;
    target.linearLayout = null;
    target.recyclerviewLog = null;
    target.mpsBattery = null;
    target.tvBattery = null;
    target.switchText = null;
    target.processViewSpeed = null;
    target.toolbar = null;
    target.tvPrivacyPolicy = null;
    target.tvUserAgreement = null;
    target.bottomLogo = null;
    target.llButton = null;
    target.ivBottomError = null;

    // Each anonymous listener captures target, so it is removed before its view is dropped. These
    // views are non-null here because the constructor either assigned all eight or threw.
    ivLockView.setOnClickListener(null);
    ivLockView = null;
    llBluetoothView.setOnClickListener(null);
    llBluetoothView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    llCruiseView.setOnClickListener(null);
    llCruiseView = null;
    llLightView.setOnClickListener(null);
    llLightView = null;
    llModeView.setOnClickListener(null);
    llModeView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
  }
}
