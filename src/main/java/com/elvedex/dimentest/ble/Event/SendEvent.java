package com.elvedex.dimentest.ble.Event;

/**
 * Holds controller settings as hex strings. Every getter except the two control words returns a
 * default when its field is null: "00" for most, "24" for voltage, "1A" for speedFile and "012C"
 * for controllerUndervoltage. Setters store the string as given without checks, so setting null
 * brings the default back.
 */
public class SendEvent {
  private String    controlWord1;
  private String    boostStartStrength;
  private String    boostSensitivity;
  private String    controlWord2;
  private String    voltage;
  private String    automaticShutdownTime;
  private String    speedLimit;
  private String    controllerCurrentLimit;
  private String    controllerUndervoltage;
  private String    reverseGear;
  private String    absStrengthSetting;
  private String    startSpeed;
  private String    driveMethod;
  private String    speedFile;

  public String getDriveMethod() {
    // Defaults are applied on read and never written to the field, so the field stays null until a
    // setter is called.
    return driveMethod==null?"00":driveMethod;
  }

  public void setDriveMethod(String driveMethod) {
    this.driveMethod = driveMethod;
  }

  public String getSpeedFile() {
    return speedFile==null?"1A":speedFile;
  }

  public void setSpeedFile(String speedFile) {
    this.speedFile = speedFile;
  }

  public String getControlWord1() {
    // Unlike the other getters, both control words have no default and return null until set.
    return controlWord1;
  }

  public void setControlWord1(String controlWord1) {
    this.controlWord1 = controlWord1;
  }

  public String getControlWord2() {
    return controlWord2;
  }

  public void setControlWord2(String controlWord2) {
    this.controlWord2 = controlWord2;
  }

  public String getBoostSensitivity() {
    return boostSensitivity==null?"00":boostSensitivity;
  }

  public void setBoostSensitivity(String boostSensitivity) {
    this.boostSensitivity = boostSensitivity;
  }

  public String getBoostStartStrength() {
    return boostStartStrength==null?"00":boostStartStrength;
  }

  public void setBoostStartStrength(String boostStartStrength) {
    this.boostStartStrength = boostStartStrength;
  }

  public String getVoltage() {
    // Voltage is the only one-byte field whose default is not "00".
    return voltage==null?"24":voltage;
  }

  public void setVoltage(String voltage) {
    this.voltage = voltage;
  }

  public String getAutomaticShutdownTime() {
    return automaticShutdownTime==null?"00":automaticShutdownTime;
  }

  public void setAutomaticShutdownTime(String automaticShutdownTime) {
    this.automaticShutdownTime = automaticShutdownTime;
  }

  public String getSpeedLimit() {
    return speedLimit==null?"00":speedLimit;
  }

  public void setSpeedLimit(String speedLimit) {
    this.speedLimit = speedLimit;
  }

  public String getControllerCurrentLimit() {
    return controllerCurrentLimit==null?"00":controllerCurrentLimit;
  }

  public void setControllerCurrentLimit(String controllerCurrentLimit) {
    this.controllerCurrentLimit = controllerCurrentLimit;
  }

  public String getControllerUndervoltage() {
    // Its default has four hex digits, twice as many as the other defaults, so callers reading it
    // as text get two bytes' worth.
    return controllerUndervoltage==null?"012C":controllerUndervoltage;
  }

  public void setControllerUndervoltage(String controllerUndervoltage) {
    this.controllerUndervoltage = controllerUndervoltage;
  }

  public String getReverseGear() {
    return reverseGear==null?"00":reverseGear;
  }

  public void setReverseGear(String reverseGear) {
    this.reverseGear = reverseGear;
  }

  public String getAbsStrengthSetting() {
    return absStrengthSetting==null?"00":absStrengthSetting;
  }

  public void setAbsStrengthSetting(String absStrengthSetting) {
    this.absStrengthSetting = absStrengthSetting;
  }

  public String getStartSpeed() {
    return startSpeed==null?"00":startSpeed;
  }

  public void setStartSpeed(String startSpeed) {
    this.startSpeed = startSpeed;
  }
}
