/*
 * Walks a plug through Wi-Fi setup as a stepwise state machine on config_status: 0 start, 1 joined
 * device network and sent credentials, 2 or 4 device replied ok or failed, 3 back on home network
 * and searching, 5 found, 6 failed. onServiceConnected joins the device's open network, and each
 * successful join starts ThreadTimer, whose once-a-second message 1 checks the current SSID and
 * advances the state. Separately, UIThreadTimer posts message 2 every second to animate text and
 * progress, then posts the final status once it reaches 5 or 6. Background threads write
 * config_status and foundDevice, and TimerHandler reads them on its looper.
 */
package com.privafen;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.PellaLix.WifiAdmin;
import com.PellaLix.WifiAdmin.WifiCipherType;
import com.PellaLix.WifiAdmin.WifiConnectCallBack;
import com.PellaLix.WifiConfigSocket;
import com.PellaLix.WifiConfigSocket.FindDevicePack;
import com.PellaLix.WifiConfigSocket.MUDPsocket;
import com.PellaLix.WifiConfigSocket.SocketReciveListener;
import com.view.CircularSeekBar;

public class PlugWifiConfigActivity extends BaseActivity{

	
	CircularSeekBar csb_progress;
	Button btn_ok;
	
	TextView tv_cfgtime;
	TextView tv_notify;
	
	String r_wifi_ssid;
	String r_wifi_password;
	
	private WifiInfo wifiInfo;
	private ScanResult devicewifi;
	
	/**
	 * Filled by the device's configuration reply; stays null if no reply arrives, which sends the
	 * flow to failure at state 3.
	 */
	FindDevicePack foundDevice = null;

	@Override
	public void InitCustomTitleBar() {
		
		EnablePsetting(false);
		EnableBackbtn(false);
		set_custom_title("配置设备");
		
		// Runs for the whole screen, independent of the Wi-Fi steps, and ends only after
		// config_status reaches 5 or 6.
		UIThreadTimer threadui = new UIThreadTimer();
		new Thread(threadui).start();
	}

	/**
	 * Left empty with the back button disabled, so only the OK button leaves the screen.
	 */
	@Override
	public void OnBackClick() {
		
		
		
	}

	@Override
	public void InitView() {
		
		setContentView(R.layout.plug_wificontrol_layout);
		
		csb_progress = (CircularSeekBar)findViewById(R.id.plug_wificontrol_csb_bar);
		btn_ok = (Button)findViewById(R.id.plug_wificontrol_btn_OK);
		tv_cfgtime = (TextView)findViewById(R.id.plug_wificontrol_tv_percent);
		tv_notify = (TextView)findViewById(R.id.plug_wificontrol_tv_notify);
				
		Constant.changeViewRect(btn_ok, Constant.plug_config_input_btn_rect);
		btn_ok.setOnClickListener(click_listener);
		
		csb_progress.setIsTouchEnabled(false);
		csb_progress.setPointerColor(Color.rgb(0xDF, 0xDF, 0xDF));
		csb_progress.setPointerHaloColor(Color.rgb(0xDF, 0xDF, 0xDF));
		csb_progress.getProgress();
		csb_progress.setMax(100);
		
		csb_progress.setCircleColor(Color.rgb(145,190,230));
		csb_progress.setCircleProgressColor(Color.GREEN);
		csb_progress.setPointerColor(Color.GREEN);
		csb_progress.setPointerHaloColor(Color.alpha(0));
		csb_progress.setProgress(20);
		
		csb_progress.setPointerAlpha(0);//拖动角标不显示
		csb_progress.setPointerAlphaOnTouch(0);//拖动角标不显示
		
		csb_progress.setVerticalScrollBarEnabled(false);
		
		
		Intent intent = getIntent();
		// SSID and PASSWORD are the home network to hand to the device; DEVICEWIFI is the scan
		// result of the device's own network.
		r_wifi_ssid = (String) intent.getSerializableExtra("SSID");
		r_wifi_password = (String) intent.getSerializableExtra("PASSWORD");
		devicewifi = intent.getParcelableExtra("DEVICEWIFI");
		
		scanwifi = false;
		
		if(wifiAdmin == null)
			wifiAdmin = new WifiAdmin(PlugWifiConfigActivity.this);
		wifiInfo = wifiAdmin.getmWifiInfo();
		
		// Stays disabled until message 5, message 6 or the 180-second limit enables it.
		btn_ok.setEnabled(false);
	}

	@Override
	public void OnSettingClick() {
		
	}
	
	

	
	public class WifiConfigListenner implements WifiConnectCallBack{
		
