package com.solronor.CORE.Controls.Calendar;

import android.graphics.Rect;

/**
 * One day of the month shown by CalendarView, with its bounds in the calendar drawable's
 * coordinates.
 */
public class Cell {
	private int m_DayOfMonth;
	private Rect m_Bounds;
	
	public Cell(int pDayOfMonth, Rect pBounds) {
		m_DayOfMonth = pDayOfMonth;
		m_Bounds = pBounds;
	}
	
	public int getDayOfMonth() { return m_DayOfMonth; }
	public Rect getBounds() { return m_Bounds; }
}
