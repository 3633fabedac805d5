/*
 * Follows the launcher intent to the splash screen and waits for the splash to start the home
 * screen and finish. It then builds the home screen from that intent and prints each story's
 * title.
 */
package com.zenrovik.biblestoriesintamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: the splash, then the home screen with its 16 stories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensSplashThenHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the app's manifest, so the splash must be its launcher
		// entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
		// Right after setup, the splash has started nothing yet.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		// Waits on the wall clock instead of idling the looper, for up to 5000 ms in 50 ms steps,
		// and stops as soon as the splash finishes.
		long deadline = System.currentTimeMillis() + 5000;
		while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListAdapter stories = ((GridView) home.findViewById(R.id.gridview)).getAdapter();
		assertEquals(16, stories.getCount());
		// Titles are printed trimmed and numbered from 1, for a person reading the test output.
		for (int i = 0; i < stories.getCount(); i++) {
			System.out.println("Home screen, story " + (i + 1) + ": "
					+ ((GridItem_Activity) stories.getItem(i)).getTitle().trim());
		}
	}
}
