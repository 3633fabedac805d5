/*
 * Drives the home screen under Robolectric and checks what a user sees and starts from it. It
 * covers the 16 story cells, the column count and cell height worked out from the grid width, taps
 * that open a story or the About screen, sharing, the quit dialog on back, the store link for
 * rating, and the ad timer. The field initialisers build a fresh MainActivity for each test.
 * Started activities are read back from the shadow, not launched, and tests that need layout or
 * timed work advance the main looper by hand.
 */
package com.zenrovik.biblestoriesintamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String STORE = "play.google.com/store/apps/details?id=com.zenrovik.biblestoriesintamil";

	/**
	 * setup() runs create, start and resume and makes the window visible, so views can be looked
	 * up at once. JUnit makes a new instance, and so a new activity, for each test.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity home = controller.get();
	private GridView grid = home.findViewById(R.id.gridview);

	@Test
	public void gridShowsEachStoryPictureAndTitleInStoryOrder() {
		assertEquals(16, grid.getCount());
		for (int i = 0; i < 16; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView title = cell.findViewById(R.id.item_text);
			// Titles are compared after trimming, so padding in song_heading does not matter.
			assertEquals(SongPlay_Activity.song_heading[i].trim(), title.getText().toString().trim());
		}
		assertTrue(picture(0).sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.a1thecreationofworld)));
		assertTrue(picture(15).sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.a16adamandeve)));
		assertFalse(picture(0).sameAs(picture(15)));
	}

	private Bitmap picture(int position) {
		ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void columnsAndSquareCellsComeFromTheGridWidth() {
		shadowOf(Looper.getMainLooper()).idle();
		int cell = home.getResources().getDimensionPixelSize(R.dimen.photo_size);
		int spacing = home.getResources().getDimensionPixelSize(R.dimen.photo_spacing);
		// For example, a grid 1000 px wide with a 200 px cell and 10 px spacing gives 1000 / 210 =
		// 4 columns.
		int columns = grid.getWidth() / (cell + spacing);
		assertTrue(columns > 0);
		assertEquals(columns, ((GridAdapter_Activity) grid.getAdapter()).getNumColumns());
		// Cells are square to their column: in the same example they are 1000 / 4 - 10 = 240 px
		// high.
		assertEquals(grid.getWidth() / columns - spacing, grid.getChildAt(0).getHeight());
	}

	@Test
	@Config(qualifiers = "w60dp")
	public void gridNarrowerThanOneCellLeavesColumnsUnset() {
		// On a 60dp screen the grid has a width but is expected to be too narrow for one cell plus
		// spacing, so the count keeps its initial 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.getWidth() > 0);
		assertEquals(0, ((GridAdapter_Activity) grid.getAdapter()).getNumColumns());
	}

	@Test
	public void tapOnCellOpensThatStory() {
		// No real view is needed here; position 5 and id 5 go straight to the grid's item-click
		// listener.
		grid.performItemClick(null, 5, 5);
		Intent story = shadowOf(home).getNextStartedActivity();
		assertEquals(SongPlay_Activity.class.getName(), story.getComponent().getClassName());
		assertEquals(5, story.getIntExtra("position", -1));
		// The story screen needs media info for its audio before it is built from the captured
		// intent.
		SongPlayActivityTest.registerStory(5);
		SongPlay_Activity screen = Robolectric.buildActivity(SongPlay_Activity.class, story).setup().get();
		assertEquals(SongPlay_Activity.song_heading[5], ((TextView) screen.findViewById(R.id.text_heading)).getText().toString());
	}

	@Test
	public void aboutIconOpensAboutScreen() {
		home.findViewById(R.id.about_us).performClick();
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(About_Activity.class.getName(), about.getComponent().getClassName());
		About_Activity screen = Robolectric.buildActivity(About_Activity.class, about).setup().get();
		// The first child of the About screen's content is expected to be a TextView holding the
		// app name.
		TextView name = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.app_name), name.getText().toString());
	}

	@Test
	public void shareSendsTheStoreLink() {
		home.findViewById(R.id.shareimg).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the end of the text is checked, so any wording before the link can change.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + STORE));
	}

	@Test
	public void backAsksBeforeQuittingAndOtherKeysGoOn() {
		// A key other than back returns false, which leaves it to the system, and it must show no
		// dialog.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog dialog = back();
		assertEquals("Are You Sure You Want To Quit?", shadowOf(dialog).getMessage().toString());
		assertEquals(home.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateAppOpensTheStoreAppElseTheWebPage() {
		// With activity checking on, startActivity fails for any intent that nothing resolves, so
		// each handle call decides which store target exists.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		handle("http://" + STORE);
		// The negative button is the rating action; while only the web page resolves, it opens the
		// http link.
		click(back(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://" + STORE, shadowOf(home).getNextStartedActivity().getDataString());
		// Once the market URI also resolves, the rating action picks it over the web page.
		handle("market://details?id=com.zenrovik.biblestoriesintamil");
		click(back(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.zenrovik.biblestoriesintamil", shadowOf(home).getNextStartedActivity().getDataString());
	}

	private void handle(String uri) {
		// Registers a made-up activity for ACTION_VIEW on this uri, so the package manager reports
		// a handler for it.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.View";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button handlers run through the main looper, so the looper is idled before their
		// effect is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog back() {
		// The back key goes through dispatchKeyEvent, the same path as a real key press, and the
		// quit dialog must then be showing.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void adsLoadAndInterstitialShowsEveryTenMinutesUntilDestroyed() {
		assertEquals(1, SongPlayActivityTest.adLogs("banner requested"));
		assertEquals(1, SongPlayActivityTest.adLogs("interstitial interstitial-ad-unit loaded"));
		// Ten minutes of looper time pass with no user action, and the first interstitial appears
		// only after them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(1, SongPlayActivityTest.adLogs("interstitial interstitial-ad-unit shown"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(2, SongPlayActivityTest.adLogs("interstitial interstitial-ad-unit shown"));
		controller.pause().stop().destroy();
		// After destroy, a further ten minutes add no show, so the repeating task goes away with
		// the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(2, SongPlayActivityTest.adLogs("interstitial interstitial-ad-unit shown"));
	}
}
