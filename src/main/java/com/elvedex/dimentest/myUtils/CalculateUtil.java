/*
 * Static ride arithmetic: getSpeed turns a rotation reading into km/h, getMileAge integrates a
 * speed over the wall-clock time since its previous call into the trip and lifetime totals, and
 * getSurplusMiles projects range from that trip. The timestamp and the totals are shared statics,
 * so every caller advances the same clock.
 */
package com.elvedex.dimentest.myUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.Locale;

public class CalculateUtil {

    /**
     * 轮胎半径
     */
    public static float radius = 8f;
    /**
     * 初始电量
     */
    public static int StartElectricity = 100;

    public static int minRadius = 5;
    public static int maxRadius = 50;
    /**
     * 待机转速
     */
    public static int stayRollSpeed = 3500;

    private static long currenTime = System.currentTimeMillis();
    public static double mileage;

    /**
     * @return 累计的总里程
     */
    public static float getAccumulatemiles() {
        return accumulatemiles;
    }

    public static float accumulatemiles;

    /**
     * 清空里程
     */
    public static void reset() {
        mileage = 0;
    }

    /**
     * 通过转速获取速度
     *
     * @param rollSpeed 转速
     */
    public static double getSpeed(int rollSpeed) {
        //处于待机状态，速度为0
        if (rollSpeed >= stayRollSpeed) {
            return 0;
        } else {
            // With radius 8, getC gives about 63.84, and 63.84 / 100000 × 3,600,000 ≈ 2298, so a
            // reading of 1000 yields about 2.30 km/h.
            return getC(radius) / 100000.0 * 1000 * 3600 / rollSpeed;
        }
    }

    /**
     * @param speed 速度km/h
     * @return 里程(km)
     */
    public static synchronized double getMileAge(double speed) {
        // km/h ÷ 3.6 gives m/s, × elapsed ms ÷ 1000 gives metres, and ÷ 1000 gives km, rounded to
        // four places. Locale.US keeps a dot as the separator for parseDouble. Example: 36 km/h
        // over 1000 ms gives 0.0100 km.
        String str = String.format(Locale.US, "%.4f", speed / 3.6 * (System.currentTimeMillis() - currenTime) / 1000 / 1000);//结果单位为km
        mileage += Double.parseDouble(str);
        currenTime = System.currentTimeMillis();
        LogUtils.d("两次时间差" + (System.currentTimeMillis() - currenTime) + "ms\n\r" + "mileage" + mileage + "KM" + "\n\r" + "speed" + speed);
        accumulatemiles += Double.parseDouble(str);
        return mileage;

    }

    /**
     * @param speed       速度km/h
     * @param electricity 目前的电量百分比，例如：百分之50，传50
     * @return 还剩余里程
     */
    public static synchronized double getSurplusMiles(double speed, int electricity) {
        //元电量还未消耗过
        if (StartElectricity <= electricity) {
            return 0;
        } else {
            // This call also advances the mileage clock and the totals. Example: 4 km while the
            // charge fell from 100 to 60 gives 4 / 40 × 60 = 6 km left.
            return getMileAge(speed) / (StartElectricity - electricity) * electricity;
        }
    }

    public static double getC(float radius) {
        return 3.141592653589793 * radius * 2.54;
    }


    public static void main(String... args) {
    }

}
