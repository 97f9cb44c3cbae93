/*
 * Mutable holder pairing a String with a pass/fail flag. Both values are set in the constructor
 * and can be replaced later through the setters.
 */
package com.elvedex.dimentest.ble.Event;

public class PassCheckEvent {
  private String Event;
  private boolean isPassed;

  public PassCheckEvent(String event, boolean isPassed) {
    Event = event;
    this.isPassed = isPassed;
  }

  public String getEvent() {
    return Event;
  }

  public void setEvent(String event) {
    Event = event;
  }

  public boolean isPassed() {
    return isPassed;
  }

  public void setPassed(boolean passed) {
    isPassed = passed;
  }
}
