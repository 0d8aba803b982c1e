/*
 * Robolectric tests for the events tab of the main menu. Each test sets the customer settings in
 * Custom, loads one events category into WorkData and builds MainMenuActivity. It then reads the
 * EventsList adapter's titles and the visibility of the back button, filter layout, calendar and
 * date wheels. Event dates are offsets from the current day, so every run checks the same relative
 * cases whatever the date. The simple-agenda flag in Custom is static and outlives an activity, so
 * it is cleared before each setup and again after each test.
 */
package com.solronor.CORE.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solronor.CORE.Activities.MainMenuActivity.EventsListModes;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.Calendar.CalendarView;
import com.solronor.CORE.Controls.wheel.WheelView;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.SALABBK.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTabTest {
	/**
	 * Start mode that shows the three-row options menu (upcoming, by date, all events) instead of
	 * a list of events.
	 */
	static final MainMenuActivity.EventsListModes MENU = EventsListModes.MAIN_OPTIONS_LIST;

	/**
	 * Calendar.add rolls over month and year ends, so an offset of 2 on the 31st of January gives
	 * the 2nd of February.
	 */
	static Calendar day(int pOffset) {
		Calendar Cal = Calendar.getInstance();
		Cal.add(Calendar.DAY_OF_MONTH, pOffset);
		return Cal;
	}

	/**
	 * Same dd-MM-yyyy pattern the items' eventdate and range attributes carry.
	 */
	static String fmt(int pOffset) { return new SimpleDateFormat("dd-MM-yyyy").format(day(pOffset).getTime()); }

	/**
	 * The id doubles as the title, so titles() can be compared against ids. pExtra is pasted raw
	 * before the closing tag; the tests use it for a scheduling range.
	 */
	static String ev(String pId, int pOffset, String pExtra) {
		return "<item id=\"" + pId + "\"><title>" + pId + "</title><eventdate>" + fmt(pOffset) + "</eventdate>" + pExtra + "</item>";
	}

	/** "false" never turns the simple agenda off again, so the static flag is cleared by hand. */
	@After
	public void clearSimpleAgenda() throws Exception {
		// The field is static, so setBoolean takes a null target. If the field were renamed,
		// getDeclaredField would throw and every test would fail here.
		Field Simple = Custom.class.getDeclaredField("m_UseSimpleAgenda");
		Simple.setAccessible(true);
		Simple.setBoolean(null, false);
	}

	/** Applies the settings, loads one events category with pItems and opens the menu. */
	MainMenuActivity open(String pCalType, boolean pSimple, EventsListModes pMode, String... pItems) throws Exception {
		// The threshold of 7 days is what separates "near" (+2) from "far" (+30) in the upcoming
		// tests.
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("CustomerCode", "SALABBK");
		Params.put("CustomerHash", "h");
		Params.put("FileFormat", "XML");
		Params.put("ServiceUrl", "http://127.0.0.1:1/x");
		Params.put("UpcomingEventsThreshold", "7");
		Params.put("CalendarType", pCalType);
		Params.put("UseSimpleAgenda", String.valueOf(pSimple));
		// Cleared before Initialize so the flag only turns true when pSimple asks for it.
		clearSimpleAgenda();
		Custom.Initialize(Params);
		Custom.setEventListMode(pMode);
		// All items go into a single category of type events, joined with no separator.
		WorkData.LoadFromString("<data><category id=\"agenda\" type=\"events\">" + String.join("", pItems) + "</category></data>");
		// setup() drives the activity through create, start and resume. Idling the main looper
		// then runs any posted work, so the lists are filled before the test reads them.
		MainMenuActivity Act = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return Act;
	}

	static ListView list(MainMenuActivity pAct) { return (ListView) pAct.findViewById(R.id.EventsList); }

	/**
	 * Each adapter entry is cast to Item, menu rows included, so the menu's rows must be Items
	 * whose titles are the option strings. An empty adapter gives "".
	 */
	static String titles(MainMenuActivity pAct) {
		ListAdapter Adp = list(pAct).getAdapter();
		StringBuilder Sb = new StringBuilder();
		for (int i = 0; i < Adp.getCount(); i++) Sb.append(i > 0 ? "," : "").append(((Item) Adp.getItem(i)).getTitle());
		return Sb.toString();
	}

	static void click(MainMenuActivity pAct, int pRow) {
		// The view is null; the row index is passed as both position and id. Idling afterwards
		// lets the handler's posted updates land.
		list(pAct).performItemClick(null, pRow, pRow);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int vis(MainMenuActivity pAct, int pId) { return pAct.findViewById(pId).getVisibility(); }

	@Test
	public void menuAllEventsAndBack() throws Exception {
		MainMenuActivity Act = open("0", false, MENU, ev("a", 2, ""), ev("b", 30, ""), ev("c", -5, ""));
		String Menu = Act.getString(R.string.events_list_upcoming_events) + "," + Act.getString(R.string.events_list_by_date)
				+ "," + Act.getString(R.string.events_list_all_events);
		assertEquals(Menu, titles(Act));
		click(Act, 2);
		assertEquals("a,b,c", titles(Act));
		assertEquals(View.VISIBLE, vis(Act, R.id.BtnBack));
		Act.onBackPressed();
		assertEquals(Menu, titles(Act));
		assertEquals(View.GONE, vis(Act, R.id.BtnBack));
	}

	@Test
	public void upcomingListsOnlyEventsWithinThreshold() throws Exception {
		MainMenuActivity Act = open("0", false, MENU, ev("far", 30, ""), ev("near", 2, ""));
		click(Act, 0);
		assertEquals("near", titles(Act));
	}

	@Test
	public void upcomingModeWithNothingNearShowsFirstItemAlone() throws Exception {
		MainMenuActivity Act = open("0", false, EventsListModes.LIST_UPCOMING_EVENTS, ev("first", 40, ""), ev("later", 30, ""));
		assertEquals("first", titles(Act));
		assertEquals(View.VISIBLE, vis(Act, R.id.BtnBack));
	}

	/** Centre of pDay's cell in view coordinates: 7 columns x 8 rows (header, weekdays, weeks). */
	static float[] cell(CalendarView pCal, int pDay) {
		// The grid cell is found from the 1st of the month. Its column offset is its weekday
		// counted from the locale's first day of the week, and the day number is added to that.
		// Example: the 1st on a Wednesday (DAY_OF_WEEK 4) with weeks starting Monday (2) gives
		// (4-2+7)%7 = 2, so day 10 is Pos 11. That is column 4 and week row 1, drawn in grid row 3
		// after the two header rows, centred at 4.5/7 of the width and 3.5/8 of the height.
		Calendar First = Calendar.getInstance();
		First.set(pCal.getYear(), pCal.getMonth(), 1);
		int Pos = (First.get(Calendar.DAY_OF_WEEK) - First.getFirstDayOfWeek() + 7) % 7 + pDay - 1;
		Rect B = pCal.getDrawable().getBounds();
		float[] Pt = { B.left + (Pos % 7 + 0.5f) * B.width() / 7, B.top + (2 + Pos / 7 + 0.5f) * B.height() / 8 };
		// Points are in drawable coordinates; the image matrix maps them into the content area,
		// and padding then shifts them to view coordinates.
		pCal.getImageMatrix().mapPoints(Pt);
		return new float[] { Pt[0] + pCal.getPaddingLeft(), Pt[1] + pCal.getPaddingTop() };
	}

	@Test
	@Config(qualifiers = "w400dp-h1000dp")
	public void byDateClassicCalendarMarksRangeAndFiltersTouchedDay() throws Exception {
		// "range" runs from yesterday to two days ahead, so it covers today as well as the plain
		// "today" item.
		MainMenuActivity Act = open("0", false, MENU, ev("range", -1,
				"<scheduling><range when=\"" + fmt(-1) + "\" expire=\"" + fmt(2) + "\"/></scheduling>"), ev("today", 0, ""));
		click(Act, 1);
		CalendarView Cal = (CalendarView) Act.findViewById(R.id.calendar);
		assertEquals(View.VISIBLE, Cal.getVisibility());
		assertEquals(View.VISIBLE, vis(Act, R.id.FilterLayout));
		assertEquals(View.GONE, vis(Act, R.id.day));
		// Before any touch, both items are listed because both cover the current day.
		assertEquals("range,today", titles(Act));

		// Every day of the range in this month carries the orange mark (below the number); day +-5 does not.
		Bitmap Shot = Bitmap.createBitmap(Cal.getWidth(), Cal.getHeight(), Bitmap.Config.ARGB_8888);
		Cal.draw(new Canvas(Shot));
		// Half is half a row (8 rows, so height/16). The sample point sits 3/5 of that below the
		// cell centre, where the mark is drawn under the number. Offsets that fall in another
		// month are skipped, since cell() only places days of the shown month.
		int Half = Shot.getHeight() / 16, Month = day(0).get(Calendar.MONTH);
		for (int Off : new int[] { -1, 0, 1, 2, -5, 5 }) {
			if (day(Off).get(Calendar.MONTH) != Month) continue;
			float[] Pt = cell(Cal, day(Off).get(Calendar.DAY_OF_MONTH));
			// Alpha is masked off before comparing with orange. Offsets -1 to 2 are inside the
			// range and must be marked; -5 and +5 must not be.
			boolean Marked = (Shot.getPixel((int) Pt[0], (int) Pt[1] + Half * 3 / 5) & 0xFFFFFF) == 0xFF8C00;
			assertEquals("day " + Off, Math.abs(Off) != 5, Marked);
		}

		// A day in the range other than today but still in the shown month: tomorrow, or yesterday
		// when tomorrow starts a new month. Only "range" covers it.
		int Other = day(day(1).get(Calendar.MONTH) == Month ? 1 : -1).get(Calendar.DAY_OF_MONTH);
		float[] Pt = cell(Cal, Other);
		// A down/up pair at the cell centre acts as a tap on that day.
		for (int Action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			Cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, Action, Pt[0], Pt[1], 0));
		}
		assertEquals(Other, Cal.getDay());
		assertEquals("range", titles(Act));
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void byDateUsesWheelsWhenClassicCalendarDoesNotFit() throws Exception {
		MainMenuActivity Act = open("0", false, MENU, ev("today", 0, ""), ev("later", 10, ""));
		click(Act, 1);
		assertEquals(View.GONE, vis(Act, R.id.calendar));
		assertEquals(View.VISIBLE, vis(Act, R.id.day));
		assertEquals(View.VISIBLE, vis(Act, R.id.month));
		assertEquals(View.VISIBLE, vis(Act, R.id.year));
		assertEquals("today", titles(Act));
	}

	@Test
	@Config(qualifiers = "w400dp-h1000dp")
	public void wheelFebruaryFollowsSelectedYearAndWheelsFilterByDate() throws Exception {
		MainMenuActivity Act = open("1", false, MENU, ev("today", 0, ""), ev("target", 40, ""));
		click(Act, 1);
		assertEquals(View.GONE, vis(Act, R.id.calendar));
		WheelView Day = (WheelView) Act.findViewById(R.id.day);
		WheelView Month = (WheelView) Act.findViewById(R.id.month);
		WheelView Year = (WheelView) Act.findViewById(R.id.year);
		// February, then years 1, 0 and a leap year: the day wheel must take day 29 and refuse 30.
		int Now = day(0).get(Calendar.YEAR), Leap = 1;
		while (!new GregorianCalendar().isLeapYear(Now + Leap)) Leap++;
		Month.setCurrentItem(1);
		Year.setCurrentItem(1);
		Year.setCurrentItem(0);
		Year.setCurrentItem(Leap);
		Day.setCurrentItem(28);
		Day.setCurrentItem(29);
		assertEquals(28, Day.getCurrentItem());

		Calendar Target = day(40);
		// Year, then month, then day, so the day index is checked against the target month's
		// length. Only "target" at +40 matches, not "today".
		Year.setCurrentItem(Target.get(Calendar.YEAR) - Now);
		Month.setCurrentItem(Target.get(Calendar.MONTH));
		Day.setCurrentItem(Target.get(Calendar.DAY_OF_MONTH) - 1);
		assertEquals("target", titles(Act));
	}

	@Test
	public void simpleAgendaListsAllEventsWithoutMenuOrFilter() throws Exception {
		MainMenuActivity Act = open("0", true, MENU, ev("a", 2, ""), ev("b", -3, ""));
		assertEquals("a,b", titles(Act));
		assertEquals(View.GONE, vis(Act, R.id.BtnBack));
		assertEquals(View.GONE, vis(Act, R.id.FilterLayout));
		Act.onBackPressed();
		assertEquals(Act.getString(R.string.want_to_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("a,b", titles(Act));
	}
}
