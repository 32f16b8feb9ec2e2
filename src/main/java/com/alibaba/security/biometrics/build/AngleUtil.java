package com.alibaba.security.biometrics.build;

/**
 * 角度计算工具类
 *
 *
 */

public class AngleUtil {

    /**
     * 计算向量角度
     *
     * @param x         向量x
     * @param y         向量y
     *
     * @return          向量角
     */
    public static double computeAngle(float x, float y) {
        double l = Math.sqrt(x * x + y * y); //求模
        // acos only covers 0..π, and the y<0 branch mirrors it into π..2π.
        double angle = Math.acos(x / l); //求角
        if (y < 0) {  //横轴下面，角度= 2 * Math.PI- angle
            angle = 2 * Math.PI - angle;
        }
        // Degrees in [0, 360). For example, (0,-1) gives 270. A zero vector divides 0 by 0 and
        // returns NaN.
        return angle * 360 / (2 * Math.PI);
    }
}
