/*
 * A found scooter. It is Serializable, the form in which BaseApplication reads the saved device
 * back under USERSETDATA.
 */
package com.elvedex.dimentest.ble.bean;

import java.io.Serializable;

/**
 * A scooter in the list. status: 0 found, 1 connecting, 2 connected.
 */
public class DeviceBean implements Serializable {
  private String mac;
  private String deviceName;
  /**
   * Defaults to 0, so a new bean counts as found until a status is set.
   */
  private int status;

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
