// Stand-in for the Google Maps add-on's MyLocationOverlay class, written for this project so the
// overlay code runs; not the real library.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.view.MotionEvent;

/**
 * Base for the own-position overlay. It draws nothing and consumes no taps or touches.
 */
public class MyLocationOverlay {
	
	public MyLocationOverlay(Context pContext, MapView pMapView) {
	}
	
	protected void drawMyLocation(Canvas pCanvas, MapView pMapView, Location pLastFix, GeoPoint pMyLocation, long pWhen) {
	}
	
	public boolean onTap(GeoPoint pPoint, MapView pMapView) {
		return false;
	}
	
	public boolean onTouchEvent(MotionEvent pEvent, MapView pMapView) {
		return false;
	}
}
