/*
 * ImageView that clips whatever it draws to a rounded rectangle. Every constructor runs init to
 * create one reusable Path. onDraw rebuilds the rectangle at the view's current size, clips the
 * canvas to it, then lets ImageView draw inside that clip.
 */
package com.dranorex.clockhrm.admin.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {

    /**
     * The corner radius is in canvas pixels, not dp, so the corners look smaller on denser
     * screens.
     */
    private float radius = 10.0f;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }


    private void init(){
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Clears the previous frame's shape so the rounded rectangle is not added again on every
        // redraw.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, because only content drawn after it is
        // clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
