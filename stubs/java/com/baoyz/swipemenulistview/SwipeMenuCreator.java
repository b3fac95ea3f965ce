package com.baoyz.swipemenulistview;

/**
 * Stands in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no package
 * registry serves; only what the app calls.
 * Fills the menu of each row (called once for each row view the list makes).
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
