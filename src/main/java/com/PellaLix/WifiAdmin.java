/*
 * Wraps WifiManager to turn Wi-Fi on, scan, read the current connection, and replace a saved
 * network by SSID before adding and enabling a new one. connect reports through a callback that
 * runs synchronously before it returns.
 */
package com.PellaLix;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WifiManager 的封装：打开WIFI、扫描、当前连接信息、删除和连接网络。
 */
public class WifiAdmin {

	public enum WifiCipherType {
		WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	public interface WifiConnectCallBack {
		void onConnected(boolean isconnected);
	}

	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	// 打开WIFI
	public void openNetCard() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	// 开始扫描，返回扫描结果
	public List<ScanResult> scan() {
		// startScan only requests a scan. The list returned is whatever results the system holds
		// at that moment, which may come from an earlier scan.
		mWifiManager.startScan();
		return mWifiManager.getScanResults();
	}

	// 每次取最新的连接信息（调用者轮询SSID的变化）
	public WifiInfo getmWifiInfo() {
		mWifiInfo = mWifiManager.getConnectionInfo();
		return mWifiInfo;
	}

	// 删除已保存的该SSID网络
	public void removeConfigNetWork(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs == null)
			return;
		for (WifiConfiguration config : configs) {
			// Saved configurations store the SSID in quotes, so the plain name is wrapped before
			// comparing. Every matching entry is removed.
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				mWifiManager.removeNetwork(config.networkId);
			}
		}
		mWifiManager.saveConfiguration();
	}

	// 添加并启用网络，结果交给回调
	public void connect(String ssid, String pwd, WifiCipherType type, WifiConnectCallBack callBack) {
		// Removing first keeps one saved entry per SSID, so a new password replaces the old one.
		removeConfigNetWork(ssid);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// Any type other than NOPASS is treated as WPA-PSK with the given password.
		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. enableNetwork with true also disables the other
		// networks, and a true result means the request was accepted, not that the association has
		// finished.
		boolean connected = netId != -1 && mWifiManager.enableNetwork(netId, true);
		if (callBack != null)
			callBack.onConnected(connected);
	}
}
