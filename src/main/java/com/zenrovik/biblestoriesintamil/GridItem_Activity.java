package com.zenrovik.biblestoriesintamil;

import android.graphics.Bitmap;

/**
 * One cell of the home grid: a story's picture and title.
 */
public class GridItem_Activity {
	private Bitmap image;
	private String title;

	public GridItem_Activity(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
