package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;

/**
 * Wheel items from a string array. pCurrent is the index drawn highlighted.
 */
public class DateArrayAdapter extends AbstractDateAdapter {
	private String[] m_Items;
	
	public DateArrayAdapter(Context pContext, String[] pItems, int pCurrent) {
		super(pCurrent);
		m_Items = pItems;
	}
	
	public int getItemsCount() { return m_Items.length; }
	public CharSequence getItemText(int pIndex) { return m_Items[pIndex]; }
}
