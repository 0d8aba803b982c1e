/*
 * Robolectric tests for WorkData parsing and Category queries. The same stub data read as XML and
 * as JSON must flatten to the same lines, and malformed text must throw. Event lookups by day or
 * over the next days, and next/previous item lookups, are checked on small inline datasets. Each
 * load first sets Custom with only a FileFormat, which decides the parser.
 */
package com.solronor.CORE.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkDataTest {

	static void load(String pFormat, String pText) {
		// Custom gets only FileFormat; every other setting is left absent.
		Custom.Initialize(Collections.singletonMap("FileFormat", pFormat));
		WorkData.LoadFromString(pText);
	}

	/** Every category and item field, flattened so both formats can be compared. */
	static List<String> dump() {
		List<String> Out = new ArrayList<String>();
		for (Category Cat : WorkData.getCategories()) {
			Out.add(Cat.getId() + "|" + Cat.getType());
			for (Item Itm : Cat.getItems()) {
				// One line per item, every field joined with "|", so a single mismatch shows which
				// item differs between formats.
				String Line = Itm.getId() + "|" + Itm.getTitle() + "|" + Itm.getDateTime() + "|" + Itm.getDescription() + "|"
						+ Itm.getThumbnail() + "|" + Itm.getEventDateTime() + "|" + Itm.getShareUrl() + "|";
				// Each scheduling range is appended as "when>expire;".
				for (EventDate Range : Itm.getEventSchedulingDate()) Line += Range.getWhen() + ">" + Range.getExpire() + ";";
				// Items without images make getImageAt(0) throw, which is recorded as "-".
				try { Line += Itm.getImageAt(0).getUrl(); } catch (IndexOutOfBoundsException ex) { Line += "-"; }
				Out.add(Line);
			}
		}
		return Out;
	}

	static List<String> ids(List<Item> pItems) {
		List<String> Out = new ArrayList<String>();
		for (Item Itm : pItems) Out.add(Itm.getId());
		return Out;
	}

	static String day(int pOffset) {
		Calendar Cal = Calendar.getInstance();
		Cal.add(Calendar.DAY_OF_MONTH, pOffset);
		return new SimpleDateFormat("dd-MM-yyyy").format(Cal.getTime());
	}

	/**
	 * pRange is "when>expire" and is split on '>'; null leaves out the scheduling element.
	 */
	static String event(String pId, String pDate, String pRange) {
		return "<item id='" + pId + "'><eventdate>" + pDate + "</eventdate>"
				+ (pRange == null ? "" : "<scheduling><range when='" + pRange.split(">")[0] + "' expire='" + pRange.split(">")[1] + "'/></scheduling>") + "</item>";
	}

	static Category events(String pItems) {
		load("XML", "<data><category id='agenda' type='events'>" + pItems + "</category></data>");
		return WorkData.getCategoryAt(0);
	}

	@Test
	public void sampleXmlAndJsonGiveTheSameCategoriesAndItems() throws Exception {
		load("XML", new String(Files.readAllBytes(Paths.get("stubs/data/salabbk-demo.xml")), "UTF-8"));
		List<String> FromXml = dump();
		load("JSON", new String(Files.readAllBytes(Paths.get("stubs/data/salabbk-demo.json")), "UTF-8"));
		assertEquals(FromXml, dump());

		assertEquals(16, FromXml.size());
		assertEquals("agenda|events", FromXml.get(3));
		assertEquals("e1|Feria de Navidad de Villaresca|Del 28 de diciembre al 3 de enero|<p>Puestos de artesanía y música en la plaza del centro cultural.</p>|"
				+ "http://127.0.0.1:8765/img/e1.png|28-12-2026|https://www.example.org/agenda/e1|28-12-2026>03-01-2027;-", FromXml.get(4));
		assertEquals("http://127.0.0.1:8765/img/p2.png", WorkData.getItemByCode("p1").getImageAt(1).getUrl());
	}

	@Test
	public void malformedTextThrowsInBothFormats() {
		// Any RuntimeException counts as a rejection: an unclosed item, an unclosed category, and
		// an unfinished JSON array.
		for (String[] Case : new String[][] { { "XML", "<data><item></data>" }, { "XML", "<data><category id='a' type='news'>" }, { "JSON", "{\"categories\":[" } }) {
			try {
				load(Case[0], Case[1]);
				fail(Case[0] + " accepted: " + Case[1]);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void eventItemsForDayCoverEveryDayOfARangeAndSkipUnreadableDates() {
		// "bad" has an unreadable date and is never listed. "r" has an empty eventdate and a range
		// across the new year, inclusive at both ends. So 29-12 gives nothing, 30-12 and 02-01
		// give r, 01-01 gives r and s, and 03-01 gives nothing.
		Category Cat = events(event("bad", "sin fecha", null) + event("r", "", "30-12-2030>02-01-2031") + event("s", "01-01-2031", null));
		assertEquals(Collections.emptyList(), ids(Cat.getEventItemsForDay(29, 12, 2030)));
		assertEquals(List.of("r"), ids(Cat.getEventItemsForDay(30, 12, 2030)));
		assertEquals(List.of("r", "s"), ids(Cat.getEventItemsForDay(1, 1, 2031)));
		assertEquals(List.of("r"), ids(Cat.getEventItemsForDay(2, 1, 2031)));
		assertEquals(Collections.emptyList(), ids(Cat.getEventItemsForDay(3, 1, 2031)));
	}

	@Test
	public void eventItemsNextDaysRunFromTodayToThresholdInCategoryOrder() {
		// Expected result: "edge" at exactly the threshold is kept, "late" one day beyond is
		// dropped, and "past" is dropped. The range from -3 to +2 counts because it covers today,
		// and "bad" is skipped. The output keeps category order, not date order.
		int Days = Custom.upcomingEventsThreshold();
		Category Cat = events(event("edge", day(Days), null) + event("late", day(Days + 1), null) + event("past", day(-1), null)
				+ event("running", "", day(-3) + ">" + day(2)) + event("today", day(0), null) + event("bad", "??", null));
		assertEquals(List.of("edge", "running", "today"), ids(Cat.getEventItemsNextDays(Days)));
	}

	@Test
	public void nextAndPrevItemStayInsideTheCategory() {
		// Two untyped categories of two items each. Next and previous never cross into the other
		// category, and an unknown id gives null.
		load("JSON", "{\"categories\":[{\"id\":\"a\",\"items\":[{\"id\":\"a1\"},{\"id\":\"a2\"}]},{\"id\":\"b\",\"items\":[{\"id\":\"b1\"},{\"id\":\"b2\"}]}]}");
		assertEquals("a2", WorkData.GetNextItemInCategory("a1").getId());
		assertNull(WorkData.GetNextItemInCategory("a2"));
		assertNull(WorkData.GetPrevItemInCategory("b1"));
		assertEquals("b1", WorkData.GetPrevItemInCategory("b2").getId());
		assertNull(WorkData.GetNextItemInCategory("zz"));
		// b2 is the second item of category b and yields 2, while a1, which is not in b, yields 0.
		assertEquals(2, WorkData.getCategoryAt(1).getItemPos("b2"));
		assertEquals(0, WorkData.getCategoryAt(1).getItemPos("a1"));
	}
}
