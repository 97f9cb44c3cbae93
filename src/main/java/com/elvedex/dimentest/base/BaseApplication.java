/*
 * Process-wide state set up in onCreate. It publishes itself through getInstance, initialises the
 * utilcode library and reloads the saved DeviceBean. getInstance returns null until onCreate has
 * run.
 */
package com.elvedex.dimentest.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;

/**
 * Holds the link state and the device the app last connected to, which BleClientUtils stores
 * under USERSETDATA.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    public static boolean isFromUser;
    /**
     * Public, and read directly by SettingActivity as well as through isConnected(). It is not
     * stored, so each process starts with it false.
     */
    public boolean isConnected = false;
    private DeviceBean deviceBean;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // Null when nothing is saved under the key, so callers of getDeviceBean must allow for
        // null.
        deviceBean = (DeviceBean) SharedPreferencesUtil.getBean(this, "USERSETDATA", null);
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        // Changes memory only. Unless the bean is also saved under USERSETDATA, the next start
        // reloads the older one.
        this.deviceBean = deviceBean;
    }
}
