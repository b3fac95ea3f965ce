/*
 * Splash screen: it records the display metrics into Constant, starts resolving the server host,
 * then opens MainActivity after about two seconds and closes itself. The screen measurement and
 * host lookup run before the layout is set, and the delay runs on a plain background thread. JPush
 * is notified on every resume and pause.
 */
package com.privafen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LoadingActivity extends Activity{
	
	private String TAG = "LoadingActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature is only allowed before
		// content is added.
		getScreenInfo();
		setContentView(R.layout.loading_layout);
		new Thread(){
			public void run() {
				try {
					// An interrupted sleep is only logged, and MainActivity still starts.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 启动MainActivity
				Intent i=new Intent(LoadingActivity.this, MainActivity.class);
				startActivity(i);
				LoadingActivity.this.finish(); 
			}
		}.start();
	}
	
	
	public void getScreenInfo()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Constant.DENSITY = dm.density;
		Constant.DENSITYDPI = dm.densityDpi; 
		Constant.XDPI = dm.xdpi;
		Constant.YDPI = dm.ydpi;
		Log.e(TAG+"  DisplayMetrics", "xdpi=" + Constant.XDPI + "; ydpi=" + Constant.YDPI); 
		Log.e(TAG+"  DisplayMetrics", "density=" + Constant.DENSITY + "; densityDPI=" + Constant.DENSITYDPI); 
		
		// The sizes are stored as portrait whatever the current rotation, e.g. 1920x1080 gives
		// SCREEN_WIDTH 1080 and SCREEN_HEIGHT 1920.
		if(dm.widthPixels>dm.heightPixels)
		{
			Constant.SCREEN_HEIGHT = dm.widthPixels;
			Constant.SCREEN_WIDTH = dm.heightPixels;
		}
		else
		{
			Constant.SCREEN_WIDTH = dm.widthPixels;
			Constant.SCREEN_HEIGHT = dm.heightPixels;
		}
		Log.e(TAG+"  DisplayMetrics(111)", "screenWidth=" + Constant.SCREEN_WIDTH + "; screenHeight=" + Constant.SCREEN_HEIGHT);
		
		// Runs only after all the Constant screen fields above have been filled.
		Constant.changeRadio();
		GetServerIp();
	}
	
	/**
	 * Resolves Constant.Server_name on its own thread and stores the dotted address in
	 * Constant.serverip. If the lookup fails, serverip keeps its earlier value. Nothing waits for
	 * this thread, including the two-second splash delay.
	 */
	public static void GetServerIp()
	{
		new Thread() {  
            public void run() {  								//创建线程
                InetAddress inetAddress = null;  
                try {  			/*InetAddress 类表示互联网协议(IP)地址。*/
                	/*使用getByName()方法时，外部提供主机名，并返回InetAddress对象*/
                    inetAddress = InetAddress.getByName(Constant.Server_name);
                    Log.e("LoadingActivity", "服务器IP:"+inetAddress.getHostAddress());
    				Constant.serverip = inetAddress.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();  
                    Log.e("LoadingActivity", "域名解析出错");
                }  
            };  
        }.start();  
	}
	
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below so the two lifecycle calls stay matched.
		JPushInterface.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	};
}
