/*
 * Draws the device's position on a Google map as a marker centred on the last fix, circled by a
 * ring whose radius shows the fix accuracy. It also tracks two-finger gestures so that a tap
 * ending a pinch is not consumed. drawMyLocation uses the base overlay only while m_Bugged is
 * false, and onTouchEvent sets isPinch before onTap reads it.
 */
package com.solronor.CORE.Gis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;
import com.solronor.SALABBK.R;

public class SelfLocationOverlay extends MyLocationOverlay {
	
	private Point m_Center;
	private Point m_Left;
	private Drawable m_Drawable;
	private int m_Width;
	private int m_Height;
	private Paint m_AccuracyPaint;
	private Context m_Context;
	/**
	 * Starts true, so the custom drawing below runs, and a base draw that throws also sets it.
	 */
	private boolean m_Bugged = true;
	private boolean isPinch = false;
	
	public SelfLocationOverlay(Context pCtx, MapView pMapView) {
		super(pCtx, pMapView);
		m_Context = pCtx;
	}
	
	@Override
	protected void drawMyLocation(Canvas pCanvas, MapView pMapView, Location pLastFix, GeoPoint myLocation, long when) {
		
		if (!m_Bugged)
			try {
				super.drawMyLocation(pCanvas, pMapView, pLastFix, myLocation, when);
			} catch (Exception e) {
				m_Bugged = true;
			}
		
		// Draw the marker and the accuracy circle ourselves instead of relying on the base implementation
		if (m_Bugged) {
			// The paint, drawable and point buffers are built once on the first draw and reused on
			// every later frame.
			if (m_Drawable==null) {
				m_AccuracyPaint = new Paint();
				m_AccuracyPaint.setAntiAlias(true);
				m_AccuracyPaint.setStrokeWidth(2.0f);
				
				m_Drawable = pMapView.getContext().getResources().getDrawable(R.drawable.you_are_here);
				m_Width = m_Drawable.getIntrinsicWidth();
				m_Height = m_Drawable.getIntrinsicHeight();
				m_Center = new Point();
				m_Left = new Point();
			}
			
			Projection projection = pMapView.getProjection();
			double latitude = pLastFix.getLatitude();
			double longitude = pLastFix.getLongitude();
			float accuracy = pLastFix.getAccuracy();
			
			float[] result = new float[1];
			Location.distanceBetween(latitude, longitude, latitude, longitude+1, result);
			float longitudeLineDistance = result[0];
			
			// Dividing the accuracy in metres by the metres per degree of longitude at this
			// latitude gives a westward offset in degrees. At the equator, about 111,320 m per
			// degree, a 50 m accuracy gives roughly 449 microdegrees. The pixel gap from that
			// point to the centre is the radius at the current zoom.
			GeoPoint leftGeo = new GeoPoint((int)(latitude*1E6), (int)((longitude-accuracy/longitudeLineDistance)*1E6));
			projection.toPixels(leftGeo, m_Left);
			projection.toPixels(myLocation, m_Center);
			int radius = m_Center.x-m_Left.x;
			
			m_AccuracyPaint.setColor(0xff6666ff);
			m_AccuracyPaint.setStyle(Paint.Style.STROKE);
			pCanvas.drawCircle(m_Center.x, m_Center.y, radius, m_AccuracyPaint);
			
			// Alpha 0x18 keeps the filled disc mostly see-through over the map, while the outline
			// above is fully opaque.
			m_AccuracyPaint.setColor(0x186666ff);
			m_AccuracyPaint.setStyle(Paint.Style.FILL);
			pCanvas.drawCircle(m_Center.x, m_Center.y, radius, m_AccuracyPaint);
			
			m_Drawable.setBounds(m_Center.x-m_Width/2, m_Center.y-m_Height/2, m_Center.x+m_Width/2, m_Center.y+m_Height/2);
			m_Drawable.draw(pCanvas);
		}	
	}

	public boolean onTap(GeoPoint p, MapView map) {
		// A tap that ends a two-finger gesture is left for other overlays, and any other tap is
		// handled and consumed.
		if (isPinch) return false;
		if (p==null) return false;
		
		handleGeoPoint(p);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		int fingers = e.getPointerCount();
		// A first finger going down clears the pinch flag, and a move with two fingers sets it.
		if (e.getAction() == MotionEvent.ACTION_DOWN) isPinch = false;
		if (e.getAction() == MotionEvent.ACTION_MOVE && fingers == 2) isPinch = true;
		return super.onTouchEvent(e, mapView);
	}
	
	private void handleGeoPoint(GeoPoint pPoint) {
		
	}

}
