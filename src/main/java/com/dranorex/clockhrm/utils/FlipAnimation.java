/*
 * Animates a 180-degree turn about the view's vertical centre line over 700 ms. From half-way on
 * it hides fromView and shows toView, and it subtracts 180 degrees so that the second view turns
 * in from edge-on instead of showing mirrored. reverse() swaps the two views and turns the next
 * run the other way.
 */
package com.dranorex.clockhrm.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over: the parent rotates about its vertical axis, the front view hides and the
 * back view shows at the half-way point. reverse() turns it back.
 */
public class FlipAnimation extends Animation {
    private final Camera camera = new Camera();
    private View fromView, toView;
    private float centerX, centerY;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
        View swap = toView;
        toView = fromView;
        fromView = swap;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Trace: at t 0.25 the angle is 45; at 0.5 it becomes 90 - 180 = -90; at 1 it is 0. A
        // forward run then negates the angle.
        double radians = Math.PI * interpolatedTime;
        float degrees = (float) (180.0 * radians / Math.PI);
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;
            // Visibility is set again on every frame from half-way on, not just once.
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) degrees = -degrees;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // pivot on the view's centre instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
