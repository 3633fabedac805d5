/*
 * Builds the story grid that starts the app. Sixteen bitmaps and titles are loaded into a list and
 * shown through GridAdapter_Activity. A tap opens SongPlay_Activity with the tapped index as the
 * "position" extra. Once the grid is measured, a layout listener sets its column count and item
 * height from the photo size and spacing dimensions. A banner ad loads at start, and a handler
 * tries the interstitial on a ten minute cycle; back is caught to ask before quitting.
 */
package com.zenrovik.biblestoriesintamil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends Activity {
	/**
	 * Holds the grid entries in display order. Index i here must match index i of
	 * SongPlay_Activity's heading, lyrics and audio arrays, because only the index is passed on.
	 */
	ArrayList<GridItem_Activity> gridArray = new ArrayList<GridItem_Activity>();
	GridView gridlsv;
	GridAdapter_Activity adapter;
	ImageView imgabout;
	ImageView imgshare;

	/**
	 * Pixel sizes read from dimension resources in onCreate, before the layout listener can first
	 * use them.
	 */
	private int mPhotoSize, mPhotoSpacing;
	Timer t = new Timer();
	private InterstitialAd mInterstitial;
	private Handler h = new Handler();
	private com.google.android.gms.ads.AdView mAdView;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen_activity);

		mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_publisher_interstitial_id));

		// The interstitial is requested once here. The first show attempt comes ten minutes after
		// onCreate, and if the ad has not loaded by then, that turn is skipped.
		mInterstitial.loadAd(new AdRequest.Builder().build());
		h.postDelayed(myRunnable, 600000);

		// Decoded in the same order as the titles below and as the raw audio in SongPlay_Activity,
		// so adding or reordering a story means changing all three together.
		Bitmap Icon1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a1thecreationofworld);
		Bitmap Icon2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a2weddingatcana);
		Bitmap Icon3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a3therevelation);
		Bitmap Icon4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a4theresurrection);
		Bitmap Icon5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a5thecrucifixion);
		Bitmap Icon6 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a6thebirthofjesus);
		Bitmap Icon7 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a7theascension);
		Bitmap Icon8 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a8ruthandnaomi);
		Bitmap Icon9 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a9alleluia);
		Bitmap Icon10 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a10piranthar);
		Bitmap Icon11 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a11narpathunaal);
		Bitmap Icon12 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a12lazarus);
		Bitmap Icon13 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a13josephandhisbrothers);
		Bitmap Icon14 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a14esther);
		Bitmap Icon15 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a15david);
		Bitmap Icon16 = BitmapFactory.decodeResource(getResources(),
				R.drawable.a16adamandeve);

		gridArray.add(new GridItem_Activity(Icon1, "The Creation of World "));
		gridArray.add(new GridItem_Activity(Icon2, "Wedding At Cana  "));
		gridArray.add(new GridItem_Activity(Icon3, "The Revelation  "));
		gridArray.add(new GridItem_Activity(Icon4, "The Resurrection  "));
		gridArray.add(new GridItem_Activity(Icon5, "The Crucifixion  "));
		gridArray.add(new GridItem_Activity(Icon6, "The Birth of Jesus    "));
		gridArray.add(new GridItem_Activity(Icon7, "The Ascension "));
		gridArray.add(new GridItem_Activity(Icon8, "Ruth And Naomi  "));
		gridArray.add(new GridItem_Activity(Icon9, "Alleluia  "));
		gridArray.add(new GridItem_Activity(Icon10, "Piranthar   "));
		gridArray.add(new GridItem_Activity(Icon11, "Narpathu Naal  "));
		gridArray.add(new GridItem_Activity(Icon12, "Lazarus  "));
		gridArray
				.add(new GridItem_Activity(Icon13, "Joseph And His Brothers  "));
		gridArray.add(new GridItem_Activity(Icon14, "Esther   "));
		gridArray.add(new GridItem_Activity(Icon15, "David  "));
		gridArray.add(new GridItem_Activity(Icon16, "Adam And Eve  "));

		gridlsv = (GridView) findViewById(R.id.gridview);
		imgabout = (ImageView) findViewById(R.id.about_us);
		imgshare = (ImageView) findViewById(R.id.shareimg);

		adapter = new GridAdapter_Activity(this, R.layout.gridphoto_item,
				gridArray);
		gridlsv.setAdapter(adapter);

		mPhotoSize = getResources().getDimensionPixelSize(R.dimen.photo_size);
		mPhotoSpacing = getResources().getDimensionPixelSize(
				R.dimen.photo_spacing);
		// Work out the column count and square item size once the grid has been measured
		gridlsv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener stays registered and fires on every layout pass. Sizing
						// runs only while the adapter reports zero columns, and once a count is
						// stored, later passes skip it.
						if (adapter.getNumColumns() == 0) {
							// Integer division truncates before Math.floor sees the value. For
							// example, a 1080 px grid with 300 px photos and 10 px spacing gives
							// 1080 / 310 = 3 columns.
							final int numColumns = (int) Math.floor(gridlsv
									.getWidth()
									/ (mPhotoSize + mPhotoSpacing));
							// Zero columns means the grid is not yet measured or is narrower than
							// one photo plus spacing. Nothing is set, so a later layout pass tries
							// again.
							if (numColumns > 0) {
								// Continuing the example, 1080 / 3 - 10 gives an item height of
								// 350 px, which is one column width minus the spacing.
								final int columnWidth = (gridlsv.getWidth() / numColumns)
										- mPhotoSpacing;
								adapter.setNumColumns(numColumns);
								adapter.setItemHeight(columnWidth);
							}
						}
					}
				});

		gridlsv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intentplay = new Intent(getApplicationContext(),
						SongPlay_Activity.class);
				// SongPlay_Activity reads this key with getInt and uses the value as an index into
				// its sixteen-entry arrays, so it must stay within 0 to 15.
				intentplay.putExtra("position", position);
				Log.e("position", "" + position);
				startActivity(intentplay);

			}
		});

		imgabout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentabout = new Intent(getApplicationContext(),
						About_Activity.class);
				startActivity(intentabout);
			}
		});
		imgshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text ends with a store link built from this app's package name, so
				// the link follows the installed package.
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"I Would Like to Share With You.You Can Download This Application from PlayStore \n https://play.google.com/store/apps/details?id="
										+ getPackageName());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed and never passed to super, so the activity closes only through the
		// dialog's Yes button. Choosing Rate App or dismissing the dialog leaves it open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setIcon(R.drawable.app_icon);
			alert.setMessage("Are You Sure You Want To Quit?");

			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							t.cancel();
							finish();
						}
					});
			alert.setNegativeButton("Rate App",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							String packageName = getPackageName();

							try {
								// The market scheme needs a store app to handle it. Without one,
								// startActivity throws ActivityNotFoundException, which is caught
								// below.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ packageName)));
							} catch (ActivityNotFoundException anfe) {
								// No store app installed, fall back to the web page
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ packageName)));
							}
						}
					});
			alert.show();

			handled = true;
		} else {
			// Every other key keeps the platform's default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ad cycle so it cannot show from this screen
		h.removeCallbacks(myRunnable);
	}
}
