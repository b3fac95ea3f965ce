/*
 * Screen where the user enters the Wi‑Fi SSID and password for setting up a new plug. InitView
 * builds and styles the inputs and fills the SSID from the current connection. It also keeps the
 * DEVICEWIFI scan result from the launching intent. Next starts PlugWifiConfigActivity with the
 * SSID, password and scan result, and sets Constant.account_info.beingconfignewdevice. ownonResume
 * closes this screen once that flag is false.
 */
package com.privafen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.PellaLix.WifiAdmin;
import com.view.OwnEditText;

public class PlugConfigActivity extends BaseActivity {
	
	Button btn_next;
	OwnEditText et_ssid;
	OwnEditText et_password;
	ProgressDialog mypDialog = null;
	/**
	 * Passed unchanged to the next screen through a Bundle.
	 */
	private ScanResult devicewifi;
	@Override
	public void InitCustomTitleBar() {
		EnablePsetting(false);
		set_custom_title("添加设备");
	}

	View.OnClickListener click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.plug_config_btn_next:
				String ssid = et_ssid.getInputstr();
				String pwd = et_password.getInputstr();
				// Both fields must be non-empty; otherwise a message is shown and nothing starts.
				if (ssid.equals("") || ssid == null || pwd.equals("")
						|| pwd == null) {
					ShowMsg("请输入完整的wifi信息");
				} else {
					Intent intent = new Intent(PlugConfigActivity.this,
							PlugWifiConfigActivity.class);
					Bundle bundle =new Bundle();
					// putParcelable also accepts null, so a missing DEVICEWIFI extra is forwarded
					// as null.
					bundle.putParcelable("DEVICEWIFI",devicewifi);
					intent.putExtras(bundle);
					intent.putExtra("SSID", ssid);
					intent.putExtra("PASSWORD", pwd);
					startActivity(intent);
					// Set after launching the next screen; ownonResume keeps this screen open only
					// while the flag stays true.
					Constant.account_info.beingconfignewdevice = true;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void InitView() {
		setContentView(R.layout.plug_config_layout);
		et_ssid = (OwnEditText) findViewById(R.id.plug_config_et_wifi_ssid);
	    et_password = (OwnEditText) findViewById(R.id.plug_config_et_wifi_password);
            // White text is applied to both inputs.
            et_password.setinputcolor(Color.rgb(255, 255, 255));
            et_ssid.setinputcolor(Color.rgb(255, 255, 255));
            et_password.setIspassword(false);
            et_ssid.setIspassword(false);	    
	    et_ssid.setNotifystr("输入wifi SSID");
	    et_password.setNotifystr("输入wifi密码");
		btn_next =  (Button) findViewById(R.id.plug_config_btn_next);
		Constant.changeViewRect(et_ssid, Constant.plug_config_input_btn_rect);
		Constant.changeViewRect(et_password, Constant.plug_config_input_btn_rect);
		Constant.changeViewRect(btn_next, Constant.plug_config_input_btn_rect);
		btn_next.setOnClickListener(click_listener);
		devicewifi = (ScanResult) getIntent().getParcelableExtra("DEVICEWIFI");	
		scanwifi =false;
		// Created here only when the inherited wifiAdmin is still null.
		if (wifiAdmin == null) {
			wifiAdmin = new WifiAdmin(PlugConfigActivity.this);
		}
		if (wifiAdmin != null) {	
			print("当前WIFI："+wifiAdmin.getmWifiInfo().getSSID());
			// Android reports the SSID wrapped in double quotes, so a quoted "HomeNet" becomes
			// HomeNet in the field.
			et_ssid.setInputstr(wifiAdmin.getmWifiInfo().getSSID().replace("\"", ""));
		}
	}

	@Override
	public void OnSettingClick() {

	}

	@Override
	public void OnBackClick() {
	}

	@Override
	public void ownonResume() {
		// Finishes the screen when it resumes and no configuration is in progress.
		if (!Constant.account_info.beingconfignewdevice) {
			finish();
		}
	}

}
