package com.solronor.CORE.Controls.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Month calendar drawn as the view's own drawable. The grid is a header row (month and year with
 * previous and next arrows), a weekday row and six week rows, each row one 40dp cell high and
 * seven cells wide. It opens on today. Days of the adjoining months are left blank.
 */
public class CalendarView extends ImageView {
	private static final int CELL_DP = 40;
	private static final int ROWS = 8;
	private static final int WEEK_ROW = 2;
	
	private Calendar m_Selected = Calendar.getInstance();
	private Vector<Date> m_Dates = new Vector<Date>();
	private boolean[] m_Marked = new boolean[32];
	private Cell[] m_Cells = new Cell[0];
	private int m_CellSize;
	private Paint m_TextPaint;
	private Paint m_FillPaint;
	private OnCellTouchListener m_CellTouchListener;
	private OnChangeMonthListener m_ChangeMonthListener;
	
	public interface OnCellTouchListener {
		void onTouch(Cell cell);
	}
	
	public interface OnChangeMonthListener {
		void onChangeMonth();
	}
	
	public CalendarView(Context pContext) {
		super(pContext);
		init();
	}
	
	public CalendarView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}
	
	private void init() {
		m_CellSize = Math.round(CELL_DP * getResources().getDisplayMetrics().density);
		m_TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_TextPaint.setTextAlign(Paint.Align.CENTER);
		m_TextPaint.setTextSize(m_CellSize * 0.4f);
		m_FillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_FillPaint.setStyle(Paint.Style.FILL);
		buildMonth();
		setImageDrawable(new MonthDrawable());
	}
	
	public void setOnCellTouchListener(OnCellTouchListener pListener) { m_CellTouchListener = pListener; }
	public void setOnChangeMonthListener(OnChangeMonthListener pListener) { m_ChangeMonthListener = pListener; }
	public int getDay() { return m_Selected.get(Calendar.DAY_OF_MONTH); }
	/**
	 * Zero-based, like java.util.Calendar.MONTH.
	 */
	public int getMonth() { return m_Selected.get(Calendar.MONTH); }
	public int getYear() { return m_Selected.get(Calendar.YEAR); }
	
	/**
	 * Marks these days (in any month) and redraws. Null clears the marks.
	 */
	public void setDates(Vector<Date> pDates) {
		m_Dates = (pDates != null) ? pDates : new Vector<Date>();
		buildMonth();
		invalidate();
	}
	
	public void previousMonth() { changeMonth(-1); }
	public void nextMonth() { changeMonth(1); }
	
	/**
	 * Moves by pDelta months. The selected day stays the same number, cut to the new month's last
	 * day (31 January becomes 28 or 29 February).
	 */
	private void changeMonth(int pDelta) {
		int Day = getDay();
		m_Selected.set(Calendar.DAY_OF_MONTH, 1);
		m_Selected.add(Calendar.MONTH, pDelta);
		m_Selected.set(Calendar.DAY_OF_MONTH, Math.min(Day, m_Selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
		buildMonth();
		invalidate();
		if (m_ChangeMonthListener != null) { m_ChangeMonthListener.onChangeMonth(); }
	}
	
	/**
	 * Rebuilds the day cells and the marked days of the selected month.
	 */
	private void buildMonth() {
		Calendar First = (Calendar) m_Selected.clone();
		First.set(Calendar.DAY_OF_MONTH, 1);
		int Offset = (First.get(Calendar.DAY_OF_WEEK) - First.getFirstDayOfWeek() + 7) % 7;
		int Days = First.getActualMaximum(Calendar.DAY_OF_MONTH);
		m_Cells = new Cell[Days];
		for (int i = 0; i < Days; i++) {
			int Col = (Offset + i) % 7;
			int Row = WEEK_ROW + (Offset + i) / 7;
			Rect Bounds = new Rect(Col * m_CellSize, Row * m_CellSize, (Col + 1) * m_CellSize, (Row + 1) * m_CellSize);
			m_Cells[i] = new Cell(i + 1, Bounds);
		}
		
		m_Marked = new boolean[32];
		Calendar Cal = Calendar.getInstance();
		for (Date D : m_Dates) {
			if (D == null) { continue; }
			Cal.setTime(D);
			if (Cal.get(Calendar.YEAR) == getYear() && Cal.get(Calendar.MONTH) == getMonth()) {
				m_Marked[Cal.get(Calendar.DAY_OF_MONTH)] = true;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (pEvent.getAction() == MotionEvent.ACTION_DOWN) { return true; }
		if (pEvent.getAction() != MotionEvent.ACTION_UP) { return super.onTouchEvent(pEvent); }
		
		// The touch goes from view coordinates to grid coordinates through the padding, the
		// inverse of the image matrix and the drawable's bounds, so any scale type maps to the
		// right cell.
		float[] Pt = new float[] { pEvent.getX() - getPaddingLeft(), pEvent.getY() - getPaddingTop() };
		Matrix Inverse = new Matrix();
		if (getImageMatrix().invert(Inverse)) { Inverse.mapPoints(Pt); }
		Rect DB = getDrawable().getBounds();
		if (DB.width() <= 0 || DB.height() <= 0) { return true; }
		int X = (int) ((Pt[0] - DB.left) * 7 * m_CellSize / DB.width());
		int Y = (int) ((Pt[1] - DB.top) * ROWS * m_CellSize / DB.height());
		
		if (Y >= 0 && Y < m_CellSize && X >= 0 && X < 7 * m_CellSize) {
			if (X < 7 * m_CellSize / 2) { previousMonth(); } else { nextMonth(); }
			return true;
		}
		for (Cell C : m_Cells) {
			if (C.getBounds().contains(X, Y)) {
				m_Selected.set(Calendar.DAY_OF_MONTH, C.getDayOfMonth());
				invalidate();
				if (m_CellTouchListener != null) { m_CellTouchListener.onTouch(C); }
				break;
			}
		}
		return true;
	}
	
	/**
	 * Draws the month grid. Its intrinsic size is 7 cells wide and 8 rows high.
	 */
	private class MonthDrawable extends Drawable {
		@Override
		public int getIntrinsicWidth() { return 7 * m_CellSize; }
		@Override
		public int getIntrinsicHeight() { return ROWS * m_CellSize; }
		
		@Override
		public void draw(Canvas pCanvas) {
			// The grid is drawn at its intrinsic size and stretched to the bounds, which differ
			// from it only with FIT_XY.
			Rect DB = getBounds();
			if (DB.width() <= 0 || DB.height() <= 0) { return; }
			pCanvas.save();
			pCanvas.translate(DB.left, DB.top);
			pCanvas.scale(DB.width() / (float) getIntrinsicWidth(), DB.height() / (float) getIntrinsicHeight());
			float Half = m_CellSize / 2f;
			float TextOffset = -(m_TextPaint.ascent() + m_TextPaint.descent()) / 2f;
			
			// Header: arrows at the edges, month and year in the middle.
			DateFormatSymbols Symbols = new DateFormatSymbols();
			m_TextPaint.setColor(Color.BLACK);
			m_TextPaint.setFakeBoldText(true);
			pCanvas.drawText("<", Half, Half + TextOffset, m_TextPaint);
			pCanvas.drawText(">", 7 * m_CellSize - Half, Half + TextOffset, m_TextPaint);
			pCanvas.drawText(Symbols.getMonths()[getMonth()] + " " + getYear(), 3.5f * m_CellSize, Half + TextOffset, m_TextPaint);
			
			// Weekday names, starting at the locale's first day of the week.
			String[] WeekDays = Symbols.getShortWeekdays();
			int FirstDay = m_Selected.getFirstDayOfWeek();
			m_TextPaint.setColor(Color.DKGRAY);
			for (int Col = 0; Col < 7; Col++) {
				String Name = WeekDays[(FirstDay - 1 + Col) % 7 + 1];
				if (Name.length() > 2) { Name = Name.substring(0, 2); }
				pCanvas.drawText(Name, Col * m_CellSize + Half, m_CellSize + Half + TextOffset, m_TextPaint);
			}
			m_TextPaint.setFakeBoldText(false);
			
			// Days: the selected one on a grey square, marked ones on a filled circle.
			for (Cell C : m_Cells) {
				Rect B = C.getBounds();
				int Day = C.getDayOfMonth();
				if (Day == getDay()) {
					m_FillPaint.setColor(Color.LTGRAY);
					pCanvas.drawRect(B, m_FillPaint);
				}
				if (m_Marked[Day]) {
					m_FillPaint.setColor(Color.rgb(255, 140, 0));
					pCanvas.drawCircle(B.exactCenterX(), B.exactCenterY(), m_CellSize * 0.4f, m_FillPaint);
					m_TextPaint.setColor(Color.WHITE);
				} else {
					m_TextPaint.setColor(Color.BLACK);
				}
				pCanvas.drawText(String.valueOf(Day), B.exactCenterX(), B.exactCenterY() + TextOffset, m_TextPaint);
			}
			pCanvas.restore();
		}
		
		@Override
		public void setAlpha(int pAlpha) { }
		@Override
		public void setColorFilter(ColorFilter pFilter) { }
		@Override
		public int getOpacity() { return PixelFormat.TRANSLUCENT; }
	}
}
