/*
 * Checks that SocialFactory.share opens a web share page for an item through a VIEW intent. The
 * title and URL carry &, %, a space and ñ, so reading them back with getQueryParameter shows they
 * were encoded and decoded intact. Network lookup by name is case-insensitive and returns null for
 * unknown names.
 */
package com.solronor.CORE.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solronor.CORE.BusinessObjects.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialFactoryTest {

	static final String TITLE = "Feria & música 100%";
	static final String URL = "https://www.example.org/agenda?e=1&x=ñ";

	static Uri shareOn(SocialNetworks pWhere) {
		// The application is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK, which shareOn asserts.
		Application App = RuntimeEnvironment.getApplication();
		Item Itm = new Item();
		Itm.setTitle(TITLE);
		Itm.setShareUrl(URL);
		SocialFactory.share(App, Itm, pWhere);
		Intent Started = shadowOf(App).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, Started.getAction());
		assertTrue((Started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Started.getData();
	}

	@Test
	public void twitterShareOpensTweetPageWithTitleAndUrl() {
		Uri Page = shareOn(SocialNetworks.Twitter);
		// With the query cleared, the remaining scheme, host and path can be compared on their
		// own.
		assertEquals("https://twitter.com/intent/tweet", Page.buildUpon().clearQuery().toString());
		assertEquals(TITLE, Page.getQueryParameter("text"));
		assertEquals(URL, Page.getQueryParameter("url"));
	}

	@Test
	public void facebookShareOpensSharerPageWithUrlAndTitle() {
		Uri Page = shareOn(SocialNetworks.Facebook);
		assertEquals("https://www.facebook.com/sharer/sharer.php", Page.buildUpon().clearQuery().toString());
		assertEquals(URL, Page.getQueryParameter("u"));
		assertEquals(TITLE, Page.getQueryParameter("quote"));
	}

	@Test
	public void networkByNameIgnoresCaseAndUnknownGivesNull() {
		// Mixed case still finds the network; an unknown name yields null rather than throwing.
		assertTrue(SocialFactory.GetNetwork("tWiTtEr") instanceof Twitter);
		assertTrue(SocialFactory.GetNetwork("facebook") instanceof Facebook);
		assertNull(SocialFactory.GetNetwork("myspace"));
	}
}
