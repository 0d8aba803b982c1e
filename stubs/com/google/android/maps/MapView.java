// Stand-in for the Google Maps add-on's MapView class, written for this project so the overlay
// code runs; not the real library.
package com.google.android.maps;

import android.content.Context;
import android.view.View;

/**
 * A view that only remembers a map centre and a zoom level; it draws no map.
 */
public class MapView extends View {
	
	private GeoPoint m_MapCenter = new GeoPoint(0, 0);
	private int m_ZoomLevel = 1;
	
	public MapView(Context pContext) {
		super(pContext);
	}
	
	public GeoPoint getMapCenter() {
		return m_MapCenter;
	}
	
	public void setMapCenter(GeoPoint pCenter) {
		m_MapCenter = pCenter;
	}
	
	public int getZoomLevel() {
		return m_ZoomLevel;
	}
	
	public void setZoomLevel(int pZoomLevel) {
		m_ZoomLevel = pZoomLevel;
	}
	
	public Projection getProjection() {
		return new Projection(this);
	}
}
