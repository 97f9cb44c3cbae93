/*
 * Named thread that prints that it is running, then sleeps intefval milliseconds. It does this
 * five times and ends.
 */
package com.elvedex.dimentest.ble.thread;

public class MyThread extends Thread {
  //线程名字 线程内成执行时间
  private long intefval = 0;


  public MyThread(String name, long intefval) {
    super(name);
    this.intefval = intefval;
  }

  @Override
  public void run() {
    int i = 0;
    while (true) {
      if (i < 5) {
        try {
          System.out.println(Thread.currentThread().getName() + "线程已经运行");
          i++;
          Thread.sleep(intefval);
        } catch (InterruptedException e) {
          System.out.println();
          e.printStackTrace();
          return;
        }

      }else {
        return;
      }
    }

  }
}
