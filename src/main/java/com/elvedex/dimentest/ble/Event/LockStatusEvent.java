/*
 * Event carrying an int lock state, handed to BaseEvent's constructor unchanged.
 */
package com.elvedex.dimentest.ble.Event;

public class LockStatusEvent extends BaseEvent {
  public LockStatusEvent(int isLock) {
    super(isLock);
  }

}
