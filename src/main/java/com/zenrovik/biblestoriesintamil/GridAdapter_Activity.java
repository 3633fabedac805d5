/*
 * Turns GridItem_Activity entries into home-grid cells. getView reuses or inflates a cell, sets
 * its height once one is known, then copies the item's bitmap and title into it. The column count
 * and cell height are set from outside the adapter, and only a change of height rebinds the cells.
 */
package com.zenrovik.biblestoriesintamil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills the home grid's cells from layoutResourceId, each with its item's picture and title. The
 * column count stays 0 until MainActivity has worked it out; the cells are then as high as set.
 */
public class GridAdapter_Activity extends ArrayAdapter<GridItem_Activity> {
	private int layoutResourceId;
	/**
	 * Only getNumColumns reads this field; getView never does.
	 */
	private int mNumColumns = 0;
	/**
	 * 0 means no height is set, so getView keeps the inflated layout's own size.
	 */
	private int mItemHeight = 0;

	public GridAdapter_Activity(Context context, int layoutResourceId,
			ArrayList<GridItem_Activity> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public void setItemHeight(int height) {
		// A repeated call with the same height causes no rebind; a new height refreshes the
		// visible cells through getView.
		if (height != mItemHeight) {
			mItemHeight = height;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the grid adds the cell itself; parent only supplies
			// the layout params.
			convertView = LayoutInflater.from(getContext()).inflate(
					layoutResourceId, parent, false);
		}
		if (mItemHeight > 0) {
			// This runs on every bind, so recycled cells also get a height that was set after they
			// were inflated.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
		}
		GridItem_Activity item = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image))
				.setImageBitmap(item.getImage());
		((TextView) convertView.findViewById(R.id.item_text)).setText(item
				.getTitle());
		return convertView;
	}
}
