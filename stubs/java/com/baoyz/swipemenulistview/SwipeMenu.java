package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no package
 * registry serves; only what the app calls.
 * The items of one row's menu, in the order they were added (the index the listener gets).
 */
public class SwipeMenu {
	final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}
