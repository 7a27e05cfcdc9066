package com.dranorex.clockhrm.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current time (HH:mm:ss), updated every second, as the punch screens send it. Once
 * the screen sets a time of its own (ManualAttandance's time picker), the clock stops.
 */
public class DigitalClock extends AppCompatTextView {
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private boolean ticking, stopped;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) return;
            ticking = true;
            setText(format.format(new Date()));
            ticking = false;
            postDelayed(this, 1000);
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        tick.run();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (format != null && !ticking) stopped = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
