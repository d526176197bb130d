/*
 * Opens the main screen for parent p1 and checks that the message tab is current and that all four
 * tabs exist, then that a first back press only shows the exit_again toast while a second one
 * finishes the activity.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentTabHost;

/** The main screen after a login: its tabs, and back twice to leave. */
public class MainScreenTest extends AppTestCase {

	@Test
	public void tabsShowAndBackTwiceLeaves() throws Exception {
		MainActivity main = openMain("p1");
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(main.getString(R.string.tab_message), host.getCurrentTabTag());
		for (int name : new int[] { R.string.tab_message, R.string.tab_contacts, R.string.tab_discover, R.string.tab_personal }) {
			assertNotNull(tab(main, name));
		}

		// The first press only warns, so the activity must still be running.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
