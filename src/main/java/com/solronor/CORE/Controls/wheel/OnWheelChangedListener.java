package com.solronor.CORE.Controls.wheel;

/**
 * Called by WheelView after its current item has changed.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
