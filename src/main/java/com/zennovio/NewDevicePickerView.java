/*
 * Shows a popup about a newly found device from a Wi-Fi scan result and, on confirm, passes that
 * result to PlugConfigActivity. The constructor inflates the layout into the base picker's
 * contentContainer and gives each clickable view a String tag. It then picks the notice text from
 * the SSID. onClick dispatches on those tags.
 */
package com.zennovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privafen.Constant;
import com.privafen.PlugConfigActivity;
import com.privafen.R;
import com.zennovio.ownview.BasePickerView;

public class NewDevicePickerView extends BasePickerView implements View.OnClickListener {

	private View btnSubmit,btnCancel;
	private View contentview;
	private TextView notifyview;

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_MAIN = "contentview";

	private static final String TAG_EDIT = "tvInput";
	Activity parentactivity;
	private ScanResult devicewifi = null;

	/**
	 * The context must be an Activity, since it is cast and kept for the later startActivity call.
	 * wifiinfo.SSID must contain an underscore, otherwise taking index 1 of the split throws.
	 */
	public NewDevicePickerView(Context context,ScanResult wifiinfo) {
		super(context);
		parentactivity =(Activity)context;
		LayoutInflater.from(context).inflate(R.layout.pickerview_new_device_layout,
				contentContainer);

		contentview = findViewById(R.id.pickerview_newdev_rlmain);
		contentview.setTag(TAG_MAIN);
		contentview.setOnClickListener(this);

		btnSubmit = findViewById(R.id.pickerview_newdev_btn_ok);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = findViewById(R.id.pickerview_newdev_btn_cancle);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		Constant.changeViewRect(btnSubmit,Constant.pickerview_setting_btnok_rect);
		Constant.changeViewRect(btnCancel,Constant.pickerview_setting_btncancale_rect);

		notifyview    = (TextView) findViewById(R.id.pickerview_newdev_et_input);

		devicewifi = wifiinfo;
		// The second underscore-separated part picks the notice. For "X_Plug" it is "Plug", so the
		// plug text is shown. An unknown part such as "0009" falls through to the generic text.
		String deviceType   = wifiinfo.SSID.split("_")[1];
		if(deviceType.equals("0001") ||deviceType.equals("Lamp")){
			notifyview.setText("发现一个新的智能灯泡,点确定快速安装设备");
		}else if(deviceType.equals("0002") || deviceType.equals("Plug")){
			notifyview.setText("发现一个新的智能插座,点确定快速安装设备");
		}else{
			notifyview.setText("发现一个新的智能设备,点确定快速安装设备");
		}


	}


	@Override
	public void onClick(View v) {
		// The main content view's tag matches neither branch, so tapping the background does
		// nothing.
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
		} else if (tag.equals(TAG_SUBMIT)){

			Intent intent = new Intent(parentactivity,PlugConfigActivity.class);
			Bundle bundle = new Bundle();
			// The shared flag is set before the activity is started. The scan result travels as a
			// Parcelable under the key "DEVICEWIFI".
			Constant.account_info.beingconfignewdevice = true;
			bundle.putParcelable("DEVICEWIFI",devicewifi);
			intent.putExtras(bundle);
			parentactivity.startActivity(intent);
			dismiss();
		}
	}
}
