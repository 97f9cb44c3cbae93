/*
 * Event carrying an int mode value, passed unchanged to BaseEvent's constructor.
 */
package com.elvedex.dimentest.ble.Event;

public class ModeEvent extends BaseEvent {
  public ModeEvent(int boostType) {
    super(boostType);
  }
}
