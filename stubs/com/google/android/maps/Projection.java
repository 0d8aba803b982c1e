// Stand-in for the Google Maps add-on's Projection class, written for this project so the overlay
// code runs; not the real library.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Web Mercator with 256-pixel tiles: the world is 256 * 2^zoom pixels wide, and the map centre
 * sits at the centre of the view.
 */
public class Projection {
	
	private static final double MAX_LATITUDE = 85.05112878;
	
	private MapView m_MapView;
	
	Projection(MapView pMapView) {
		m_MapView = pMapView;
	}
	
	/**
	 * Fills pOut (or a new Point when null) with the screen pixel of pIn and returns it.
	 */
	public Point toPixels(GeoPoint pIn, Point pOut) {
		double worldSize = 256.0 * Math.pow(2, m_MapView.getZoomLevel());
		GeoPoint center = m_MapView.getMapCenter();
		double x = worldX(pIn, worldSize) - worldX(center, worldSize) + m_MapView.getWidth() / 2;
		double y = worldY(pIn, worldSize) - worldY(center, worldSize) + m_MapView.getHeight() / 2;
		
		if (pOut==null)
			pOut = new Point();
		pOut.set((int)Math.round(x), (int)Math.round(y));
		return pOut;
	}
	
	private static double worldX(GeoPoint pPoint, double pWorldSize) {
		return (pPoint.getLongitudeE6() / 1E6 + 180.0) / 360.0 * pWorldSize;
	}
	
	private static double worldY(GeoPoint pPoint, double pWorldSize) {
		double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, pPoint.getLatitudeE6() / 1E6));
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * pWorldSize;
	}
}
