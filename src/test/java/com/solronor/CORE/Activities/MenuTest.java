/*
 * Robolectric tests for the main menu's tabs and the news and photo cards. Before each test,
 * Custom is set up for SALABBK against port 8765 and the stub XML is loaded straight into
 * WorkData, so most tests need no server. Tests that download images or refresh start ConfigServer
 * in m_Server, which @After stops. Results that arrive asynchronously are awaited by polling with
 * runLooper in 50 ms steps, for up to about 5 s.
 */
package com.solronor.CORE.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.SALABBK.R;
import com.sun.net.httpserver.HttpServer;

import configservice.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Stays null in tests that never start the server; stopServer checks for that.
	 */
	HttpServer m_Server;

	@Before
	public void loadSampleData() throws Exception {
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("CustomerCode", "SALABBK");
		Params.put("CustomerHash", "salabbk-demo");
		Params.put("ServiceUrl", "http://127.0.0.1:8765/config-service/configuration");
		Custom.Initialize(Params);
		// Upcoming mode at start; backOnTheMenuAsksBeforeExiting switches to the options menu
		// before building its activity.
		Custom.setEventListMode(MainMenuActivity.EventsListModes.LIST_UPCOMING_EVENTS);
		WorkData.LoadFromString(new String(Files.readAllBytes(new File("stubs/data/salabbk-demo.xml").toPath()), "UTF-8"));
	}

	@After
	public void stopServer() {
		if (m_Server != null) m_Server.stop(0);
	}

	/**
	 * Sleeps and idles in 50 ms steps: 50 gives one round, and 0 gives none.
	 */
	static void runLooper(long pMillis) throws Exception {
		for (long t = 0; t < pMillis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Twenty points evenly spaced along y=300, 10 ms apart. Dividing by 19f puts the last point
	 * exactly on pTo. In the card test a left-to-right stroke (50 to 400) goes back one item, and
	 * a right-to-left stroke goes forward.
	 */
	static Gesture stroke(float pFrom, float pTo) {
		ArrayList<GesturePoint> Points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 20; i++) Points.add(new GesturePoint(pFrom + (pTo - pFrom) * i / 19f, 300, i * 10L));
		Gesture G = new Gesture();
		G.addStroke(new GestureStroke(Points));
		return G;
	}

	@Test
	public void tabsArePerCategoryTypeWithTheirRows() {
		MainMenuActivity Menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ShadowTabHost Tabs = shadowOf(Menu.getTabHost());
		assertEquals("Tabnoticias", Menu.getTabHost().getCurrentTabTag());
		String[] Tags = { "Tabnoticias", "Tabagenda", "Tabfotos", "Tabvideos", "Tabinfo" };
		int[] Labels = { R.string.cat_name_news, R.string.cat_name_events, R.string.cat_name_photos, R.string.cat_name_videos, R.string.cat_name_generic };
		int[] Bodies = { R.id.NewsTabLayout, R.id.EventsTabLayout, R.id.PhotosTabLayout, R.id.VideosTabLayout, R.id.GenericTabLayout };
		for (int i = 0; i < Tags.length; i++) {
			assertEquals(Menu.getString(Labels[i]), shadowOf(Tabs.getSpecByTag(Tags[i])).getIndicatorLabel());
			assertEquals(Bodies[i], shadowOf(Tabs.getSpecByTag(Tags[i])).getContentViewId());
		}
		ListView Videos = (ListView) Menu.findViewById(R.id.VideosList);
		assertEquals(2, Videos.getAdapter().getCount());
		// Measuring with 0 (UNSPECIFIED) and laying out at 480x800 makes the ListView create its
		// rows, so getChildAt(0) is not null.
		Videos.measure(0, 0);
		Videos.layout(0, 0, 480, 800);
		assertEquals("Resumen del certamen de bandas", ((TextView) Videos.getChildAt(0).findViewById(R.id.NewsListTitle)).getText().toString());
		assertEquals(2, ((android.widget.GridView) Menu.findViewById(R.id.PhotosList)).getAdapter().getCount());
		assertEquals(2, ((ListView) Menu.findViewById(R.id.GenericList)).getAdapter().getCount());
	}

	@Test
	public void newsRowOpensItsCardWhichMovesByButtonsAndSwipesAndCloses() {
		MainMenuActivity Menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ListView News = (ListView) Menu.findViewById(R.id.NewsList);
		News.performItemClick(null, 0, 0);
		Intent Opened = shadowOf(Menu).getNextStartedActivity();
		assertEquals(CardNewsActivity.class.getName(), Opened.getComponent().getClassName());

		// Built from the intent the menu started, so the card gets the same extras.
		CardNewsActivity Card = Robolectric.buildActivity(CardNewsActivity.class, Opened).setup().get();
		TextView Title = (TextView) Card.findViewById(R.id.CardTitle);
		TextView Count = (TextView) Card.findViewById(R.id.LblCount);
		assertEquals("Reabre la biblioteca municipal", Title.getText().toString());
		assertEquals("1/2", Count.getText().toString());
		assertEquals("14/12/2026", ((TextView) Card.findViewById(R.id.CardDate)).getText().toString());

		Card.findViewById(R.id.BtnPrev).performClick();
		assertEquals("1/2", Count.getText().toString());
		Card.findViewById(R.id.BtnNext).performClick();
		assertEquals("2/2", Count.getText().toString());
		assertEquals("Abiertas las inscripciones de los talleres de invierno", Title.getText().toString());
		Card.findViewById(R.id.BtnNext).performClick();
		assertEquals("2/2", Count.getText().toString());

		Card.onGesturePerformed(null, stroke(50, 400));
		assertEquals("1/2", Count.getText().toString());
		Card.onGesturePerformed(null, stroke(400, 50));
		assertEquals("2/2", Count.getText().toString());

		Card.findViewById(R.id.BtnBack).performClick();
		assertTrue(Card.isFinishing());
	}

	@Test
	public void cardPhotoShowsTheDownloadedImage() throws Exception {
		m_Server = ConfigServer.start(8765, new File("stubs/data"));
		Intent Open = new Intent().putExtra("SelectedItem", "p1");
		CardPhotosActivity Card = Robolectric.buildActivity(CardPhotosActivity.class, Open).setup().get();
		ImageView Photo = (ImageView) Card.findViewById(R.id.CardPhoto);
		// An intrinsic width of 1 means the placeholder is still shown; up to 100 rounds of 50 ms
		// are allowed before the 64-pixel check.
		for (int i = 0; i < 100 && Photo.getDrawable().getIntrinsicWidth() == 1; i++) runLooper(50);
		assertEquals(64, ((BitmapDrawable) Photo.getDrawable()).getBitmap().getWidth());
		assertEquals(android.view.View.GONE, Card.findViewById(R.id.CardDate).getVisibility());
	}

	@Test
	public void thumbnailsAreDownloadedExceptForEvents2() throws Exception {
		m_Server = ConfigServer.start(8765, new File("stubs/data"));
		WorkData.LoadFromString("<data><category id='a' type='news'><item id='x'><thumbnail>http://127.0.0.1:8765/img/n1.png</thumbnail></item></category>"
				+ "<category id='b' type='events2'><item id='y'><thumbnail>http://127.0.0.1:8765/img/e1.png</thumbnail></item></category></data>");
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		for (int i = 0; i < 100 && WorkData.getItemByCode("x").getBitmap() == null; i++) runLooper(50);
		assertEquals(64, WorkData.getItemByCode("x").getBitmap().getWidth());
		runLooper(300);
		assertNull(WorkData.getItemByCode("y").getBitmap());
	}

	@Test
	public void refreshRebuildsTabsOrToastsTheDownloadErrorAndKeepsTheLists() throws Exception {
		WorkData.LoadFromString("<data><category id='noticias' type='news'><item id='z'><title>Antigua</title></item></category></data>");
		MainMenuActivity Menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Menu.findViewById(R.id.BtnRefrescoNews).performClick();
		String Error = Menu.getString(R.string.splash_download_error);
		// Waits until the latest toast carries the error text, not just until any toast exists.
		for (int i = 0; i < 100 && (ShadowToast.getLatestToast() == null || !Error.equals(ShadowToast.getTextOfLatestToast())); i++) runLooper(50);
		assertEquals(Error, ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) Menu.findViewById(R.id.NewsList)).getAdapter().getCount());

		m_Server = ConfigServer.start(8765, new File("stubs/data"));
		Menu.findViewById(R.id.BtnRefrescoNews).performClick();
		// The loaded data has only a news category, so a Tabagenda spec appears only once the
		// downloaded data has rebuilt the tabs.
		for (int i = 0; i < 100 && shadowOf(Menu.getTabHost()).getSpecByTag("Tabagenda") == null; i++) runLooper(50);
		assertNotNull(shadowOf(Menu.getTabHost()).getSpecByTag("Tabagenda"));
		assertEquals(2, ((ListView) Menu.findViewById(R.id.NewsList)).getAdapter().getCount());
	}

	@Test
	public void backOnTheMenuAsksBeforeExiting() {
		Custom.setEventListMode(MainMenuActivity.EventsListModes.MAIN_OPTIONS_LIST);
		MainMenuActivity Menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Menu.onBackPressed();
		AlertDialog Ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Menu.getString(R.string.want_to_exit), shadowOf(Ask).getMessage().toString());
		assertTrue(!Menu.isFinishing());
		Ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Menu.isFinishing());

		// Sin categoria de eventos tambien pregunta
		WorkData.LoadFromString("<data><category id='noticias' type='news'><item id='z'/></category></data>");
		MainMenuActivity NoEvents = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		NoEvents.onBackPressed();
		assertEquals(NoEvents.getString(R.string.want_to_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
