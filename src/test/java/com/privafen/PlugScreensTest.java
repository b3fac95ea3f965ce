/*
 * Robolectric tests of the plug screens reached after login: the plug list with its switch, item
 * clicks and swipe menu, the control screen with its firmware update and buttons, and the settings
 * screen's rename and QR-code share. Here AppHost.startStandIn runs before each test, while
 * HostedTest stops it only after the class. Results are checked both on screen and in the server's
 * replies through post, and PlugSteps.framesUntil is the wait used after PlugSteps.pauseFrames.
 */
package com.privafen;

import static com.privafen.AppHost.post;
import static com.privafen.AppHost.text;
import static com.privafen.PlugSteps.framesUntil;
import static com.privafen.PlugSteps.image;
import static com.privafen.PlugSteps.plugOf;
import static com.privafen.PlugSteps.received;
import static com.privafen.PlugSteps.started;
import static com.privafen.PlugSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlugScreensTest extends HostedTest {
	@Before
	public void standIn() throws Exception {
		AppHost.startStandIn();
	}

	@Test
	public void plugListShowsTogglesSharesDeletesAndOpens() throws Exception {
		MainDeviceListActivity devices = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		ListView kinds = devices.findViewById(R.id.main_devicelist_lvdevice);
		// Waits for the socket and for the device-kind list to show its single row before opening
		// that row.
		assertTrue(framesUntil(() -> Constant.account_info.socketconnected && kinds.getChildCount() == 1));
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		MainPlugListActivity plugs = AppHost.nextActivity(devices, MainPlugListActivity.class);
		ListView list = plugs.findViewById(R.id.main_pluglist_lvplug);
		// Two plugs: Desk is online and off, and Lamp is offline.
		assertTrue(framesUntil(() -> list.getChildCount() == 2));
		assertEquals("Desk", text(list, 0, R.id.pluglist_item_tv_plugmask));
		assertEquals("SN:" + AppHost.SN, text(list, 0, R.id.pluglist_item_tv_sn));
		assertEquals("在线", text(list, 0, R.id.pluglist_item_tv_wifistatus));
		assertEquals(R.drawable.close, image(list, 0, R.id.pluglist_item_img_button));
		assertEquals("Lamp", text(list, 1, R.id.pluglist_item_tv_plugmask));
		assertEquals("离线", text(list, 1, R.id.pluglist_item_tv_wifistatus));

		// The row's switch turns Desk on. The button changes to R.drawable.open, and the server's
		// list has switchstatus 1.
		assertTrue(list.getChildAt(0).findViewById(R.id.pluglist_item_rlbutton).performClick());
		assertTrue(framesUntil(() -> image(list, 0, R.id.pluglist_item_img_button) == R.drawable.open));
		assertTrue(post(PlugSteps.LIST).contains("\"sn\":\"" + AppHost.SN + "\",\"remarks\":\"Desk\",\"connect\":\"1\",\"holenum\":\"2\",\"switchstatus\":\"1\""));

		// Broadcasts are cleared and PlugSteps.drain is run, so only what the next clicks cause is
		// seen.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		PlugSteps.drain();
		// The offline row starts nothing and sends no 43530 within 500 ms.
		list.performItemClick(list.getChildAt(1), 1, 0);
		AppHost.idle(500);
		assertNull(started());
		assertFalse(received("43530"));
		// The online row sends 43530 and opens the control screen with that plug.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(framesUntil(() -> received("43530")));
		assertEquals(AppHost.SN, plugOf(started(MainPlugControlActivity.class)).getSn());

		// Item 0 of the swipe menu shares the plug and opens the QR screen. Item 1 on the offline
		// row deletes that plug from the list and from the server.
		swipeAndTap(list, 0, 0);
		assertEquals(AppHost.SN, plugOf(started(PlugQRcodeShowActivity.class)).getSn());
		swipeAndTap(list, 1, 1);
		assertTrue(framesUntil(() -> list.getChildCount() == 1));
		assertEquals("Desk", text(list, 0, R.id.pluglist_item_tv_plugmask));
		assertFalse(post(PlugSteps.LIST).contains(AppHost.OFFLINE_SN));
	}

	@Test
	public void controlScreenTogglesUpdatesFirmwareAndOpensItsScreens() throws Exception {
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		MainPlugControlActivity control = AppHost.start(MainPlugControlActivity.class,
				PlugSteps.showing(MainPlugControlActivity.class, PlugSteps.plug(AppHost.SN)));
		// Desk starts off: closed text, the off image, and the two-hole head that matches its
		// holenum 2.
		assertEquals("插座已关闭", text(control, R.id.plug_control_tv_status));
		assertEquals(R.drawable.off, image((ImageView) control.findViewById(R.id.plug_control_img_plugbtn)));
		assertEquals(R.drawable.plughole_2, image((ImageView) control.findViewById(R.id.plug_control_img_plughead)));

		// A one-element array, because the lambda can only capture an effectively final local.
		ProgressDialog[] update = new ProgressDialog[1];
		// Waits for a showing ProgressDialog that has moved past 0. The update is then still below
		// 100 and must close by itself.
		assertTrue(framesUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing() && ((ProgressDialog) d).getProgress() > 0) {
					update[0] = (ProgressDialog) d;
				}
			}
			return update[0] != null;
		}));
		assertTrue(update[0].getProgress() < 100);
		assertTrue(framesUntil(() -> !update[0].isShowing()));
		// After the update, the server reports Ver1.1 for the plug.
		assertTrue(post("{\"type\":\"2000002\",\"sn\":\"" + AppHost.SN + "\"}").contains("\"CurFirmVer\":\"Ver1.1\""));

		// The plug button switches the plug on, which shows in the status text, the on image and
		// the server's list.
		AppHost.click(control, R.id.plug_control_img_plugbtn);
		assertTrue(framesUntil(() -> text(control, R.id.plug_control_tv_status).equals("插座已打开")));
		assertEquals(R.drawable.on, image((ImageView) control.findViewById(R.id.plug_control_img_plugbtn)));
		assertTrue(post(PlugSteps.LIST).contains("\"switchstatus\":\"1\""));

		// Each of the three buttons must start its screen with the same plug.
		PlugSteps.drain();
		AppHost.click(control, R.id.plug_control_img_plugsetting);
		assertEquals(AppHost.SN, plugOf(started(PlugSettingActivity.class)).getSn());
		AppHost.click(control, R.id.plug_control_img_plugtimer);
		assertEquals(AppHost.SN, plugOf(started(PlugTimerListActivity.class)).getSn());
		AppHost.click(control, R.id.plug_control_img_plugcountdown);
		assertEquals(AppHost.SN, plugOf(started(PlugCountDownActivity.class)).getSn());
	}

	@Test
	public void renameShowsNewNameAndShareShowsItsQrCode() throws Exception {
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		PlugSettingActivity settings = AppHost.start(PlugSettingActivity.class,
				PlugSteps.showing(PlugSettingActivity.class, PlugSteps.plug(AppHost.SN)));
		assertEquals("Desk", text(settings, R.id.custom_title_title));
		ListView items = settings.findViewById(R.id.plug_setting_lv_setting);
		// Two setting rows: row 0 renames and row 1 shares.
		assertTrue(framesUntil(() -> items.getChildCount() == 2));
		items.performItemClick(items.getChildAt(0), 0, 0);
		AppHost.type(settings, R.id.pickerview_setting_et_input, "客厅插座");
		AppHost.click(settings, R.id.pickerview_setting_btn_ok);
		// The new name shows in the title, and the picker is gone.
		assertTrue(framesUntil(() -> text(settings, R.id.custom_title_title).equals("客厅插座")
				&& settings.findViewById(R.id.pickerview_setting_btn_ok) == null));
		items.performItemClick(items.getChildAt(0), 0, 0);
		AppHost.click(settings, R.id.pickerview_setting_btn_ok); // untouched: its prompt is no name
		AppHost.idle(1000);
		// After the untouched OK, the old name stays on screen and on the server.
		assertEquals("客厅插座", text(settings, R.id.custom_title_title));
		assertTrue(post(PlugSteps.LIST).contains("\"remarks\":\"客厅插座\""));

		items.performItemClick(items.getChildAt(1), 1, 0);
		PlugQRcodeShowActivity share = AppHost.nextActivity(settings, PlugQRcodeShowActivity.class);
		ImageView code = share.findViewById(R.id.qrcode_show_qrcode_img);
		// The QR code decodes to sn:name, the same form that RegisterDevice splits.
		assertEquals(AppHost.SN + ":客厅插座", PlugSteps.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
		assertEquals("SN:" + AppHost.SN, text(share, R.id.qrcode_show_tv_sn));
	}

	/** Drags the row left until its menu (two items 90 dp wide) shows, then taps an item (0 share, 1 delete). */
	private static void swipeAndTap(ListView list, int row, int item) {
		View r = list.getChildAt(row);
		float y = r.getTop() + r.getHeight() / 2f;
		int w = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		// From 20 px inside the right edge, moves left in 60 px steps while above 20 px, and lifts
		// at 20.
		for (int x = w - 60; x > 20; x -= 60) {
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, 20, y);
		// The menu width in px is 2*90 dp times density. Each item's centre is a quarter of the
		// menu in, plus half a menu per item. At density 1 and width 480, the menu is 180, item 0
		// is at 345 and item 1 is at 435.
		float menu = 2 * 90 * list.getResources().getDisplayMetrics().density;
		float x = w - menu + menu / 4 + item * menu / 2;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
		AppHost.idle(100);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same. recycle hands the event back after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
