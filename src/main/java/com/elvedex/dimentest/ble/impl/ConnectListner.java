/*
 * Callbacks for one connection attempt: start, failure with a message, success with a message.
 */
package com.elvedex.dimentest.ble.impl;

public interface ConnectListner {

  void startConnect();

  void connectfailed(String msg);

  void connected(String msg);
}
