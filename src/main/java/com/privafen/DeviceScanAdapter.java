/*
 * Adapter that shows the SSID of each ScanResult in the plug_setting_item_layout row. It stores
 * the caller's list by reference, so the activity's adds and clears appear after
 * notifyDataSetChanged.
 */
package com.privafen;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.greenDao.PlugInfo;

import java.util.List;

public class DeviceScanAdapter extends OwnBaseAdapter
{

	private LayoutInflater inflater;
	private viewHolder holder;

	public DeviceScanAdapter(Context context, List<ScanResult> contentList)
	{
		list = contentList;
		inflater = LayoutInflater.from(context);
	}

	public class viewHolder
	{
		public TextView tv_item;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A new holder is made on every call and the row's TextView is looked up each time, since
		// nothing is cached on the view's tag.
		holder = new viewHolder();
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.plug_setting_item_layout, null);
		}
		// The cast requires every list element to be a ScanResult.
		ScanResult scanResult = (ScanResult)list.get(position);

		
				holder.tv_item = (TextView)convertView.findViewById(R.id.plug_setting_tv_item);
				holder.tv_item.setText(scanResult.SSID);


		return convertView;
	}

	public void UpdateView(viewHolder holder, PlugInfo plugInfo)
	{
	}

	public void UpdateView(viewHolder holder)
	{
		
		
	}
}
