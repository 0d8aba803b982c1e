package com.solronor.CORE.Controls.wheel.adapters;

/**
 * Items shown by a WheelView.
 */
public interface WheelViewAdapter {
	int getItemsCount();
	CharSequence getItemText(int index);
	/**
	 * True for the item drawn highlighted (bold, in another colour).
	 */
	boolean isItemHighlighted(int index);
}
