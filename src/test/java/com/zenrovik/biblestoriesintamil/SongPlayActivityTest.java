/*
 * Drives the story screen for story 3 under Robolectric. It covers the title, text and audio
 * length, the play/pause button with its timer and progress bar, seeking, the end of playback,
 * navigation and the ad timer. ShadowMediaPlayer supplies the audio at the fixed length that
 * registerStory gives it. Time moves only when a test idles the main looper, so every timer value
 * follows from the seconds idled.
 */
package com.zenrovik.biblestoriesintamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongPlayActivityTest {
	/** The host's set-up: each story's audio is 185000 ms long (3 minutes 5 seconds). */
	static void registerStory(int position) {
		// The data source is the story's playlist entry as an android.resource URI. MediaInfo
		// takes the duration and a 0 ms prepare delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zenrovik.biblestoriesintamil/"
				+ SongPlay_Activity.song_playlist[position]), new ShadowMediaPlayer.MediaInfo(185000, 0));
	}

	static long adLogs(String message) {
		// Counts only messages under the Ads tag that match exactly.
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals(message)).count();
	}

	private ActivityController<SongPlay_Activity> open(int position) {
		registerStory(position);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongPlay_Activity.class);
		return Robolectric.buildActivity(SongPlay_Activity.class, intent.putExtra("position", position)).setup();
	}

	private ActivityController<SongPlay_Activity> controller = open(3);
	private SongPlay_Activity screen = controller.get();

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int icon() {
		// The play/pause state is read from the resource that the button's drawable was made from.
		return shadowOf(((ImageView) screen.findViewById(R.id.imgbtnplypause)).getDrawable()).getCreatedFromResId();
	}

	private void tap() {
		screen.findViewById(R.id.imgbtnplypause).performClick();
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void showsStoryTitleTextAndAudio() {
		assertEquals(SongPlay_Activity.song_heading[3], text(R.id.text_heading));
		assertEquals(SongPlay_Activity.song_lyrics[3].trim(), text(R.id.text_songyrics).trim());
		tap();
		// 185000 ms is 185 s, which shows as minutes and seconds: 03.05.
		assertEquals("03.05", text(R.id.xendtimer));
	}

	@Test
	public void playShowsTimesAndProgressThenPausesAndPlaysOn() {
		tap();
		assertEquals(R.drawable.pause_btn, icon());
		idle(5);
		assertEquals("00.05", text(R.id.xstarttimer));
		idle(7);
		assertEquals("00.12", text(R.id.xstarttimer));
		// Progress is a percentage of the length: 12000 * 100 / 185000 is 6 in integer division.
		assertEquals(12000 * 100 / 185000, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());

		tap();
		assertEquals(R.drawable.play_btn, icon());
		// While paused, the elapsed time carries an animation and does not move; resuming clears
		// the animation and time goes on from 00.12.
		assertNotNull(screen.findViewById(R.id.xstarttimer).getAnimation());
		idle(3);
		assertEquals("00.12", text(R.id.xstarttimer));

		tap();
		assertEquals(R.drawable.pause_btn, icon());
		assertNull(screen.findViewById(R.id.xstarttimer).getAnimation());
		idle(1);
		assertEquals("00.13", text(R.id.xstarttimer));
	}

	@Test
	public void seekBarSeeksOnlyWhilePlaying() {
		SeekBar bar = screen.findViewById(R.id.seekBar1);
		bar.setProgress(40);
		touch(bar);
		tap();
		idle(1);
		// The touch before playing seeks nothing: after play and one second, 1000 * 100 / 185000
		// puts the bar back to 0.
		assertEquals(0, bar.getProgress());
		bar.setProgress(40);
		touch(bar);
		idle(1);
		assertEquals(40, bar.getProgress());
		// While playing, the touch seeks to 40 %, which is 74000 ms or 01.14, and one second later
		// 01.15. The prefix check allows for rounding.
		assertTrue(text(R.id.xstarttimer).startsWith("01.1"));
	}

	private void touch(SeekBar bar) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
	}

	@Test
	public void endOfStoryShowsPlayIconAndThenTheInterstitial() {
		tap();
		idle(185);
		// At 185 s the audio has ended and the icon shows play again; the interstitial follows two
		// seconds later.
		assertEquals(R.drawable.play_btn, icon());
		assertEquals(0, adLogs("interstitial interstitial-ad-unit shown"));
		idle(2);
		assertEquals(1, adLogs("interstitial interstitial-ad-unit shown"));
	}

	@Test
	public void aboutOpensAboutScreenAndHomeGoesBack() {
		screen.findViewById(R.id.about_uspla).performClick();
		assertEquals(About_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ximgvwHome).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingWhilePlayingRemovesThePendingProgressUpdate() {
		tap();
		tap();
		tap();
		// Three taps leave the audio playing with an update pending; after destroy, two idle
		// seconds must not move the timer from 00.00.
		controller.pause().stop().destroy();
		idle(2);
		assertEquals("00.00", text(R.id.xstarttimer));
	}

	@Test
	public void adsLoadAndInterstitialShowsAfterPauseThenEveryTenMinutesUntilDestroyed() {
		assertEquals(1, adLogs("banner requested"));
		assertEquals(1, adLogs("interstitial interstitial-ad-unit loaded"));
		controller.pause();
		// The first interstitial comes exactly 360 s after the pause, then every 600 s, and none
		// comes after destroy.
		idle(359);
		assertEquals(0, adLogs("interstitial interstitial-ad-unit shown"));
		idle(1);
		assertEquals(1, adLogs("interstitial interstitial-ad-unit shown"));
		idle(600);
		assertEquals(2, adLogs("interstitial interstitial-ad-unit shown"));
		controller.stop().destroy();
		idle(600);
		assertEquals(2, adLogs("interstitial interstitial-ad-unit shown"));
	}
}
