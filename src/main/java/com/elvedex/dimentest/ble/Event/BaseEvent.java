package com.elvedex.dimentest.ble.Event;

/**
 * An event that carries one status value.
 */
public class BaseEvent {
  private int status;

  public BaseEvent(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
