/*
 * Checks DateHelper under Robolectric, so the expected texts come from the app's own string
 * resources. Relative day names are checked for dates counted from the current clock. The same
 * counts are checked again under a temporary default time zone that puts clock changes inside the
 * range. Last, dd-MM-yyyy text is turned into a Date and every day of a range is listed.
 */
package com.solronor.CORE.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solronor.SALABBK.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

	/**
	 * Returns the date pOffset days from now as dd-MM-yyyy text, the form that getRelativeDay and
	 * convertToDate take; Calendar.add rolls over month and year ends, so day(-1) on the 1st gives
	 * the last day of the month before.
	 */
	static String day(int pOffset) {
		Calendar Cal = Calendar.getInstance();
		Cal.add(Calendar.DAY_OF_MONTH, pOffset);
		return new SimpleDateFormat("dd-MM-yyyy").format(Cal.getTime());
	}

	@Test
	public void relativeDayNamesDaysAroundToday() {
		Context Ctx = RuntimeEnvironment.getApplication();
		// Offsets -1 to +2 each have their own word.
		assertEquals(Ctx.getString(R.string.yesterday), DateHelper.getRelativeDay(Ctx, day(-1)));
		assertEquals(Ctx.getString(R.string.today), DateHelper.getRelativeDay(Ctx, day(0)));
		assertEquals(Ctx.getString(R.string.tomorrow), DateHelper.getRelativeDay(Ctx, day(1)));
		assertEquals(Ctx.getString(R.string.after_tomorrow), DateHelper.getRelativeDay(Ctx, day(2)));
		// Other offsets fill the XXX of a template with the number of days without a sign, so -5
		// gives days_ago with "5".
		assertEquals(Ctx.getString(R.string.days_ago).replace("XXX", "5"), DateHelper.getRelativeDay(Ctx, day(-5)));
		assertEquals(Ctx.getString(R.string.in_days).replace("XXX", "5"), DateHelper.getRelativeDay(Ctx, day(5)));
		// Text that is not a dd-MM-yyyy date yields an empty string rather than an exception.
		assertEquals("", DateHelper.getRelativeDay(Ctx, "mañana"));
	}

	/** Summer time from two days ago to two days ahead: both ends lie between today and +-4 days. */
	@Test
	public void relativeDayCountsWholeDaysAcrossAClockChange() {
		Context Ctx = RuntimeEnvironment.getApplication();
		TimeZone Saved = TimeZone.getDefault();
		Calendar From = Calendar.getInstance(), To = Calendar.getInstance();
		From.add(Calendar.DAY_OF_MONTH, -2);
		To.add(Calendar.DAY_OF_MONTH, 2);
		// Summer time starts at 02:00 on the day From falls on and ends at 02:00 on To's day,
		// since a day-of-week of 0 means an exact day of the month. Calendar.MONTH is zero-based,
		// as SimpleTimeZone expects.
		TimeZone.setDefault(new SimpleTimeZone(3600000, "Prueba", From.get(Calendar.MONTH), From.get(Calendar.DAY_OF_MONTH), 0, 7200000,
				To.get(Calendar.MONTH), To.get(Calendar.DAY_OF_MONTH), 0, 7200000));
		try {
			// Today to +4 crosses the 25-hour day and today to -4 crosses the 23-hour day, so the
			// raw milliseconds are an hour off whole days; the text must still say 4 both ways.
			assertEquals(Ctx.getString(R.string.in_days).replace("XXX", "4"), DateHelper.getRelativeDay(Ctx, day(4)));
			assertEquals(Ctx.getString(R.string.days_ago).replace("XXX", "4"), DateHelper.getRelativeDay(Ctx, day(-4)));
		} finally {
			// Restoring the zone in finally keeps later tests in the same JVM on the original
			// zone, even when an assertion fails.
			TimeZone.setDefault(Saved);
		}
	}

	@Test
	public void convertsDayTextAndListsEveryDayOfARange() {
		// The parsed date must equal local midnight of that day in the default zone.
		Date Start = DateHelper.convertToDate("05-03-2027");
		assertEquals(new GregorianCalendar(2027, Calendar.MARCH, 5).getTime(), Start);
		Date End = DateHelper.convertToDate("07-03-2027");
		List<Date> Days = DateHelper.getDaysBetweenDates(Start, End);
		// Both ends are included, one Date per day.
		assertEquals(List.of(Start, new GregorianCalendar(2027, Calendar.MARCH, 6).getTime(), End), Days);
		// With the arguments reversed, the list holds only the first argument.
		assertEquals(List.of(End), DateHelper.getDaysBetweenDates(End, Start));
	}
}
