/*
 * Tests of app code driven without user input: the update download with its install intent and
 * notification, the device-register message builder, the file download manager, the database
 * binder's per-account files, memory figures and substring counting. The server is started once
 * before the class, and HostedTest stops it afterwards.
 */
package com.privafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.PellaLix.OwnString;
import com.greenDao.PlugInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app update download, and calls without a screen. */
@RunWith(RobolectricTestRunner.class)
public class NoScreenTest extends HostedTest {
	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn();
	}

	@Test
	public void updateDownloadSavesFileAndFinishes() throws Exception {
		// 50000 bytes of a repeating pattern (i*7 cut to a byte), so a dropped or shifted chunk
		// fails the byte-for-byte compare.
		byte[] apk = new byte[50000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		String url = AppHost.upload("app.apk", apk);
		Application app = RuntimeEnvironment.getApplication();
		File save = new File(app.getCacheDir(), "update.apk");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.startDownloadAPK(save.getPath(), url);
		// The activity finishing marks the end of the download, and the wait allows up to 10 s.
		assertTrue(AppHost.idleUntil(main::isFinishing, 10000));
		assertArrayEquals(apk, Files.readAllBytes(save.toPath()));

		// The next started activity is the install request: a VIEW of the saved file's URI.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(save), install.getData());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The notification's RemoteViews are inflated into a throwaway frame so that their text
		// and progress can be read.
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("下载完成", ((TextView) v.findViewById(R.id.tv_progress)).getText().toString());
		assertEquals(100, ((ProgressBar) v.findViewById(R.id.progressbar)).getProgress());
	}

	@Test
	public void registerBuilderSplitsNameAndCountsLight() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The argument is sn:name. 0100000005:Lamp2 becomes qrcode 0100000005 and remarks Lamp2,
		// and this device is counted as a light, not a plug.
		String sent = main.parse.RegisterDevice(AppHost.ACCOUNT, "0100000005:Lamp2");
		assertTrue(sent.contains("\"qrcode\":\"0100000005\"") && sent.contains("\"remarks\":\"Lamp2\""));
		assertTrue(AppHost.toastSays("0100000005注册成功"));
		assertEquals(1, Constant.account_info.light_num);
		assertEquals(0, Constant.account_info.plug_num);
		// The server's own record, asked with type 1000009 and typecode 1, holds the name that was
		// sent.
		assertEquals("Lamp2", AppHost.serverMsg("{\"type\":\"1000009\",\"account\":\"" + AppHost.ACCOUNT
				+ "\",\"typecode\":\"1\"}").getString("remarks"));
		// Nothing after the colon gives an empty remarks field.
		assertTrue(main.parse.RegisterDevice(AppHost.ACCOUNT, "0100000006:").contains("\"remarks\":\"\""));
	}

	@Test
	public void downloadfileGetsTheSetUrl() throws Exception {
		// Downloadfile takes its address from this static field, so the field is set before the
		// call.
		OwnHttpDownloadManager.download_url = AppHost.upload("f.bin", new byte[] {1, 2, 3});
		new OwnHttpDownloadManager().Downloadfile();
		// Success shows only as an onSuccess log line under the OwnHttpDownloadManager tag, polled
		// for up to 10 s.
		assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogsForTag("OwnHttpDownloadManager").stream()
				.anyMatch(l -> "onSuccess".equals(l.msg)), 10000));
	}

	@Test
	public void dataBaseBinderKeepsPlugsPerAccountDb() {
		Application app = RuntimeEnvironment.getApplication();
		DataBaseService svc = Robolectric.buildService(DataBaseService.class).create().get();
		DataBaseService.DataBaseBinder b = (DataBaseService.DataBaseBinder) svc.onBind(new Intent(app, DataBaseService.class));
		PlugInfo plug = new PlugInfo();
		plug.setSn(AppHost.SN);
		plug.setRemarks("Desk");
		// Before opendb there is no database, and AddPlug reports false.
		assertFalse(b.AddPlug(plug));
		String first = StorageProcess.getUserStorageDirectory(app, AppHost.ACCOUNT) + "sqlite3.db";
		b.opendb(first);
		assertNull(b.GetplugBySN(AppHost.SN));
		assertTrue(b.AddPlug(plug));
		assertEquals("Desk", b.GetplugBySN(AppHost.SN).getRemarks());
		assertTrue(new File(first).isFile());
		// Another account's file does not see the plug, so each path is a store of its own.
		b.opendb(StorageProcess.getUserStorageDirectory(app, "13800000002") + "sqlite3.db");
		assertNull(b.GetplugBySN(AppHost.SN));
	}

	@Test
	public void memInfoReadsKilobytes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 2097152 bytes of free memory read back as 2048, so getmem_UNUSED divides by 1024 and
		// returns kilobytes.
		mi.availMem = 2097152;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		assertEquals(2048, MemInfo.getmem_UNUSED(app));
		// The total is compared with the number on the first /proc/meminfo line, so this test
		// needs a host that has that file.
		String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		assertEquals(Long.parseLong(first.split("\\s+")[1]), MemInfo.getmem_TOLAL());
	}

	@Test
	public void ownStringCountsWithoutOverlap() {
		// Counting "aa" in "aaaa" gives 2, not the 3 that overlapping matches would give.
		assertEquals(2, OwnString.cntofstr("aa", "aaaa"));
	}
}
