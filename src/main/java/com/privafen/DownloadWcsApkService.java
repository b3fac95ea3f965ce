/*
 * The binder's three calls only store state until start runs the download, so url and savePath
 * must be set first or the empty defaults are used. Progress turns into at most one notification
 * update per percent, tracked through lastProgress. Success ends the notification, opens the
 * installer and reports "finish". Failure does not call the callback; it only marks the
 * notification failed and dismissable.
 */
package com.privafen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.widget.RemoteViews;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 下载新版本 APK：MainActivity.startDownloadAPK 绑定后依次调用 addCallback、setParameter、start。
 * 用 OwnHttpDownloadManager 在其线程里把 url 下载到 savePath，通知栏显示进度，
 * 下载完成后打开安装界面，并以 "finish" 回调。
 */
public class DownloadWcsApkService extends Service
{
	private static final String TAG = "DownloadWcsApkService";
	private static final int NOTIFY_ID = 0x5a01;
	private static final String CHANNEL_ID = "download_apk";

	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Null until addCallback is called, and only the success path uses it.
	 */
	private ICallbackResult callback = null;
	private String savePath = "";
	private String url = "";
	/**
	 * Last percentage shown, or -1 before any update. onProgress compares against it to skip
	 * repeats, and onFailure shows it again.
	 */
	private int lastProgress = -1;

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	private RemoteViews mViews;

	public class DownloadBinder extends Binder
	{
		public void addCallback(ICallbackResult cb)
		{
			callback = cb;
		}

		public void setParameter(String save_path, String url_path)
		{
			savePath = save_path;
			url = url_path;
		}

		public void start()
		{
			startDownload();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	private void startDownload()
	{
		Log.e(TAG, "download " + url + " -> " + savePath);
		// initNotification must run before showProgress, which uses the manager, builder and views
		// it creates.
		initNotification();
		showProgress(0, "0%");
		OwnHttpDownloadManager client = new OwnHttpDownloadManager();
		client.setEnableRedirects(true);
		client.get(url, new FileAsyncHttpResponseHandler(new File(savePath))
		{
			@Override
			public void onProgress(long bytesWritten, long totalSize)
			{
				// Without a positive total no percentage can be computed, and dividing by zero
				// would throw.
				if( totalSize <= 0 )
				{
					return;
				}
				// Multiplying as long before dividing avoids overflow, and the result truncates:
				// 5,000,000 of 20,000,000 bytes gives 25.
				int progress = (int)(bytesWritten * 100 / totalSize);
				// Only a changed percentage posts a notification, so repeated callbacks within the
				// same percent post nothing.
				if( progress != lastProgress )
				{
					showProgress(progress, progress + "%");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response)
			{
				Log.e(TAG, "download finish:" + response.getAbsolutePath());
				showProgress(100, "下载完成");
				installApk(response);
				if( callback != null )
				{
					callback.OnBackResult("finish");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
			{
				Log.e(TAG, "download error:" + statusCode);
				// The builder is shared, so making it non-ongoing here lets the user dismiss the
				// failed download's notification.
				mBuilder.setOngoing(false).setAutoCancel(true);
				showProgress(lastProgress < 0 ? 0 : lastProgress, "下载失败");
			}
		});
	}

	private void initNotification()
	{
		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
			mBuilder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			mBuilder = new Notification.Builder(this);
		}
		// Custom layout whose image, name, text and progress bar views are filled here and in
		// showProgress.
		mViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		mViews.setImageViewResource(R.id.image, R.drawable.appicon);
		mViews.setTextViewText(R.id.name, getApplicationInfo().loadLabel(getPackageManager()).toString());
		mBuilder.setSmallIcon(R.drawable.appicon)
				.setTicker("开始下载")
				.setContent(mViews)
				.setOngoing(true);
	}

	private void showProgress(int progress, String text)
	{
		lastProgress = progress;
		mViews.setTextViewText(R.id.tv_progress, text);
		mViews.setProgressBar(R.id.progressbar, 100, progress, false);
		// At 100 the notification stops being ongoing and can be swiped away, or disappears when
		// tapped.
		if( progress >= 100 )
		{
			mBuilder.setOngoing(false).setAutoCancel(true);
		}
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void installApk(File apk)
	{
		// 以 file:// 交给安装器：targetSdk 24 起默认的 VmPolicy 会拒绝，放开这一项
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
		{
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
