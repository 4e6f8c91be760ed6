/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain container that layouts can inflate; it holds one BaiduMap and shows nothing.
 */
public class MapView extends FrameLayout {

    private BaiduMap mMap = new BaiduMap();
    private boolean mZoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops the map and everything on it.
     */
    public void onDestroy() {
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
    }
}
