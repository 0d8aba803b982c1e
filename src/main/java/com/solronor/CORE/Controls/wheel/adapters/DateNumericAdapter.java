package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;

/**
 * Wheel items pMin..pMax, so index 0 is pMin. pCurrent is the index drawn highlighted.
 */
public class DateNumericAdapter extends AbstractDateAdapter {
	private int m_Min;
	private int m_Max;
	
	public DateNumericAdapter(Context pContext, int pMin, int pMax, int pCurrent) {
		super(pCurrent);
		m_Min = pMin;
		m_Max = pMax;
	}
	
	public int getItemsCount() { return Math.max(0, m_Max - m_Min + 1); }
	public CharSequence getItemText(int pIndex) { return String.valueOf(m_Min + pIndex); }
}
