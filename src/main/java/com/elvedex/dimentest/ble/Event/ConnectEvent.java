package com.elvedex.dimentest.ble.Event;

/**
 * A connection status of the device at mac: BleClientUtils.StartConnect (0), or the library's
 * connected (16) and disconnected (32).
 */
public class ConnectEvent extends BaseEvent {
  private String mac;

  public ConnectEvent(int status, String mac) {
    super(status);
    this.mac = mac;
  }
}
