/*
 * Fills one list row from a DeviceBean: the name and mac go to their text views, and the status
 * text comes from the context's strings. The context is kept only for that string lookup.
 */
package com.elvedex.dimentest.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.ble.bean.DeviceBean;

/**
 * One row a scooter: name, address, and "connected" for status 2.
 */
public class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
  private final Context context;

  public DeviceAdapter(int layoutResId, Context context) {
    super(layoutResId);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder holder, DeviceBean deviceBean) {
    holder.setText(R.id.tv_name, deviceBean.getDeviceName());
    holder.setText(R.id.tv_mac, deviceBean.getMac());
    // Only status 2 shows text. Statuses 0 and 1 both show an empty string, so a connecting row
    // looks like a found one.
    holder.setText(R.id.tv_status, deviceBean.getStatus() == 2 ? context.getString(R.string.bluetooth_connected) : "");
  }
}
