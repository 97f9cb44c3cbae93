package com.elvedex.dimentest.bean;

/**
 * Holds controller settings as plain int fields with no logic of its own. A field that is never
 * set reads 0, so zero cannot mark a setting as absent. geer, reset and switchState carry no label
 * of their own.
 */
public class ControllerBean {
    /**
     * 电压选择
     * */
    private int voltageSelection;
    /**
     * 里程设置
     * */
    private int mile;
    /**
     * km/mile 切换
     * */
    private int unit;
    /**
     * cruise 巡航
     * */
    private int cruise;
    /**
     * brake 刹车状态
     * */
    private int brake;
    /**
     * back_up 驻车
     * */
    private int backUp;
    /**
     * zero_start 启零
     * */
    private int zeroStart;
    /**
     * sense_head_light 感应大灯
     * */
    private int senseHeadLight;
    /**
     * head_light 大灯
     * */
    private int headLight;
    /**
     * side_light 边灯
     * */
    private int sideLight;
    /**
     * tail_light 尾灯
     * */
    private int tailLight;
    /**
     * start_up_speed 起步车速
     * */
    private int startUpSpeed;
    /**
     * boost_type 提速性质
     * */
    private int boostSensitivity;
    /**
     * boost_strength 提速强度
     * */
    private int boostStrength;
    /**
     * cotroller_current_limit 控制器电流限制
     * */
    private int cotrollerLimit;
    /**
     * controller_undervoltage 控制器欠压点
     * */
    private int controllerUndervoltage;
    /**
     * speed_limit 限速
     * */
    private int speedLimit;
    /**
     * abs
     * */
    private int ABS;
    /**
     * reverse_gear 倒车电机能量回收
     * */
    private int reversingState;
    /**
     * shutdown_time 自动关机时间
     * */
    private int shutdownTime;
    private int geer;
    /**
     * drive_model 驾驶模式
     */
    private int driveMethod;

    private int reset;

    private int switchState;


}
