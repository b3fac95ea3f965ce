/*
 * Scans Wi-Fi for device access points and lists them; tapping one opens PlugConfigActivity with
 * that ScanResult. Each resume clears the list and calls scanWifilist. That method shows a loading
 * dialog and starts a worker thread, which posts message 1 three times, two seconds apart, then
 * message 11. ThreadHandler reacts to 1 by running getWifiList, which adds matching,
 * not-yet-listed SSIDs to the list shared with the adapter. It reacts to 11 with a summary toast.
 */
package com.privafen;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.PellaLix.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanActivity extends BaseActivity
{
	private ListView DeviceScanList;
	DeviceScanAdapter adapter;
	private List<ScanResult> list_wifi = null;
	Dialog dialog_progress;
	public boolean timeout = true;
	@Override
	public void InitCustomTitleBar()
	{
		EnableBackbtn(true);
		EnablePsetting(false);
		set_custom_title("添加设备");
	}

	@Override
	public void InitView()
	{
		setContentView(R.layout.device_scan_layout);
		// The adapter receives this same list object, so later adds and clears show up after
		// notifyDataSetChanged.
		if(list_wifi == null)
			list_wifi = new ArrayList<ScanResult>();

		scanwifi = false;

		DeviceScanList = (ListView)findViewById(R.id.device_scan_lv);

		adapter = new DeviceScanAdapter(this, list_wifi);
		DeviceScanList.setAdapter(adapter);

		DeviceScanList.setClickable(true);
		DeviceScanList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ScanResult devicewifi = list_wifi.get(position);
				Intent intent = new Intent(DeviceScanActivity.this, PlugConfigActivity.class);
				Bundle bundle = new Bundle();
				// The flag is set before PlugConfigActivity starts, so it is already true when
				// that screen opens.
				Constant.account_info.beingconfignewdevice=true;
				bundle.putParcelable("DEVICEWIFI", devicewifi);
				intent.putExtras(bundle);
				DeviceScanActivity.this.startActivity(intent);

				// With a single candidate, the scan screen closes after launching configuration,
				// so going back skips it.
				if(list_wifi.size() == 1)
					DeviceScanActivity.this.finish();
			}
		});
	}

	@Override
	public void OnSettingClick()
	{
	}

	@Override
	public void OnBackClick()
	{
	}

	@Override
	public void ownonResume()
	{
		// Clearing on every resume means returning from configuration starts a fresh scan instead
		// of showing old results.
		list_wifi.clear();
		adapter.notifyDataSetChanged();
		scanWifilist();
	}

	// 判断当前扫如的WIFI是否在列表中已经存在
	private boolean isWifiInList(String ssid)
	{
		for(int i = 0; i < list_wifi.size(); i++)
			if(list_wifi.get(i).SSID.equals(ssid))
				return true;
		return false;
	}

	private ThreadHandler handler = new ThreadHandler();

	/**
	 * It is created as a field initializer while the activity is constructed on the main thread.
	 * getWifiList and the adapter updates therefore run on the UI thread even though the worker
	 * thread posts the messages.
	 */
	class ThreadHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					getWifiList();

					break;

				case 11:
					if(list_wifi.size() < 1)
						ShowMsg("没有发现待配设备，请长按按键5秒后重试！");
					else
						ShowMsg("扫描完成，点击列表中的WIFI进行配置");
					break;

				default:
					break;
			}
		}
	}

	private void scanWifilist()
	{
		dialog_progress = CustomProgressDialog.createLoadingDialog(this, "扫描设备，敬请耐心等待。。。", R.layout.loading_dialog);
		dialog_progress.setCanceledOnTouchOutside(false);
		dialog_progress.show();
		new Thread()
		{
			public void run()
			{
				// Messages go out at roughly 0, 2 and 4 seconds; after the third sleep, at about 6
				// seconds, message 11 follows.
				for(int i = 0; i < 3; i++)
				{
					Message msgMessage = new Message();
					msgMessage.what = 1;
					handler.sendMessage(msgMessage);
					try
					{
						Thread.sleep(2000);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				Message msg_new = new Message();
				msg_new.what = 11;
				handler.sendMessage(msg_new);
				dialog_progress.dismiss();
			}
		}.start();
	}

	private void getWifiList()
	{
		// 检测运行的手机版本号
		boolean has_permission = false;
		PackageManager pkm = getPackageManager();

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		print("Android 版本号：" + currentapiVersion);
		has_permission = pkm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;

		if(wifiAdmin == null)
			wifiAdmin = new WifiAdmin(DeviceScanActivity.this);
		// 打开wifi
		wifiAdmin.openNetCard();

		// 开始扫描网络
		List<ScanResult> scanResultList = wifiAdmin.scan();
		if(scanResultList != null && scanResultList.size() > 0)
		{
			print("扫描到WIFI信号");
			for(ScanResult scanResult: scanResultList)
			{
				print("WIFI:" + scanResult.SSID);
				// Only SSIDs that split into exactly three parts are considered, matched
				// case-sensitively. "Omni_Lamp_A1" becomes ["Omni","Lamp","A1"] and is kept.
				// "Omni_Plug" has two parts and is dropped. "Wifi_0003_x" fails the second-part
				// check.
				String[] ssidtmp = scanResult.SSID.split("_");
				if(ssidtmp.length == 3)
				{
					if(ssidtmp[0].equals("Wifi"))
					{

						if(ssidtmp[1].equals("0002") || ssidtmp[1].equals("0001"))
						{
							// The three scan rounds see the same networks again, so an exact SSID
							// check keeps each one listed once.
							if(!isWifiInList(scanResult.SSID))
							{
								list_wifi.add(scanResult);
								adapter.notifyDataSetChanged();
							}
						}
					}
					else if(ssidtmp[0].equals("Omni"))
					{
						if(ssidtmp[1].equals("Plug")
								|| ssidtmp[1].equals("Lamp"))
						{
							if(!isWifiInList(scanResult.SSID))
							{
								list_wifi.add(scanResult);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}

			}
		}
	}

}
