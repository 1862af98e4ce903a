// Stand-in for williamchart's entry click listener (see com.db.chart.Tools).
package com.db.chart.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {
    void onClick(int setIndex, int entryIndex, Rect rect);
}
