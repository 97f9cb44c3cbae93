/*
 * Holds, as private int fields, one value per setting sent to the vehicle over Bluetooth, covering
 * driving, power, lighting, speed-limit, ABS, cruise, brake and distance-unit settings. The class
 * declares no constructor, methods or accessors. A new instance therefore starts with every field
 * at zero, and other classes cannot read or set the fields except by reflection.
 */
package com.elvedex.dimentest.bean;

/**
 * 发送的蓝牙数据
 */
public class SendCommandBean {
    /**
     * 驾驶模式
     */
    private int driveMethod;

    /**
     * 电压档位选择
     */
    private int voltageSelection;

    private int reset;

    /**
     * 倒车电机能量回收
     */
    private int reversingState;

    /**
     * 控制器欠压点
     */
    private int controllerUnderVoltage;

    /**
     * 控制器电流限制
     */
    private int controllerCurrentLimit;

    /**
     *起步车速
     */
    private int startSpeed;

    /**
     * 提速性质
     */
    private int boostSensitivity;

    /**
     * 提速强度
     */
    private int boostStartStrength;

    /**
     * 启零
     */
    private int zeroStart;

    /**
     * 自动大灯
     */
    private int lightAutomaticHeadlight;

    /**
     * 大灯
     */
    private int headlightSwitch;

    /**
     * 边灯
     */
    private int sideLightSwitch;

    /**
     * 尾灯
     */
    private int taillightSwitch;

    /**
     * 自动关机时间
     */
    private int automaticShutdownTime;

    /**
     * 限速开关
     */
    private int speedLimit;

    /**
     * 限速档位
     */
    private int speedRange;

    /**
     * ABS强度设置
     */
    private int absStrengthSetting;

    /**
     * 巡航状态
     */
    private int cruiseStatus;

    /**
     * 刹车状态
     */
    private int brakeState;

    /**
     * km /mile 切换
     */
    private int kilometerMileSwitch;

    /**
     * 里程
     */
    private int mileage;
}
