// Stand-in for MPAndroidChart 2.x PieDataSet: the slices' values, colours and value text style
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {
    public final List<Entry> entries;
    public float sliceSpace;
    public float valueTextSize = 13;
    public int valueTextColor = Color.BLACK;
    public int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /** In degrees, left free between slices. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** In dp. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** Applied to the entries in order, repeating when there are fewer colours than entries. */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public float value(int i) {
        return entries.get(i).val;
    }
}
