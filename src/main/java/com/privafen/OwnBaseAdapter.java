/*
 * Base adapter over a public raw list that subclasses fill. Count and items come straight from
 * that list, and every item id is 0. updateVisibleRows and updateVisibleRow rebind only the rows
 * on screen. They call getView with each existing child view, so a subclass's getView must fill
 * the passed view in place for these refreshes to show.
 */
package com.privafen;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class OwnBaseAdapter extends BaseAdapter{
	public List list;
	/**
	 * Resolved from the runtime class, so each subclass logs under its own name.
	 */
	public String TAG = this.getClass().getCanonicalName();
	@Override
	public int getCount() {
		 return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Subclasses override this; the base version returns the given view untouched.
		 return convertView;
	}
	public void updateVisibleRows(ViewGroup listView)
	  {
	    if (listView != null) {
	      // The cast means the passed group must be a ListView.
	      int visibleFirstPosi=((ListView) listView).getFirstVisiblePosition();
	      int visibleLastPosi=((ListView)listView).getLastVisiblePosition();
	      for (int i = visibleFirstPosi; i <= visibleLastPosi; ++i) {
	    	  // Children are indexed from the first visible row, so position 12 with first visible
	    	  // 10 is child 2.
	    	  View view = listView.getChildAt(i - visibleFirstPosi);	    	  
	        // The returned view is ignored; the refresh depends on getView updating the child it
	        // was given.
	        getView(i, view, listView);
	      }
	    }
	  }
	
	public void updateVisibleRow(ViewGroup listView,int row)
	{
		 if (listView != null) {
		      int visibleFirstPosi=((ListView) listView).getFirstVisiblePosition();
		      int visibleLastPosi=((ListView)listView).getLastVisiblePosition();
		      // Rows off screen are skipped and get bound normally when scrolled into view.
		      if(row>=visibleFirstPosi && row<=visibleLastPosi)
		      {
		    	  View view = listView.getChildAt(row-visibleFirstPosi);	    	  
			        getView(row, view, listView);
		      }
		 }
	}
	
	public void onDraw (Canvas canvas)
	{
		
	}
}
