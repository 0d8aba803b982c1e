/*
 * Robolectric tests for SelfLocationOverlay on a 480x800 MapView centred at zoom 15. One test
 * records the circles drawn for a location fix and compares their radius with the pixel length of
 * the fix's accuracy in metres. The other feeds touch events and checks when onTap accepts a tap.
 */
package com.solronor.CORE.Gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfLocationOverlayTest {

	/**
	 * The centre is given in microdegrees (40.416, -3.703), so in a 480x800 layout it falls on
	 * pixel (240, 400).
	 */
	static MapView map() {
		MapView Map = new MapView(RuntimeEnvironment.getApplication());
		Map.layout(0, 0, 480, 800);
		Map.setMapCenter(new GeoPoint(40416000, -3703000));
		Map.setZoomLevel(15);
		return Map;
	}

	@Test
	public void drawsAccuracyCircleAroundTheFix() {
		MapView Map = map();
		Location Fix = new Location("gps");
		Fix.setLatitude(40.416);
		Fix.setLongitude(-3.703);
		Fix.setAccuracy(100f);
		final List<float[]> Circles = new ArrayList<float[]>();
		// This Canvas subclass records each drawCircle call instead of painting it.
		Canvas Recorder = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				Circles.add(new float[] { cx, cy, radius });
			}
		};
		// The fix sits on the map centre with 100 m of accuracy.
		new SelfLocationOverlay(Map.getContext(), Map).drawMyLocation(Recorder, Map, Fix, Map.getMapCenter(), 0);

		float[] DegreeMetres = new float[1];
		// The metres in one degree of longitude at this latitude, so 100 divided by it is the
		// longitude span of 100 m.
		Location.distanceBetween(40.416, -3.703, 40.416, -2.703, DegreeMetres);
		// The cast to int truncates to whole microdegrees.
		Point West = Map.getProjection().toPixels(new GeoPoint(40416000, (int) ((-3.703 - 100 / DegreeMetres[0]) * 1E6)), null);
		// The expected radius is the pixel gap from the centre x (240) to the point 100 m west.
		int Radius = 240 - West.x;
		assertTrue(Radius > 0);
		// Exactly two circles, both centred on the fix and both with that radius.
		assertEquals(2, Circles.size());
		for (float[] Circle : Circles) {
			assertEquals(240f, Circle[0], 0f);
			assertEquals(400f, Circle[1], 0f);
			assertEquals(Radius, Circle[2], 0f);
		}
	}

	@Test
	public void tapIsIgnoredDuringTwoFingerMoveUntilNextDown() {
		MapView Map = map();
		SelfLocationOverlay Overlay = new SelfLocationOverlay(Map.getContext(), Map);
		GeoPoint Here = Map.getMapCenter();
		// A two-pointer move with ids 0 and 1, both at the origin, stands in as the second finger
		// of a pinch.
		MotionEvent.PointerProperties[] Props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		Props[1].id = 1;
		MotionEvent.PointerCoords[] Coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		MotionEvent Pinch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, Props, Coords, 0, 0, 1, 1, 0, 0, 0, 0);

		Overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), Map);
		// A tap on a point is accepted right after a single down, but a null point is refused.
		// After the two-finger move, taps are refused until the next down.
		assertTrue(Overlay.onTap(Here, Map));
		assertFalse(Overlay.onTap(null, Map));
		Overlay.onTouchEvent(Pinch, Map);
		assertFalse(Overlay.onTap(Here, Map));
		Overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), Map);
		assertTrue(Overlay.onTap(Here, Map));
	}
}
