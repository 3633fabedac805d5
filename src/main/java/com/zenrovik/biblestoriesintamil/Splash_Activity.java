package com.zenrovik.biblestoriesintamil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// Wait about two seconds, then open the main screen
		Thread splashThread = new Thread() {
			public void run() {
				try {

					int Time = 0;
					while (Time < 2000) {
						sleep(100);
						Time = Time + 100;
					}

				} catch (InterruptedException e) {

				} finally {
					// Runs even if interrupted, but not once back has closed the splash. finish()
					// keeps the splash out of the back stack.
					if (!isFinishing()) {
						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(i);
						finish();
					}
				}
			}
		};
		splashThread.start();
	}
}
