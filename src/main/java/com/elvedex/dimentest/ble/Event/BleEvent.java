/*
 * A holder for one frame's decoded readings: three bit arrays plus the current, voltage, speed,
 * mileage, battery and speed-mode values. Fields stay at 0 or null until set. Setters store the
 * given array references, and getters return those same arrays.
 */
package com.elvedex.dimentest.ble.Event;

/**
 * The readings of the last data frame. Bit arrays are least significant bit first.
 */
public class BleEvent {
  /**
   * The controller2 index that SettingActivity's unit slot matches is 7. An index beyond the
   * array's length throws, so readers depend on the decoder filling each array fully.
   */
  private int[] controller1;
  private int[] controller2;
  private int[] status3;
  private double current;
  private double voltage;
  private double speed;
  private double mileage;
  private int battery;
  private int speedMode;

  public int[] getController1() {
    return controller1;
  }

  /**
   * Stores the caller's array itself, so later writes by the caller show through the getter.
   */
  public void setController1(int[] controller1) {
    this.controller1 = controller1;
  }

  public int[] getController2() {
    return controller2;
  }

  public void setController2(int[] controller2) {
    this.controller2 = controller2;
  }

  public int[] getStatus3() {
    return status3;
  }

  public void setStatus3(int[] status3) {
    this.status3 = status3;
  }

  public double getCurrent() {
    return current;
  }

  public void setCurrent(double current) {
    this.current = current;
  }

  public double getVoltage() {
    return voltage;
  }

  public void setVoltage(double voltage) {
    this.voltage = voltage;
  }

  public double getSpeed() {
    return speed;
  }

  public void setSpeed(double speed) {
    this.speed = speed;
  }

  public double getMileage() {
    return mileage;
  }

  public void setMileage(double mileage) {
    this.mileage = mileage;
  }

  public int getBattery() {
    return battery;
  }

  public void setBattery(int battery) {
    this.battery = battery;
  }

  public int getSpeedMode() {
    return speedMode;
  }

  public void setSpeedMode(int speedMode) {
    this.speedMode = speedMode;
  }
}
