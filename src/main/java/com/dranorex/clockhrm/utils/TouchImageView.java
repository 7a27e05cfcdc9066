// An ImageView that zooms with two fingers (Imageshow's full-screen image).
package com.dranorex.clockhrm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Zoom builds up across gestures and is held between 1 and 5. At scale 4, a pinch
                // factor of 1.5 gives 6, cut to 5. At 1.5, a factor of 0.5 gives 0.75, raised to
                // 1.
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the scale detector and never to super, so the view scales about
        // its pivot but does not pan or react to clicks.
        return detector.onTouchEvent(event);
    }
}
