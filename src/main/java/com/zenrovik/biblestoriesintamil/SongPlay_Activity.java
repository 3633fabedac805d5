/*
 * Plays one story chosen by the "position" extra, which selects the title, the text and the raw
 * audio from three parallel static arrays. The player is prepared in onCreate but starts only when
 * the play button is tapped. Each tap toggles play and pause and restarts a one-second chain that
 * moves the seek bar and the elapsed time. Touching the seek bar while playing seeks in proportion
 * to its progress. Interstitial attempts are posted two seconds after a story ends and six minutes
 * after each pause of the screen, and onDestroy releases the player and removes the pending posts.
 */
package com.zenrovik.biblestoriesintamil;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SongPlay_Activity extends Activity {
	TextView txttitle;
	TextView txtsong;
	TextView txtstarttime;
	TextView txtendtime;
	ImageView imgplay;
	ImageView imgdownload;
	ImageView imgabout;
	ImageView imghome;
	SeekBar seekbar;
	/**
	 * Holds the latest progress callback so that a new tap and onDestroy can remove the pending
	 * one. It stays null until a tap starts playback.
	 */
	Runnable progressUpdate;

	int position;

	private MediaPlayer mediaPlayer;

	/**
	 * Set from getDuration on each tap of the play button and zero before the first tap. The
	 * progress math divides by it and the seek math scales it.
	 */
	private int mediaFileLengthInMilliseconds;

	private final Handler handler = new Handler();
	private com.google.android.gms.ads.AdView mAdView;

	private Handler h = new Handler();
	private InterstitialAd mInterstitial;
	// Shows the interstitial when loaded and reschedules itself every 10 minutes
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}

			h.postDelayed(myRunnable, 600000);

		}

	};

	/**
	 * The three arrays are parallel, each with sixteen entries in the order of MainActivity's
	 * grid, and are indexed only by position.
	 */
	public static String[] song_heading = { "The Creation of World",
			"Wedding At Cana ", "The Revelation   ", "The Resurrection  ",
			"The Crucifixion   ", "The Birth of Jesus   ", "The Ascension ",
			"Ruth And Naomi  ", "Alleluia   ", "Piranthar  ",
			"Narpathu Naal   ", "Lazarus  ", "Joseph And His Brothers  ",
			"Esther  ", "David  ", "Adam And Eve  " };
	public static String[] song_lyrics = { "The Creation of World",
			"Wedding At Cana  ", "The Revelation  ", "The Resurrection  ",
			"The Crucifixion  ", "The Birth of Jesus    ", " The Ascension ",
			"Ruth And Naomi  ", "Alleluia  ", "Piranthar  ",
			"Narpathu Naal  ", "Lazarus ", "Joseph And His Brothers ",
			"Esther   ", "David  ", "Adam And Eve s " };

	public static int[] song_playlist = { R.raw.a1thecreationofworld,
			R.raw.a2weddingatcana, R.raw.a3therevelation,
			R.raw.a4theresurrection, R.raw.a5thecrucifixion,
			R.raw.a6thebirthofjesus, R.raw.a7theascension,
			R.raw.a8ruthandnaomi, R.raw.a9alleluia, R.raw.a10piranthar,
			R.raw.a11narpathunaal, R.raw.a12lazarus,
			R.raw.a13josephandhisbrothers, R.raw.a14esther, R.raw.a15david,
			R.raw.a16adamandeve };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songplay_activity);
		mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_publisher_interstitial_id));

		mInterstitial.loadAd(new AdRequest.Builder().build());

		txttitle = (TextView) findViewById(R.id.text_heading);
		txtsong = (TextView) findViewById(R.id.text_songyrics);
		txtstarttime = (TextView) findViewById(R.id.xstarttimer);
		txtendtime = (TextView) findViewById(R.id.xendtimer);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);

		imgplay = (ImageView) findViewById(R.id.imgbtnplypause);
		imgabout = (ImageView) findViewById(R.id.about_uspla);
		imghome = (ImageView) findViewById(R.id.ximgvwHome);

		Intent i = getIntent();
		// Expects the extras bundle to hold a position from 0 to 15, and a value outside that
		// range makes the array lookups below throw. If the key is absent, getInt returns 0 and
		// the first story is used.
		position = i.getExtras().getInt("position");
		txttitle.setText(song_heading[position]);
		// Calling fromHtml and then toString keeps only the text, so any markup in a lyrics entry
		// is dropped rather than styled.
		String formattedString = Html.fromHtml(song_lyrics[position]).toString();
		txtsong.setText(formattedString);

		// MediaPlayer.create returns a prepared player, so start can later be called directly.
		// play only installs the button listener and starts nothing itself.
		mediaPlayer = MediaPlayer.create(this, song_playlist[position]);
		play();

		imgabout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intentabo = new Intent(getApplicationContext(),
						About_Activity.class);
				startActivity(intentabo);
			}
		});
		imghome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		// Seek to the touched position while playing; the seek bar runs from 0 to 100
		seekbar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Playing requires an earlier tap, so by this point the length has already been
				// read.
				if (mediaPlayer.isPlaying()) {
					SeekBar sb = (SeekBar) v;
					// Example: a 185000 ms file gives 1850 ms per step, so progress 40 seeks to
					// 74000 ms.
					int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
							* sb.getProgress();
					mediaPlayer.seekTo(playPositionInMillisecconds);
				}
				// Returning false lets the SeekBar still handle the touch and move its thumb.
				return false;
			}

		});

		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// The buffering percent uses the same 0 to 100 scale, so it is shown directly as
				// secondary progress.
				seekbar.setSecondaryProgress(percent);
			}

		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				imgplay.setImageResource(R.drawable.play_btn);
				// When a story ends, the interstitial is tried two seconds later. myRunnable then
				// keeps reposting itself every ten minutes.
				h.postDelayed(myRunnable, 2000);
			}
		});

	}

	public void play() {
		imgplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
				// Example: 185000 ms gives 3 minutes and 5 seconds, shown as "03.05". The minutes
				// are padded to two digits like the seconds.
				int seconds = (mediaFileLengthInMilliseconds / 1000) % 60;
				int minutes = (mediaFileLengthInMilliseconds / 60000) % 60;
				String time = pad(minutes) + "." + pad(seconds);
				txtendtime.setText(time);
				// One tap starts or pauses depending on the current state, and the icon then shows
				// the next action.
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					imgplay.setImageResource(R.drawable.pause_btn);
					txtstarttime.clearAnimation();
				} else {
					mediaPlayer.pause();
					// Blink the elapsed time while paused
					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(100);
					anim.setStartOffset(20);
					anim.setRepeatCount(Animation.INFINITE);
					txtstarttime.startAnimation(anim);
					imgplay.setImageResource(R.drawable.play_btn);
				}
				// Called on both branches. While playing, it starts a fresh update chain. While
				// paused, it only sets the bar once, and the pending chain stops on its next run.
				primarySeekBarProgressUpdater();
			}
		});
	}

	private void primarySeekBarProgressUpdater() {
		// Float division keeps the fraction. For example, 74000 of 185000 ms gives 0.4, so the
		// progress is 40.
		seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
		if (mediaPlayer.isPlaying()) {
			// Each run calls this method again, which posts a new runnable one second later, until
			// playback stops. A tap removes the one still pending, so only one chain runs and
			// progressUpdate holds it for onDestroy.
			handler.removeCallbacks(progressUpdate);
			progressUpdate = new Runnable() {
				public void run() {
					// Rescheduling happens first, and then the elapsed time is shown in the same
					// minutes.seconds form as the total length.
					primarySeekBarProgressUpdater();
					int elapsed = mediaPlayer.getCurrentPosition();
					int elapsedSeconds = (elapsed / 1000) % 60;
					int elapsedMinutes = (elapsed / 60000) % 60;
					String timeElapsed = pad(elapsedMinutes) + "."
							+ pad(elapsedSeconds);
					txtstarttime.setText(timeElapsed);
				}
			};
			handler.postDelayed(progressUpdate, 1000);
		}
	}

	private String pad(int value) {
		// Adds a leading zero below ten, so 5 becomes "05" and 12 stays "12".
		return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause posts another six-minute show attempt without removing earlier ones, and
		// removeCallbacks in onDestroy drops all of them.
		h.postDelayed(myRunnable, 360000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released and set to null. The pending progress update is then removed so
		// it cannot run against it, and the ad cycle so it cannot show from this screen.
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		handler.removeCallbacks(progressUpdate);
		h.removeCallbacks(myRunnable);
	}
}
