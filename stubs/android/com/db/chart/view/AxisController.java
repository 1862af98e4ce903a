// Stand-in for williamchart's axis settings (see com.db.chart.Tools): label placement only.
package com.db.chart.view;

public abstract class AxisController {
    public enum LabelPosition { NONE, OUTSIDE }
}
