/*
 * Shows the about screen from its layout with no title bar; the title feature is requested before
 * setContentView.
 */
package com.zenrovik.biblestoriesintamil;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class About_Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
	}
}
