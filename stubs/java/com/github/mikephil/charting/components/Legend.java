// Stand-in for MPAndroidChart 2.x Legend: how the chart draws its colour keys and labels (sizes in dp)
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public int textColor = Color.BLACK;
    public float xEntrySpace = 6;
    public float yEntrySpace;
    public float formSize = 8;
    public float yOffset = 3;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
