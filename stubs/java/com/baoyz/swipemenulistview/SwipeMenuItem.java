package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stands in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no package
 * registry serves; only what the app calls.
 * One menu item: background, width in pixels and icon.
 */
public class SwipeMenuItem {
	Drawable mBackground;
	int mWidth;
	int mIcon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int resId) {
		mIcon = resId;
	}
}
