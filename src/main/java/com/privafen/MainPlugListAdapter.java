/*
 * Draws one row per PlugInfo in a list of plugs. getView inflates or reuses the row view, looks
 * its child views up into a fresh holder, and sizes them with the one-argument UpdateView. It then
 * fills text and images with the two-argument UpdateView and sets the row's button from the
 * connect and isupdate values. That row button is clickable only while the plug is connected and
 * not updating. A click reports the row position to the Click_CallBack and starts the busy
 * animation on that row.
 */
package com.privafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greenDao.PlugInfo;

import java.util.List;

public class MainPlugListAdapter extends OwnBaseAdapter{
	

	/**
	 * Replaced on every getView call, so it only refers to the row bound most recently.
	 */
	private viewHolder holder;
	private LayoutInflater inflater;	
	private Click_CallBack mCallback;
	/**
	 * Kept so click listeners can load the busy animation after getView has returned.
	 */
	public Context parent_content;
	public MainPlugListAdapter(Context c,List<PlugInfo> lst,Click_CallBack call_back) {		
		parent_content=c;
		// Stored in the inherited list field, which getCount and getItem read.
		list = lst;
		inflater = LayoutInflater.from(c);
		mCallback=call_back;
	}
	/**
	 * Receives the adapter position of the row whose button was tapped.
	 */
	public interface Click_CallBack
	{
		public void click(int position);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call and is not attached to the view, so all the
		// findViewById lookups below run again even for a recycled row.
		holder = new viewHolder();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.pluglist_item_layout, null);
		}
		holder.img_devtype = (ImageView) convertView.findViewById(R.id.pluglist_item_imgdevtype);
		holder.img_devbg   = (ImageView) convertView.findViewById(R.id.pluglist_item_imgdevicebg);
		holder.img_contrlbtn = (ImageView) convertView.findViewById(R.id.pluglist_item_img_button);
		holder.img_state = (ImageView) convertView.findViewById(R.id.pluglist_item_img_wifistatus);
		holder.tv_remarks = (TextView) convertView.findViewById(R.id.pluglist_item_tv_plugmask);
		holder.tv_sn      = (TextView) convertView.findViewById(R.id.pluglist_item_tv_sn);
		holder.relativeLayout_dev = (RelativeLayout) convertView.findViewById(R.id.pluglist_item_rldevicetype);
		holder.tv_state    = (TextView) convertView.findViewById(R.id.pluglist_item_tv_wifistatus);		
		holder.img_busy   = (ImageView) convertView.findViewById(R.id.pluglist_item_img_busy);
		// A recycled row may still be spinning from an earlier click, so the animation is cleared
		// and the image hidden before binding.
		holder.img_busy.clearAnimation();
		holder.img_busy.setVisibility(View.INVISIBLE);
		holder.tv_updatestatus = (TextView) convertView.findViewById(R.id.pluglist_item_tv_updatestatus);
		holder.rl_button = (RelativeLayout) convertView.findViewById(R.id.pluglist_item_rlbutton);
		
		// Sizes are applied first, then content, so every row gets the same geometry whatever its
		// data.
		UpdateView(holder);
		// The cast is needed because the inherited list is a raw List.
		PlugInfo plugInfo =(PlugInfo) list.get(position);
		UpdateView(holder,plugInfo);
		// Connect "0" is the disconnected state, the same value that selects the wifi_off image in
		// UpdateView.
		if(plugInfo.getConnect().equals("0"))
		{
			holder.tv_updatestatus.setVisibility(View.INVISIBLE);
			holder.rl_button.setClickable(false);
		}
		else if(plugInfo.getIsupdate()==false)
		{
			holder.rl_button.setClickable(true);
			// the row's own holder, since the field is replaced on every getView
			final viewHolder rowHolder = holder;
			holder.rl_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The callback runs before the animation starts, and a null callback only
					// skips the notification.
					if(mCallback!=null)mCallback.click(position);  
					Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(parent_content,
							R.anim.loading_animation);
					rowHolder.img_busy.startAnimation(hyperspaceJumpAnimation);					
				}
			});
			holder.tv_updatestatus.setVisibility(View.INVISIBLE);
		}
		else {			
			holder.rl_button.setClickable(false);
			holder.tv_updatestatus.setVisibility(View.VISIBLE);
			holder.tv_updatestatus.setText(plugInfo.getUpdateprogress()+"%");
		}		
		return convertView;
	}
	
	/**
	 * Sets the type image from holenum: "2" and "3" get their own title images, "0" gets
	 * plugtitle_none, and both of these cases keep the normal background. Any other value gets
	 * plugtitle_none plus the error background.
	 */
	public void UpdateView(viewHolder holder,PlugInfo plugInfo) {
		// With a null plugInfo the row keeps whatever a previous binding left in it.
		if (plugInfo != null) {
			holder.tv_remarks.setText(plugInfo.getRemarks());
			holder.tv_sn.setText("SN:" + plugInfo.getSn());
			if (plugInfo.getHolenum().equals("2")) {
				holder.img_devtype
						.setImageResource(R.drawable.plugtitle_2);
				holder.img_devbg.setImageResource(R.drawable.plugback);
			} else if (plugInfo.getHolenum().equals("3")) {
				holder.img_devtype
						.setImageResource(R.drawable.plugtitle_3);
				holder.img_devbg.setImageResource(R.drawable.plugback);
			} else if (plugInfo.getHolenum().equals("0")) {
				holder.img_devtype
						.setImageResource(R.drawable.plugtitle_none);
				holder.img_devbg.setImageResource(R.drawable.plugback);
			} else {
				holder.img_devtype
						.setImageResource(R.drawable.plugtitle_none);
				holder.img_devbg.setImageResource(R.drawable.plugback_error);
			}
			// Runs after the holenum branch, so a disconnected plug always shows the disconnect
			// background, even when holenum chose the error one.
			if (plugInfo.getConnect().equals("0")) {				
				holder.img_devbg.setImageResource(R.drawable.plugback_disconnect);
				holder.img_state.setImageResource(R.drawable.wifi_off);
				holder.tv_state.setText("离线");
			} else {				
				holder.img_state.setImageResource(R.drawable.wifi_on);
				holder.tv_state.setText("在线");
			}

			// The control image shows open only when connected and switchstatus is "1"; a
			// disconnected plug shows close whatever its switch state.
			if (plugInfo.getConnect().equals("0")) {				
				holder.img_contrlbtn
						.setImageResource(R.drawable.close);
			} else if (plugInfo.getSwitchstatus().equals("1")) {				
				holder.img_contrlbtn
						.setImageResource(R.drawable.open);
			} else {				
				holder.img_contrlbtn
						.setImageResource(R.drawable.close);
			}
		}
	}
	/**
	 * Applies the fixed rectangles in Constant to six of the row's views; the text views and
	 * rl_button keep their layout sizes.
	 */
	public void UpdateView(viewHolder holder)
	{		
		Constant.changeViewRect(holder.relativeLayout_dev, Constant.pluglist_item_rlayoutdev_rect);
		Constant.changeViewRect(holder.img_devtype, Constant.pluglist_item_imgdevtype_rect);
		Constant.changeViewRect(holder.img_devbg, Constant.pluglist_item_imgdevbg_rect);
		Constant.changeViewRect(holder.img_contrlbtn, Constant.pluglist_item_imgbutton_rect);
		Constant.changeViewRect(holder.img_state, Constant.pluglist_item_imgdevstatus_rect);		
		Constant.changeViewRect(holder.img_busy, Constant.pluglist_item_imgbusy_rect);
	}
	
	/**
	 * Inner class whose fields hold the child views found for one row.
	 */
	public class viewHolder {
		public ImageView img_devtype;
		public ImageView img_contrlbtn;
		public ImageView img_state;
		public RelativeLayout relativeLayout_dev;
		public TextView tv_remarks;
		public TextView tv_sn;
		public TextView tv_state;
		public ImageView img_busy;
		public ImageView img_devbg;	
		public TextView tv_updatestatus;
		public RelativeLayout rl_button;
	}

}
