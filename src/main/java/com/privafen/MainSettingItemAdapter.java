/*
 * Draws settings rows from strings of the form "title:content". getView looks up the row views,
 * resizes the toggle image, then passes the row's string to UpdateView. UpdateView uses the title
 * to pick what else the row shows. That can be a content text, the push toggle icon read from
 * Constant.account_info.intelligent_push, or an avatar bitmap loaded through PictureProcess.
 */
package com.privafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.view.RoundImageView;

import java.util.List;

public class MainSettingItemAdapter extends OwnBaseAdapter {

	private viewHolder holder;
	private LayoutInflater inflater;
	public int index=-1;
	public MainSettingItemAdapter(Context c, List<String> lst) {
		list = lst;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder per call; lookups repeat for recycled views because the holder is never
		// stored on the view.
		holder = new viewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_item_layout,
					null);
		}
		holder.tv_Title = (TextView) convertView
				.findViewById(R.id.setting_item_tvtitle);
		holder.tv_content = (TextView) convertView
				.findViewById(R.id.setting_item_tvcontent);
		holder.img_avat = (RoundImageView) convertView
				.findViewById(R.id.setting_item_rimgavat);
		holder.img_button = (ImageView) convertView
				.findViewById(R.id.setting_item_imgbutton);
		UpdateView(holder);
		// toString is needed because the inherited list is raw and get returns Object.
		UpdateView(holder, list.get(position).toString());
		Log.e(TAG, "getView:"+position);	
		return convertView;
	}

	/**
	 * Only the toggle image is resized; title, content and avatar keep their layout sizes.
	 */
	public void UpdateView(viewHolder holder) {

		Constant.changeViewRect(holder.img_button,
				Constant.pluglist_item_imgbutton_rect);
		
	}

	/**
	 * Splits on ':'; for "昵称" and "版本信息" the part after it is the content, "" when empty.
	 */
	public void UpdateView(viewHolder holder, String Dat) {
		Log.e(TAG,"UpdateView:"+Dat);
		// A string with no ':' gives a single element, so "头像" becomes the title with nothing
		// after it.
		String[] dattmp = Dat.split(":", -1);		
		if (dattmp.length > 0) {
			holder.tv_Title.setText(dattmp[0]);
			if (dattmp[0].equals("昵称")) {
				holder.tv_content.setText(dattmp[1]);
				holder.tv_content.setVisibility(View.VISIBLE);
			}else if (dattmp[0].equals("版本信息")) {
				holder.tv_content.setText(dattmp[1]);
				holder.tv_content.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the row keeps the content text's space and every
				// row has the same layout.
				holder.tv_content.setVisibility(View.INVISIBLE);
			}
			if (dattmp[0].equals("智能推送")) {
				holder.img_button.setVisibility(View.VISIBLE);
				// Zero shows the close icon and any other value shows open.
				if (Constant.account_info.intelligent_push == 0) {
					holder.img_button.setImageResource(R.drawable.close);
				} else {
					holder.img_button.setImageResource(R.drawable.open);
				}
			} else {
				holder.img_button.setVisibility(View.INVISIBLE);
			}
			if(dattmp[0].equals("头像"))
			{
				Log.e(TAG,"UpdateView:头像");
				if(Constant.account_info.avat_name!=null)
				{
					// The avatar is loaded from its file name again on every bind of this row.
					Bitmap avat_bitmap = PictureProcess.getimage(Constant.account_info.avat_name);
					if(avat_bitmap==null)
					{
						// A failed load hides the avatar rather than showing a stale image from a
						// recycled row.
						holder.img_avat.setVisibility(View.INVISIBLE);
					}
					else
					{
						holder.img_avat.setVisibility(View.VISIBLE);
						 holder.img_avat.setImageBitmap(avat_bitmap);
					}
				}
				else {
					 holder.img_avat.setVisibility(View.INVISIBLE);
				}
			}
			else {
				// Every other row hides the avatar, since a recycled view may have shown one
				// before.
				holder.img_avat.setVisibility(View.INVISIBLE);
			}			
		}

	}
	

	
	public class viewHolder {
		public ImageView img_button;
		public TextView tv_Title;
		public TextView tv_content;
		public RoundImageView img_avat;
	}

}
