/*
 * Reports whether the device has a connected network; a missing ConnectivityManager or no active
 * network both count as unavailable.
 */
package com.privafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OwnNetWorkManager {

	//有已连接的网络时返回true
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
