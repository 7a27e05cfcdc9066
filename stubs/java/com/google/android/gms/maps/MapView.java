// Stand-in for Play services' MapView: a plain coloured view holding a GoogleMap of plain data
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int LAND = 0xFFCFE3C4;
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(LAND);
        setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
    }

    /** The plain view has nothing to set up or start. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(getContext());
        callback.onMapReady(map);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (map != null) map.setMyLocationEnabled(false);
        super.onDetachedFromWindow();
    }
}
