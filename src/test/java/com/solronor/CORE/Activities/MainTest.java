/*
 * Robolectric tests for the splash activity Main. They start a local ConfigServer on port 8765
 * serving stubs/data, or no server at all, then pump the main looper while waiting for
 * MainMenuActivity to be started. They check the loaded WorkData, the data file saved under the
 * app's files directory and the progress label's error text. The second half of the first test
 * depends on the file saved by the first half.
 */
package com.solronor.CORE.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.SALABBK.R;
import com.sun.net.httpserver.HttpServer;

import configservice.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** Runs the main looper, as the host does, for up to pMillis; returns the started activity's intent or null. */
	static Intent runUntilStarted(Main pMain, long pMillis) throws Exception {
		// A real sleep lets background work advance; the idle then runs whatever it posted to the
		// main thread. 10000 ms allows up to 200 rounds.
		for (long t = 0; t < pMillis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// seen once.
			Intent Next = shadowOf(pMain).getNextStartedActivity();
			if (Next != null) return Next;
		}
		return null;
	}

	@Test
	public void downloadsParsesSavesAndOpensMenuThenUsesSavedFileWhenServiceIsDown() throws Exception {
		// The server is stopped in finally, so a failed assertion doesn't leave port 8765 bound
		// for the next test.
		HttpServer Server = ConfigServer.start(8765, new File("stubs/data"));
		Main First;
		try {
			First = Robolectric.buildActivity(Main.class).setup().get();
			Intent Menu = runUntilStarted(First, 10000);
			assertEquals(MainMenuActivity.class.getName(), Menu.getComponent().getClassName());
			assertEquals(5, WorkData.getCategoryCount());
			assertEquals("news", WorkData.getCategoryAt(0).getType());
		} finally {
			Server.stop(0);
		}
		// The saved file must have the same byte length as the served stub.
		File Saved = new File(First.getFilesDir(), Custom.getDataFileName());
		assertEquals(new File("stubs/data/salabbk-demo.xml").length(), Saved.length());

		// WorkData is emptied and the server is down, so the second count of 5 can only come from
		// the saved file.
		WorkData.LoadFromString("<data/>");
		Main Second = Robolectric.buildActivity(Main.class).setup().get();
		Intent Menu = runUntilStarted(Second, 10000);
		assertEquals(MainMenuActivity.class.getName(), Menu.getComponent().getClassName());
		assertEquals(5, WorkData.getCategoryCount());
	}

	@Test
	public void badSavedFileShowsBadFileAndIsDeleted() throws Exception {
		// Named like the SALABBK data file (appcore_<code>.xml), written in private mode (0).
		FileOutputStream Out = RuntimeEnvironment.getApplication().openFileOutput("appcore_SALABBK.xml", 0);
		Out.write("esto no es XML".getBytes());
		Out.close();
		Main Splash = Robolectric.buildActivity(Main.class).setup().get();
		// A null result means no menu was started within 4 s.
		assertNull(runUntilStarted(Splash, 4000));
		assertEquals(Splash.getString(R.string.splash_badfile), ((TextView) Splash.findViewById(R.id.LblProgress)).getText().toString());
		assertFalse(new File(Splash.getFilesDir(), "appcore_SALABBK.xml").exists());
	}

	@Test
	public void noDownloadAndNoSavedFileShowsCantReadFile() throws Exception {
		Main Splash = Robolectric.buildActivity(Main.class).setup().get();
		// With no server and no saved file, nothing is started and the label shows the can't-read
		// message.
		assertNull(runUntilStarted(Splash, 3000));
		assertEquals(Splash.getString(R.string.splash_cantreadfile), ((TextView) Splash.findViewById(R.id.LblProgress)).getText().toString());
	}
}
