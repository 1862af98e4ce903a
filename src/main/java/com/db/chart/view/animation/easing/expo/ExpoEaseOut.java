/*
 * Eases progress t exponentially as 1 - 2^(-10t), returning exactly 1 when t is 1.
 */
package com.db.chart.view.animation.easing.expo;

import com.db.chart.view.animation.easing.BaseEasingMethod;

public class ExpoEaseOut implements BaseEasingMethod {
    @Override
    public float next(float t) {
        return (t==1) ?  1 : -(float)Math.pow(2.0, -10.0f * t) + 1;
    }


}
