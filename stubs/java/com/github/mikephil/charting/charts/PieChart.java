// Stand-in for MPAndroidChart 2.x PieChart: a View that draws the data set as a ring of slices with values, legend and description
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private PieData data;
    private String description = "";
    private float holeRadius = 50, transparentCircleRadius = 55, rotation = 270, phase = 1, touchAngle;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Grows the slices from nothing to their full angles. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Without a size from its layout (wrap_content in a scroll view) it takes 300dp, within the room it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (300 * dp), widthMeasureSpec), resolveSize((int) (300 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.BLACK);
        // Without data this stub draws "No data", while MPAndroidChart's default text is "No chart
        // data available."
        canvas.drawText(data == null ? "No data" : description, getWidth() - 4 * dp, getHeight() - 4 * dp, paint);
        if (data == null) return;
        PieDataSet set = data.dataSet;
        float total = 0;
        for (int i = 0; i < set.entries.size(); i++) total += set.value(i);
        float legendHeight = drawLegend(canvas, set);
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f, r = Math.min(cx, cy) - 4 * dp;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotation;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.valueTextSize * dp);
        for (int i = 0; total > 0 && i < set.entries.size(); i++) {
            float sweep = set.value(i) / total * 360 * phase;
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawArc(box, angle + set.sliceSpace / 2, Math.max(0, sweep - set.sliceSpace), true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            float at = r * (1 + holeRadius / 100) / 2;
            paint.setColor(set.valueTextColor);
            canvas.drawText(new DecimalFormat("0.#").format(set.value(i)), cx + at * (float) Math.cos(middle), cy + at * (float) Math.sin(middle), paint);
            angle += sweep;
        }
        paint.setColor(0x64FFFFFF);
        canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * holeRadius / 100, paint);
    }

    /** Draws one colour key and x label per entry along the bottom, wrapping rows; returns the height used. */
    private float drawLegend(Canvas canvas, PieDataSet set) {
        float form = legend.formSize * dp, text = 12 * dp, rowHeight = Math.max(form, text) + legend.yEntrySpace * dp;
        float x = 4 * dp, y = getHeight() - legend.yOffset * dp - text - 4 * dp;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < set.entries.size() && i < data.xVals.size(); i++) {
            String label = data.xVals.get(i);
            float width = form + 4 * dp + paint.measureText(label);
            if (x + width > getWidth() && x > 4 * dp) {
                x = 4 * dp;
                y -= rowHeight;
            }
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawRect(x, y - form, x + form, y, paint);
            paint.setColor(legend.textColor);
            canvas.drawText(label, x + form + 4 * dp, y, paint);
            x += width + legend.xEntrySpace * dp;
        }
        return getHeight() - y + text;
    }

    /**
     * Touch here only rotates the pie, with no fling; MPAndroidChart also highlights a tapped
     * slice by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) return super.onTouchEvent(event);
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rotation += angle - touchAngle;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }
}
