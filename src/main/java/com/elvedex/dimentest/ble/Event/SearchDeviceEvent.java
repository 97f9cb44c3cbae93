/*
 * Mutable holder for a search result: an int status plus the DeviceBean it refers to. Nothing here
 * checks the bean for null.
 */
package com.elvedex.dimentest.ble.Event;

import com.elvedex.dimentest.ble.bean.DeviceBean;

public class SearchDeviceEvent {
  private DeviceBean deviceBean;
  private int status;

  /**
   * Parameter order is status first, then bean, which is the reverse of the field order.
   */
  public SearchDeviceEvent(int status, DeviceBean bean) {
    this.deviceBean = bean;
    this.status = status;
  }

  public DeviceBean getDeviceBean() {
    return deviceBean;
  }

  public void setDeviceBean(DeviceBean deviceBean) {
    this.deviceBean = deviceBean;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
