// Stand-in for williamchart's com.db.chart (the modified 2.x copy the app was written against is not
// served; williamchart 2.2 has other members): only what DashboardView and GraphDataListActivity call.
package com.db.chart;

import android.content.res.Resources;

public class Tools {

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