		/**
		 * Every join, to the device network or back home, lands here and restarts SSID polling;
		 * the flag is set after the thread starts, and the thread sleeps one second before first
		 * reading it.
		 */
		@Override
		public void onConnected(boolean isconnected) {
			
			print("connected new wifi!");

			new Thread(new ThreadTimer()).start();
			
			timerisruuning = true;
			
			
		}			
	}
	
	
	private class ThreadSearchDevice implements Runnable{
		@Override
		public void run() {
			
			WifiConfigSocket wifiConfigSocket = new WifiConfigSocket(PlugWifiConfigActivity.this);
			MUDPsocket mudpsock = wifiConfigSocket.new MUDPsocket();
			
			mudpsock.createSocket();
			
			print("ThreadSearchDevice:"+foundDevice.dev_sn);
			// Asks over UDP whether the device with this serial is now reachable on the home
			// network; the result becomes state 5 or 6, which UIThreadTimer then posts.
			boolean beFound = mudpsock.searchdevice("omni", foundDevice.dev_sn);
			
			if(beFound){
				config_status = 5;
				print("ThreadSearchDevice:OK"+foundDevice.dev_sn);
			}else{
				config_status = 6;
				print("ThreadSearchDevice:error" + foundDevice.dev_sn);
			}
			
			
		}
	}

	public class mSocketReciveListener implements SocketReciveListener{
		
		@Override
		public void onConfiged(boolean isok, FindDevicePack device) {
			
			print("配置完成！");
			print("config_status:"+config_status);
			
			if(isok)
				config_status = 2;
			else
				config_status = 4;
			
			// Stored before rejoining home so that state 3 can tell whether a serial is available
			// to search for.
			foundDevice = device;
			
			// The device network is forgotten before joining home so the phone does not fall back
			// to it.
			wifiAdmin.removeConfigNetWork(devicewifi.SSID.replace("\"", ""));
			wifiAdmin.connect(r_wifi_ssid.replace("\"", ""), r_wifi_password.replace("\"", ""), WifiCipherType.WIFICIPHER_WPA, new WifiConfigListenner());
			
		}
		
		
	}
	
	private class UIThreadTimer implements Runnable{
		@Override
		public void run() {
			
			while (true) {				
				
				
				Message msgMessage = new Message();
				msgMessage.what = 2;
				handler.sendMessage(msgMessage);
				
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Checked after the sleep, so the final message goes out at most about one second
				// after a background thread sets 5 or 6.
				if(config_status >= 5){
					msgMessage = new Message();
					msgMessage.what = config_status;
					handler.sendMessage(msgMessage);
					break;
				}
			}			
		}
	}
	
