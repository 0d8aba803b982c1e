// Stand-in for the Google Maps add-on's GeoPoint class, written for this project so the overlay
// code runs; not the real library.
package com.google.android.maps;

/**
 * A latitude and longitude in microdegrees (degrees * 1E6).
 */
public class GeoPoint {
	
	private int m_LatitudeE6;
	private int m_LongitudeE6;
	
	public GeoPoint(int latitudeE6, int longitudeE6) {
		m_LatitudeE6 = latitudeE6;
		m_LongitudeE6 = longitudeE6;
	}
	
	public int getLatitudeE6() {
		return m_LatitudeE6;
	}
	
	public int getLongitudeE6() {
		return m_LongitudeE6;
	}
}
