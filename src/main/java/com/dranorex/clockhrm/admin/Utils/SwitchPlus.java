/*
 * Switch that recolours its thumb and track every time setChecked runs. When checked, both the
 * thumb and the track are tinted green. When unchecked, the thumb turns red and the track turns
 * blue. Colour changes happen only through setChecked, so any state change that bypasses it leaves
 * the old tint.
 */
package com.dranorex.clockhrm.admin.Utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.dranorex.clockhrm.R;

public class SwitchPlus extends Switch {
    public SwitchPlus(Context context) {
        super(context);
    }

    public SwitchPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        changeColor(checked);
    }

    private void changeColor(boolean state) {
        int backgroundColor, trackColor;

        // Below API 16 no tint is applied and the switch keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (state) {
                backgroundColor = getResources().getColor(R.color.green); // Color state 1
                trackColor = backgroundColor;
            } else {
                backgroundColor = getResources().getColor(R.color.red); // Color state 0
                trackColor = getResources().getColor(R.color.blue);
            }

            try {
                // MULTIPLY combines the chosen colour with the drawable's own pixels, so the final
                // shade depends on the base drawable as well as the colour resource.
                getThumbDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
