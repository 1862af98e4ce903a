// Stand-in for williamchart's LineSet (see com.db.chart.Tools): one line of a LineChartView.
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class LineSet {

    /** Value that marks an entry without data. */
    public static final float NULL_VALUE = -166f;

    public final List<String> labels = new ArrayList<>();
    public final List<Float> values = new ArrayList<>();
    /** Per entry: the interval holds more than one reading (drawn with a ring). */
    public boolean[] multiple;
    /** Per entry: the value is out of range (drawn in the alert colour on white-dot sets). */
    public boolean[] abnormal;
    public boolean hasDots, hasLine = true, dashed;
    public int dotsColor, dotsStrokeColor, lineColor, defaultDotColor, entryOneColor;
    public float dotsRadius, dotsStrokeThickness, lineThickness = 1;
    public int begin, end = -1;

    public void addPoints(String[] labels, float[] values, boolean[] multiple, boolean[] abnormal) {
        for (int i = 0; i < values.length; i++) {
            this.labels.add(labels[i]);
            this.values.add(values[i]);
        }
        this.multiple = multiple;
        this.abnormal = abnormal;
    }

    public LineSet setDots(boolean hasDots) { this.hasDots = hasDots; return this; }

    public LineSet setDotsColor(int color) { dotsColor = color; return this; }

    public LineSet setDotsRadius(float radius) { dotsRadius = radius; return this; }

    public LineSet setDotsStrokeThickness(float thickness) { dotsStrokeThickness = thickness; return this; }

    public LineSet setDotsStrokeColor(int color) { dotsStrokeColor = color; return this; }

    public LineSet setLineColor(int color) { lineColor = color; return this; }

    public LineSet setDashed(boolean dashed) { this.dashed = dashed; return this; }

    /** Dot colour for entries in range; -1 (white) leaves the dots colour. */
    public LineSet setDefaultDotColor(int color) { defaultDotColor = color; return this; }

    public LineSet setLineThickness(float thickness) { lineThickness = thickness; return this; }

    public LineSet setHasLine(boolean hasLine) { this.hasLine = hasLine; return this; }

    public LineSet beginAt(int index) { begin = index; return this; }

    /** Exclusive end index. */
    public LineSet endAt(int index) { end = index; return this; }

    /** Colour of the entry picked with the chart's handle. */
    public void setEntryOneColor(int color) { entryOneColor = color; }

    public int size() { return values.size(); }
}