	private class ThreadTimer implements Runnable{
		@Override
		public void run() {
			
			while (true) {				
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);
				
				// Checked after posting, so one last message 1 is still sent after the flag is
				// cleared.
				if(timerisruuning == false){
					break;
				}
			}			
		}
	}
	

	private int timer_cnt = 0;
	private int config_status = 0;
	
	class TimerHandler extends Handler{
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 1) {
				
				print("链接WIFI。。。。");
				
				try {
					
					WifiInfo wifi = wifiAdmin.getmWifiInfo();
					// A tick that throws anywhere in this branch is caught below and simply
					// skipped until the next tick.
					String curssid = wifi.getSSID().replace("\"", "");
					
					if (curssid != null) {
						// Matches only while polling is active; stopping the timer here keeps
						// later ticks from sending the credentials twice.
						if (curssid.equals(devicewifi.SSID.replace("\"", "")) && timerisruuning == true) {
							
							if(config_status == 0){
								
								timerisruuning = false;
								config_status = 1;
								
								csb_progress.setProgress(20); 
								
								print("链接WIFI成功！:" + devicewifi.SSID.replace("\"", ""));
								
								listener = new mSocketReciveListener();
								// The reply arrives in mSocketReciveListener.onConfiged, which
								// moves to state 2 or 4 and rejoins home.
								wifiConfigSocket = new WifiConfigSocket(PlugWifiConfigActivity.this, r_wifi_ssid, r_wifi_password, listener);
								wifiConfigSocket.Connect();
								
								
							}
							
							
						}else if(curssid.equals(r_wifi_ssid.replace("\"", ""))){
							
							// State 2 means the device accepted the credentials; state 4 means it
							// refused, which is turned straight into failure.
							if(config_status == 2){
								
								wifiAdmin.scan();
								
								timerisruuning = false;
								config_status = 3; 
								
								csb_progress.setProgress(60); 
								
								print("链接WIFI成功！:" + r_wifi_ssid.replace("\"", ""));
								
								if (foundDevice!= null) {
									new Thread(new ThreadSearchDevice()).start();
								}else{
									config_status = 6;
								}
							}else if(config_status == 4){
								
								print("配置失败");
								
								config_status = 6;
							
							}
						}

					}
				} catch (Exception ex) {
				}
				
			}else if(msg.what == 2){
				
				timer_cnt++;
				tv_cfgtime.setText(timer_cnt + "秒");
				
				// The dot count cycles with the seconds; for example timer_cnt 7 gives 7 % 4 = 3,
				// so three dots.
				if(timer_cnt % 4 == 0)
					btn_ok.setText("配置中");
				else if(timer_cnt % 4 == 1)
					btn_ok.setText("配置中。");
				else if(timer_cnt % 4 == 2)
					btn_ok.setText("配置中。。");
				else if(timer_cnt % 4 == 3)
					btn_ok.setText("配置中。。。");
				
				int progress = csb_progress.getProgress();
				
				// Each state creeps the ring forward by one per second up to its own cap, for
				// example from 20 to 50 over 30 ticks in state 1, so the ring moves while waiting
				// on the network.
				if(config_status == 0 && progress < 20)
					csb_progress.setProgress(progress + 1);
				else if(config_status == 1 && progress < 50)
					csb_progress.setProgress(progress + 1);
				else if(config_status == 2 && progress < 60)
					csb_progress.setProgress(progress + 1);
				else if(config_status == 3 && progress < 80)
					csb_progress.setProgress(progress + 1);
				
				// After one minute without getting home (state below 3), the device network is
				// dropped and home is rejoined; the next SSID tick then handles state 2, 4 or
				// stays put.
				if(timer_cnt == 60 && config_status < 3){
					wifiAdmin.removeConfigNetWork(devicewifi.SSID.replace("\"", ""));//删除刚才连接的WiFi网络
					wifiAdmin.connect(r_wifi_ssid.replace("\"", ""), r_wifi_password.replace("\"", ""), WifiCipherType.WIFICIPHER_WPA, new WifiConfigListenner());//重新连接原来的WiFi
				}
				
				// Three minutes is the hard limit: state 6 makes UIThreadTimer post the failure
				// message on its next pass.
				if(timer_cnt >=180){
					
					config_status = 6;
					timer_cnt = 0;
					csb_progress.setProgress(0); 
					btn_ok.setEnabled(true);
					
					timerisruuning = false;
					
					tv_notify.setText("配置设备失败，点击返回重试！");
					btn_ok.setText("返回");
				}
				
				
			}else if(msg.what == 5){
				
				// Registers the found serial under the signed-in account before showing success.
				parse.RegisterDevice(Constant.account_info.account, foundDevice.dev_sn);
				
				csb_progress.setProgress(100); 
				
				wifiAdmin.scan(); 
				
				btn_ok.setEnabled(true);
				
				tv_notify.setText("配置设备完成！");
				btn_ok.setText("完成");
				
			}else if(msg.what == 6){
				
				csb_progress.setProgress(0); 
				
				wifiAdmin.scan(); 
				
				btn_ok.setEnabled(true);
				
				tv_notify.setText("配置设备失败，点击返回重试！");
				btn_ok.setText("返回");
			}
			
			
		}
	}
	
	/**
	 * Created during field initialisation, so it handles messages on the looper of the thread
	 * building the activity; every view update here goes through it.
	 */
	private TimerHandler handler = new TimerHandler();
	
	public boolean timerisruuning = true;
	
	private WifiConfigSocket wifiConfigSocket = null;
	
	private mSocketReciveListener listener = null;
	
	
	
	@Override
	public void onServiceConnected(ComponentName name) {
		
		// Only the socket service binding starts setup: the existing socket is dropped, because
		// the phone is about to leave the network it runs over.
		if(name.getShortClassName().equals(".SocketService")) {
			
			socket_binder.Disconnect();//如果已经连接， 则断开
			Constant.account_info.socketconnected = false;
			
			print("待链接WIFI:"+devicewifi.SSID.replace("\"", ""));
			
			// The device network is open, so no password and the no-encryption cipher type are
			// used.
			wifiAdmin.connect(devicewifi.SSID.replace("\"", ""), "", WifiCipherType.WIFICIPHER_NOPASS, new WifiConfigListenner());
			
			csb_progress.setProgress(1); 
			
		}
		
		
	}

	OnClickListener click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			
			switch (id) {
			case R.id.plug_wificontrol_btn_OK:
				
				// Only on success is the account's new-device flag cleared.
				if(config_status == 5){
					
					Constant.account_info.beingconfignewdevice = false;//结束配置状态
					
				}
				
				// Stops SSID polling and resets the state before leaving, whatever the outcome.
				timerisruuning = false;
				config_status = 0;
				finish();
				break;

			default:
				break;
			}			
		}
	};
	
	
}
