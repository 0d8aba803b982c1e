package com.solronor.CORE.Controls.wheel.adapters;

/**
 * Shared part of the date adapters: the index drawn highlighted.
 */
public abstract class AbstractDateAdapter implements WheelViewAdapter {
	private int m_Current;
	
	protected AbstractDateAdapter(int pCurrent) { m_Current = pCurrent; }
	
	public boolean isItemHighlighted(int pIndex) { return pIndex == m_Current; }
}
