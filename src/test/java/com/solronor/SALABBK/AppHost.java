/*
 * Runs the whole app against a local configuration server and prints what the menu shows. It
 * asserts nothing and fails only when a step throws or Main never starts another activity. The
 * server is stopped in finally whether or not the run gets through.
 */
package com.solronor.SALABBK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import com.solronor.CORE.Activities.Main;
import com.solronor.CORE.Activities.MainMenuActivity;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Globals.WorkData;
import com.sun.net.httpserver.HttpServer;

import configservice.ConfigServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Host of the app under Robolectric (not a test; README's start command runs it): starts the
 * configuration service stand-in, launches Main as a launcher does, runs its main looper until
 * Main starts the menu, starts that activity and prints the tabs and each list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	/**
	 * TYPES and LISTS are parallel. A category type's index in TYPES picks the list view at the
	 * same index in LISTS, so "photos" at index 2 gives R.id.PhotosList. Reordering one array
	 * without the other mismatches them.
	 */
	static final String[] TYPES = { "news", "events", "photos", "videos", "generic" };
	static final int[] LISTS = { R.id.NewsList, R.id.EventsList, R.id.PhotosList, R.id.VideosList, R.id.GenericList };

	@Test
	public void run() throws Exception {
		// The port is fixed and the folder path is relative to the working directory. Binding
		// fails with an exception if port 8765 is already taken.
		HttpServer Server = ConfigServer.start(8765, new File("stubs/data"));
		try {
			Main Splash = Robolectric.buildActivity(Main.class).setup().get();
			Intent Next = null;
			// Polls for up to 600 rounds of 50 ms, about 30 seconds. Each round idles the main
			// looper so posted work runs, then asks Main's shadow for the intent it started.
			for (int i = 0; i < 600 && Next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				Next = shadowOf(Splash).getNextStartedActivity();
			}
			if (Next == null) throw new IllegalStateException("Main did not open the menu");
			// The menu is built from the intent Main sent, so it receives the same extras.
			MainMenuActivity Menu = Robolectric.buildActivity(MainMenuActivity.class, Next).setup().get();
			ShadowTabHost Tabs = shadowOf(Menu.getTabHost());
			for (Category Cat: WorkData.getCategories()) {
				int Type = java.util.Arrays.asList(TYPES).indexOf(Cat.getType());
				// Skips categories whose type is not in TYPES and those that have no tab tagged
				// "Tab" plus the category id.
				if (Type < 0 || Tabs.getSpecByTag("Tab" + Cat.getId()) == null) continue;
				System.out.println("[" + shadowOf(Tabs.getSpecByTag("Tab" + Cat.getId())).getIndicatorLabel() + "]");
				AdapterView<?> List = (AdapterView<?>) Menu.findViewById(LISTS[Type]);
				for (int Row = 0; Row < List.getAdapter().getCount(); Row++) {
					Item Itm = (Item) List.getAdapter().getItem(Row);
					// Index 1 is "events", whose rows show the event date and time instead of the
					// item's date.
					String Date = Type == 1 ? Itm.getEventDateTime() : Itm.getDateTime();
					// The separator is printed only for a non-empty date, so rows without a date
					// print just the title.
					System.out.println("  " + Date + (Date.length() > 0 ? " | " : "") + Itm.getTitle());
				}
			}
		} finally {
			// A delay of 0 closes the server at once without waiting for open exchanges.
			Server.stop(0);
		}
	}
}
