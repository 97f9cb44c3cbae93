package com.elvedex.dimentest.ble;

/**
 * The message is passed to Throwable, so getMessage() returns it.
 */
public class DataException extends Throwable {
  private String msg = null;

  public DataException(String msg) {
    super(msg);
    this.msg = msg;
  }
}
