/*
 * A vertical picker that sizes itself to five fixed-height rows and its adapter's widest text. It
 * draws the current item in the middle band, with up to two neighbours above and below it, and
 * turns vertical drags into whole-row moves. m_CurrentItem is assigned only in setCurrentItem,
 * which checks the adapter's range and then notifies the listeners. A touch records its start on
 * ACTION_DOWN, and each later event recomputes the index from that start rather than from the
 * previous event. Until an adapter is set, only the band is drawn and touches are refused.
 */
package com.solronor.CORE.Controls.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solronor.CORE.Controls.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

/**
 * Vertical wheel showing five rows of its adapter's items, the current one in the middle on a
 * grey band. A vertical drag moves the current item by whole rows (dragging up shows the next
 * items), clamped to the adapter's range.
 */
public class WheelView extends View {
	private static final int VISIBLE_ROWS = 5;
	/**
	 * Row height in dp; init turns it into pixels with the screen density, so on a density-2
	 * screen a row is 72 px.
	 */
	private static final int ROW_DP = 36;
	
	private WheelViewAdapter m_Adapter;
	private int m_CurrentItem = 0;
	private ArrayList<OnWheelChangedListener> m_Listeners = new ArrayList<OnWheelChangedListener>();
	private int m_RowHeight;
	private Paint m_TextPaint;
	private Paint m_BandPaint;
	/**
	 * Touch start recorded on ACTION_DOWN; each later move or release measures the whole drag from
	 * this point and m_DownItem.
	 */
	private float m_DownY;
	private int m_DownItem;
	
	public WheelView(Context pContext) {
		super(pContext);
		init();
	}
	
	public WheelView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}
	
	private void init() {
		m_RowHeight = Math.round(ROW_DP * getResources().getDisplayMetrics().density);
		m_TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_TextPaint.setTextAlign(Paint.Align.CENTER);
		m_TextPaint.setTextSize(m_RowHeight * 0.5f);
		m_BandPaint = new Paint();
		m_BandPaint.setColor(Color.LTGRAY);
	}
	
	/**
	 * Keeps the current index, even if the new adapter has fewer items.
	 */
	public void setViewAdapter(WheelViewAdapter pAdapter) {
		m_Adapter = pAdapter;
		requestLayout();
		invalidate();
	}
	
	public int getCurrentItem() { return m_CurrentItem; }
	
	public void setCurrentItem(int pIndex) { setCurrentItem(pIndex, false); }
	
	/**
	 * Ignores an index outside 0..count-1. Listeners are called only when the index changes;
	 * the animation flag is ignored.
	 */
	public void setCurrentItem(int pIndex, boolean pAnimated) {
		// Example: with 10 items, indexes 10 and -1 are ignored, as is any index while no adapter
		// is set.
		if (m_Adapter == null || pIndex < 0 || pIndex >= m_Adapter.getItemsCount()) { return; }
		if (pIndex == m_CurrentItem) { return; }
		int Old = m_CurrentItem;
		m_CurrentItem = pIndex;
		invalidate();
		// A copy, because listeners may add listeners or turn this wheel again.
		ArrayList<OnWheelChangedListener> Listeners = new ArrayList<OnWheelChangedListener>(m_Listeners);
		for (OnWheelChangedListener L : Listeners) {
			L.onChanged(this, Old, pIndex);
		}
	}
	
	public void addChangingListener(OnWheelChangedListener pListener) { m_Listeners.add(pListener); }
	
	@Override
	protected void onMeasure(int pWidthSpec, int pHeightSpec) {
		float Widest = 0;
		if (m_Adapter != null) {
			for (int i = 0; i < m_Adapter.getItemsCount(); i++) {
				Widest = Math.max(Widest, m_TextPaint.measureText(m_Adapter.getItemText(i).toString()));
			}
		}
		// One row height is added to the widest text as margin, so a widest text of 80 px with 72
		// px rows gives 152 px plus padding.
		int Width = (int) Widest + m_RowHeight + getPaddingLeft() + getPaddingRight();
		int Height = VISIBLE_ROWS * m_RowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Width, pWidthSpec), resolveSize(Height, pHeightSpec));
	}
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		int Left = getPaddingLeft();
		int Right = getWidth() - getPaddingRight();
		// Centres the five rows when the view is taller than them; at exactly the measured height,
		// Top is just the top padding.
		float Top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - VISIBLE_ROWS * m_RowHeight) / 2f;
		// VISIBLE_ROWS / 2 is 2 in integer division, so the band covers the third row.
		float Middle = Top + (VISIBLE_ROWS / 2) * m_RowHeight;
		pCanvas.drawRect(Left, Middle, Right, Middle + m_RowHeight, m_BandPaint);
		
		if (m_Adapter == null) { return; }
		// Distance from a row's top to the text baseline that centres the text vertically in the
		// row.
		float TextOffset = m_RowHeight / 2f - (m_TextPaint.ascent() + m_TextPaint.descent()) / 2f;
		for (int Row = 0; Row < VISIBLE_ROWS; Row++) {
			// Example: with current item 7, the rows show indexes 5 to 9, and indexes outside the
			// adapter leave their row blank.
			int Index = m_CurrentItem - VISIBLE_ROWS / 2 + Row;
			if (Index < 0 || Index >= m_Adapter.getItemsCount()) { continue; }
			boolean Highlighted = m_Adapter.isItemHighlighted(Index);
			m_TextPaint.setFakeBoldText(Highlighted);
			m_TextPaint.setColor(Highlighted ? Color.BLUE : (Index == m_CurrentItem ? Color.BLACK : Color.GRAY));
			pCanvas.drawText(m_Adapter.getItemText(Index).toString(), (Left + Right) / 2f, Top + Row * m_RowHeight + TextOffset, m_TextPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		// Returning false lets the gesture go to other views when the wheel can't move.
		if (!isEnabled() || m_Adapter == null || m_Adapter.getItemsCount() == 0) { return false; }
		int Last = m_Adapter.getItemsCount() - 1;
		switch (pEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_DownY = pEvent.getY();
				// The current index can exceed the last item after a shorter adapter was set, so
				// the drag starts from a valid index.
				m_DownItem = Math.min(m_CurrentItem, Last);
				// Keeps a scrolling parent from taking the vertical drag away from the wheel.
				if (getParent() != null) { getParent().requestDisallowInterceptTouchEvent(true); }
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Example: with 72 px rows, a finger moved up 150 px gives round(2.08) = 2, so the
				// item moves two ahead, clamped to 0..Last.
				int Rows = Math.round((m_DownY - pEvent.getY()) / m_RowHeight);
				setCurrentItem(Math.max(0, Math.min(Last, m_DownItem + Rows)));
				return true;
			default:
				return true;
		}
	}
}
