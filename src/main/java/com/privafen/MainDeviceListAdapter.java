/*
 * Turns a list of "kind:count" strings into the device-kind rows of MainDeviceListActivity. The
 * adapter keeps the caller's list itself, so the activity's edits show after notifyDataSetChanged.
 * getView inflates a row only when no recycled view is passed. It then looks up the row's children
 * into a viewHolder, resizes them with Constant rects, and sets the kind icon, label and count
 * from the row's entry.
 */
package com.privafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainDeviceListAdapter extends OwnBaseAdapter
{
	public int index = -1;
	
	private LayoutInflater inflater;
	private viewHolder holder;
	
	/**
	 * list = lst stores the caller's list object, not a copy.
	 */
	public MainDeviceListAdapter(Context c,List<String> lst)
	{
		list = lst;
		inflater = LayoutInflater.from(c);
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder is rebuilt on every call, and its views are looked up from convertView
		// whether that view was recycled or just inflated.
		holder = new viewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.maindevicelist_layout, null);
		}
		
		holder.rl_view = (RelativeLayout)convertView.findViewById(R.id.maindevicelist_relativelayout_view);
		
		holder.tv_deviceType = (TextView)convertView.findViewById(R.id.maindevicelist_tv_devicetype);
		holder.tv_deviceCnt = (TextView)convertView.findViewById(R.id.maindevicelist_tv_devicecnt);
		
		holder.img_devicecontrlbtn = (ImageView)convertView.findViewById(R.id.maindevicelist_img_contrlbtn);
		holder.img_devicestatus = (ImageView)convertView.findViewById(R.id.maindevicelist_img_devstatus);
		holder.img_devicetype = (ImageView)convertView.findViewById(R.id.maindevicelist_img_devicehead);
		
		resetView(holder);
		resetViewTitle(holder,(String)list.get(position));
		
		return convertView;
	}
	
	/**
	 * Splits the entry at the colon. For example, "mirror_num:2" sets the label 智能镜子 and the count
	 * text 已注册2个设备. An entry of any other kind leaves whatever text the recycled row already had.
	 */
	public void resetViewTitle(viewHolder holder,String Dat)
	{
		String[] dat_tmp = Dat.split(":");
		if( dat_tmp.length > 0 )
		{
			if( dat_tmp[0].equals("plug_num"))
			{
				holder.img_devicetype.setImageResource(R.drawable.plug);
				holder.tv_deviceType.setText("智能插座");
				holder.tv_deviceCnt.setText("已注册"+dat_tmp[1]+"个设备");
			}
			else if( dat_tmp[0].equals("mirror_num"))
			{
				holder.img_devicetype.setImageResource(R.drawable.plug);
				holder.tv_deviceType.setText("智能镜子");
				holder.tv_deviceCnt.setText("已注册"+dat_tmp[1]+"个设备");
			}
			else if( dat_tmp[0].equals("light_num"))
			{
				holder.img_devicetype.setImageResource(R.drawable.plug);
				holder.tv_deviceType.setText("智能灯泡");
				holder.tv_deviceCnt.setText("已注册"+dat_tmp[1]+"个设备");
			}
		}
	}
	
	/**
	 * Applies the fixed Constant rects to the row container and its three images each time a row
	 * is bound.
	 */
	public void resetView(viewHolder holder)
	{
		Constant.changeViewRect(holder.rl_view, Constant.main_devicelist_rlview_rect);
		Constant.changeViewRect(holder.img_devicetype, Constant.main_devicelist_imgdevicetype_rect);
		Constant.changeViewRect(holder.img_devicestatus, Constant.main_devicelist_imgdevicestatus_rect);
		Constant.changeViewRect(holder.img_devicecontrlbtn, Constant.main_devicelist_imgdevicecontrlbtn_rect);
	}
	
	/**
	 * Holds the child views of one row, filled in by getView.
	 */
	public class viewHolder
	{
		public RelativeLayout rl_view;
		
		public TextView tv_deviceType; //表示设备的种类
		public TextView tv_deviceCnt; //表示设备的个数
		
		public ImageView img_devicetype; //显示设备种类图片
		public ImageView img_devicestatus; //设备状态图标
		public ImageView img_devicecontrlbtn; //设备控制按钮
	}
}
