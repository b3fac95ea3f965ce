/*
 * Builds the list of runtime permissions the app uses, keeps the ones not yet granted and asks for
 * all of them in one system dialog. The answer reaches the activity's onRequestPermissionsResult
 * with request code 1000.
 */
package com.PellaLix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请应用用到而尚未授予的运行时权限（6.0 以上）。
 */
public class PermissionCheck {
	private static final int REQUEST_CODE_PERMISSIONS = 1000;
	private Activity mActivity;

	public PermissionCheck(Activity activity) {
		mActivity = activity;
	}

	public void checkPermission() {
		// Before 6.0 these permissions are granted at install, so nothing is asked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;
		List<String> permissions = new ArrayList<String>();
		permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);	//扫描WIFI
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		permissions.add(Manifest.permission.CAMERA);				//扫描二维码
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);	//头像、安装包
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Notification posting only became a runtime permission in Android 13.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			permissions.add(Manifest.permission.POST_NOTIFICATIONS);	//通知栏
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		// When everything is already granted, no dialog appears.
		if (!missing.isEmpty())
			mActivity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
	}
}
