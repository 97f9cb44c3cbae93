package com.elvedex.dimentest.ble;

/**
 * The message is not passed to Throwable, so getMessage() returns null.
 */
public class DataException extends Throwable {
  private String msg = null;

  public DataException(String msg) {
    this.msg = msg;
  }
}
