package com.privafen;

import static com.privafen.AppHost.text;
import static com.privafen.PlugSteps.framesUntil;
import static com.privafen.PlugSteps.image;
import static com.privafen.PlugSteps.plugOf;
import static com.privafen.PlugSteps.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import com.PellaLix.PlugControlPack;
import com.PellaLix.SocketPacket;
import com.greenDao.PlugInfo;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest extends HostedTest {
	@Before
	public void standIn() throws Exception {
		// Runs before each test, so every test starts against a server holding one plug of the
		// account, serial AppHost.SN, named Desk.
		AppHost.startStandIn("--plug", AppHost.ACCOUNT + ":" + AppHost.SN + ":Desk:1:2:Ver1.1");
	}

	@Test
	public void pushesRedrawScreensAndLogInElsewhereDropsTheSockets() throws Exception {
		MainDeviceListActivity devices = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		// Paused before the control screen opens, so from here frames run only inside framesUntil
		// and the waits below can reach idle.
		PlugSteps.pauseFrames();
		// Waits for a type-43550 broadcast and the connected flag, so the app's sockets are up
		// before anything is sent from elsewhere.
		assertTrue(framesUntil(() -> received("43550") && Constant.account_info.socketconnected));
		ListView kinds = devices.findViewById(R.id.main_devicelist_lvdevice);
		// getChildAt returns null until the adapter has laid out its rows, so each click waits for
		// the expected row count first.
		assertTrue(framesUntil(() -> kinds.getChildCount() == 1));
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		MainPlugListActivity plugs = AppHost.nextActivity(devices, MainPlugListActivity.class);
		ListView list = plugs.findViewById(R.id.main_pluglist_lvplug);
		assertTrue(framesUntil(() -> list.getChildCount() == 2));
		list.performItemClick(list.getChildAt(0), 0, 0);
		MainPlugControlActivity control = AppHost.nextActivity(plugs, MainPlugControlActivity.class);
		// The control screen for row 0 starts with the off-status text, matching the plug's state
		// on the server.
		assertEquals("插座已关闭", text(control, R.id.plug_control_tv_status));

		// One push from this other connection must redraw two live screens: the control screen's
		// status text and row 0's button image in the plug list beneath it.
		try (Socket phone = switchOnElsewhere()) {
			assertTrue(framesUntil(() -> text(control, R.id.plug_control_tv_status).equals("插座已打开")
					&& image(list, 0, R.id.pluglist_item_img_button) == R.drawable.open));
		}

		try (Socket phone = logInElsewhere()) {
			// A one-element array lets the lambda hand back the dialog it found, since a lambda
			// can only capture effectively final locals.
			AlertDialog[] asked = new AlertDialog[1];
			assertTrue(framesUntil(() -> (asked[0] = dialogOf(devices)) != null));
			assertEquals("异地登陆", shadowOf(asked[0]).getTitle());
			assertEquals("退出程序", asked[0].getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// Both socket fields are already null by the time the dialog shows, before any button
			// is pressed.
			assertNull(SocketService.plugPushSocket);
			assertNull(SocketService.plugContrlSocket);
			// Empties the started-intent queue, so the started check after the click sees only the
			// screen the positive button asks for.
			PlugSteps.drain();
			// performClick returns true only when the button has a click listener, so this checks
			// both the label and that the button acts.
			assertTrue(asked[0].getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("重新登陆")
					&& asked[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick());
			assertTrue(framesUntil(devices::isFinishing));
			PlugSteps.started(MainActivity.class);
		}
	}

	/** The app in the background drops the sockets, and takes them up again on resume. */
	@Test
	public void backgroundDropsTheSocketsTillResume() throws Exception {
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		// A second device list with its own controller, so the test can pause and resume it; the
		// wait also needs this screen's binder to the socket service.
		ActivityController<MainDeviceListActivity> c = Robolectric.buildActivity(MainDeviceListActivity.class).setup();
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected && c.get().socket_binder != null, 5000));
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Marks the app's own process as cached in the process list, so the pause that follows
		// sees the app as in the background.
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Arrays.asList(app));
		c.pause();
		// Checked right after pause with no idle, so the sockets are dropped synchronously during
		// the pause.
		assertFalse(Constant.account_info.socketconnected);
		assertNull(SocketService.plugPushSocket);
		c.resume();
		// Reconnecting on resume is not synchronous, hence the wait.
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 5000));
		c.pause();
		// from here an unbind throws, as a device's does for a connection that is not bound
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
		// The throwing unbind stays set through the last screen too, so an unbind reached on any
		// of these paths would fail the test.
		c.stop().destroy();

		Constant.account_info.isonline = false; // its resume finishes it unbound
		Robolectric.buildActivity(MainDeviceListActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void logInAfterAMistypedAccountLogsThePushSocketInAsTheGoodOne() throws Exception {
		// 13900000009 is not registered, so the first log-in is refused, yet the 43550 message
		// still arrives, showing the push socket is already up.
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.type(login, R.id.acount, "13900000009");
		AppHost.type(login, R.id.password, AppHost.PASSWORD);
		AppHost.click(login, R.id.login_bnt);
		assertTrue(AppHost.toastSays("账号没有注册！") && framesUntil(() -> received("43550")));
		AppHost.type(login, R.id.acount, AppHost.ACCOUNT);
		AppHost.click(login, R.id.login_bnt);
		MainDeviceListActivity devices = AppHost.nextActivity(login, MainDeviceListActivity.class);
		PlugSteps.pauseFrames();
		assertTrue(framesUntil(() -> Constant.account_info.socketconnected));
		// After the second log-in with the real account, a switch elsewhere must produce a
		// type-4354 message and a log-in elsewhere the dialog on the device list.
		try (Socket phone = switchOnElsewhere()) {
			assertTrue(framesUntil(() -> received("4354")));
		}
		try (Socket push = logInElsewhere()) {
			assertTrue(framesUntil(() -> dialogOf(devices) != null));
		}
	}

	@Test
	public void pushNotificationNamesThePlugAndOpensIt() throws Exception {
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		// Waits until the app's list holds the plug, so the notification can name it by its remark
		// Desk.
		PlugSteps.plug(AppHost.SN);
		// The pushed message is a serial and a status text joined by &; a known serial yields the
		// plug's remark and a content intent that opens its control screen.
		Notification n = push(AppHost.SN + "&已打开");
		assertEquals("您的名为：“Desk”的插座已打开", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainPlugControlActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(AppHost.SN, plugOf(open).getSn());

		// An unknown serial falls back to the serial itself in the text, and the intent opens the
		// device list instead.
		n = push("0299999999&已离线");
		assertEquals("您的名为：“0299999999”的插座已离线", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainDeviceListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void plugListAndStatusRepliesUpdateOnlyKnownPlugs() {
		// Only created, not set up: the test calls the screen's parser directly, with no server
		// involved.
		MainDeviceListActivity host = Robolectric.buildActivity(MainDeviceListActivity.class).create().get();
		// Seeded with remark Old, a script, a countdown and isupdate true, so the merge below
		// shows which fields a list reply keeps.
		PlugInfo desk = new PlugInfo(null, "1&127&800&1800&20240101&work", "5&1&0&1", "Old", AppHost.SN, "1", "2", "0", "2", 40, true);
		Constant.account_info.updatePlugInfo(desk);

		host.parse.Parse("{\"type\":\"10000090\",\"msg\":[" + plug(AppHost.SN, "Desk", "1", "3", "1") + ","
				+ plug("0200000007", "New", "0", "2", "0") + "]}");
		List<PlugInfo> list = Constant.account_info.list_dev;
		assertEquals(2, list.size());
		// The list reply replaces remark, connect, hole count and switch, keeps script and
		// countdown, and clears isupdate; the unknown plug is appended with null script and
		// countdown.
		assertEquals("Desk|1|3|1|1&127&800&1800&20240101&work|5&1&0&1|false", state(list.get(0)));
		assertEquals("New|0|2|0|null|null|false", state(list.get(1)));

		// A 43530 status reply overwrites all its fields, so the empty plugconfig becomes the
		// empty script between the bars.
		host.parse.Parse("{\"type\":\"43530\",\"msg\":[{\"sn\":\"" + AppHost.SN + "\",\"plugconfig\":\"\",\"switchstatus\":\"0\","
				+ "\"countdown\":\"3&0&100&1\",\"connect\":\"0\",\"holenum\":\"0\"}]}");
		assertEquals("Desk|0|0|0||3&0&100&1|false", state(list.get(0)));
		// This 4354 reply lacks countdown, connect and holenum, and the plug comes out unchanged,
		// its switch included.
		host.parse.Parse("{\"type\":\"4354\",\"msg\":[{\"sn\":\"" + AppHost.SN + "\",\"plugconfig\":\"x\",\"switchstatus\":\"1\"}]}");
		// The replies that follow name a serial outside the list or repeat the current firmware,
		// and none of them adds a plug or changes Desk.
		host.parse.Parse("{\"type\":\"4354\",\"msg\":[{\"sn\":\"0299999999\",\"plugconfig\":\"\",\"switchstatus\":\"1\","
				+ "\"countdown\":\"\",\"connect\":\"1\",\"holenum\":\"2\"}]}");
		host.parse.Parse("{\"type\":\"4356\",\"msg\":[{\"sn\":\"0299999999\",\"updatestatus\":\"1\",\"updateprogress\":\"50\"}]}");
		host.parse.Parse("{\"type\":\"20000020\",\"msg\":[{\"sn\":\"" + AppHost.SN + "\",\"CurFirmVer\":\"Ver1.1\","
				+ "\"NewFirmVer\":\"Ver1.1\",\"updateflag\":\"0\"}]}");
		assertEquals(2, list.size());
		assertEquals("Desk|0|0|0||3&0&100&1|false", state(list.get(0)));
	}

	private static String plug(String sn, String remarks, String connect, String holenum, String sw) {
		// Builds one entry of a type-10000090 list; typecode is always 2.
		return "{\"sn\":\"" + sn + "\",\"remarks\":\"" + remarks + "\",\"connect\":\"" + connect + "\",\"holenum\":\"" + holenum
				+ "\",\"switchstatus\":\"" + sw + "\",\"typecode\":\"2\"}";
	}

	private static String state(PlugInfo p) {
		// Fields joined in the order remark, connect, holenum, switch, script, countdown,
		// isupdate; a null prints as null, for example New|0|2|0|null|null|false.
		return p.getRemarks() + "|" + p.getConnect() + "|" + p.getHolenum() + "|" + p.getSwitchstatus() + "|" + p.getScript() + "|"
				+ p.getCountdown() + "|" + p.getIsupdate();
	}

	/** The account switches the plug on from another control connection, left open for the caller to close. */
	private static Socket switchOnElsewhere() throws Exception {
		Socket phone = new Socket("127.0.0.1", SocketService.CONTROL_RPORT);
		// A 0x1003 packet wrapping a control pack for the account and AppHost.SN with value 1,
		// sent to the control port as another phone would.
		phone.getOutputStream().write(new SocketPacket(0x1003, new PlugControlPack(AppHost.ACCOUNT, AppHost.SN, 1).getPackageData()).getPackageData());
		return phone;
	}

	/** The account logs in on another push connection, left open for the caller to close. */
	private static Socket logInElsewhere() throws Exception {
		Socket push = new Socket("127.0.0.1", SocketService.PUSH_PORT);
		// One newline-ended JSON line on the push port, logging the same account in again.
		push.getOutputStream().write(("{\"type\":\"4355\",\"account\":\"" + AppHost.ACCOUNT + "\"}\n").getBytes(StandardCharsets.UTF_8));
		return push;
	}

	/** The alert the screen itself shows (each live screen parses the pushes and shows its own). */
	private static AlertDialog dialogOf(Context screen) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The dialog's context wraps the activity, so its base context is compared with the
			// screen; only an alert still showing counts.
			if (d instanceof AlertDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** JPush's broadcast of a message to the app's receiver; returns the notification the app posts for it. */
	private static Notification push(String message) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so the first one collected is this message's.
		nm.cancelAll();
		// Built like JPush's custom-message broadcast, with the app's package as category and the
		// message and title extras.
		app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.privafen")
				.putExtra("cn.jpush.android.MESSAGE", message).putExtra("cn.jpush.android.TITLE", "插座提醒"));
		List<Notification> posted = new ArrayList<Notification>();
		assertTrue(framesUntil(() -> {
			posted.addAll(shadowOf(nm).getAllNotifications());
			return !posted.isEmpty();
		}));
		assertEquals("插座提醒", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		return posted.get(0);
	}
}
