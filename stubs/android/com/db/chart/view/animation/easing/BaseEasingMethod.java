// Stand-in for williamchart's easing type, in the interface form ExpoEaseOut implements (see com.db.chart.Tools).
package com.db.chart.view.animation.easing;

public interface BaseEasingMethod {
    /** Eased progress for linear progress t in [0, 1]. */
    float next(float t);
}
