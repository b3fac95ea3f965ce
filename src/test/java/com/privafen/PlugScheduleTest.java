package com.privafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.PellaLix.PlugScriptStruct;
import com.greenDao.PlugInfo;
import com.view.CircularSeekBar;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlugScheduleTest extends HostedTest {
	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn();
	}

	@Before
	public void start() throws Exception {
		// Only create() is run, and the activity is not kept.
		Robolectric.buildActivity(LoadingActivity.class).create(); // the app's start sizes the views
	}

	/** What the stand-in holds for the plug, asked on a connection of its own. */
	static JSONObject plugState(String sn) throws Exception {
		// A connection of its own keeps the query off the app's socket. The 5 s read timeout stops
		// a silent server from hanging the test.
		try (Socket s = new Socket("127.0.0.1", 10010)) {
			s.setSoTimeout(5000);
			s.getOutputStream().write(("{\"type\":\"4353\",\"account\":\"" + AppHost.ACCOUNT + "\",\"sn\":\"" + sn + "\"}\n")
					.getBytes("UTF-8"));
			byte[] b = new byte[4096];
			// A single read of up to 4096 bytes is taken as the whole reply, and the first entry
			// of its msg array is the plug.
			int n = s.getInputStream().read(b);
			return new JSONObject(new String(b, 0, n, "UTF-8").trim()).getJSONArray("msg").getJSONObject(0);
		}
	}

	/** Logs in and returns a copy of the online plug as the control screen hands it on. */
	private static PlugInfo loggedInPlug() {
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugInfo p = new PlugInfo();
		p.setSn(AppHost.SN);
		// Allows up to 10 s for the socket and for getPlugInfo to fill p from the app's copy of
		// the plug.
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected && Constant.account_info.getPlugInfo(p), 10000));
		return p;
	}

	private static <T extends BaseActivity> T open(Class<T> cls, PlugInfo p) {
		return AppHost.start(cls, new Intent().putExtra("pluginfo", p));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and metaState is 0. recycle hands the event back
		// after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A point on the dial's ring at minute m of the hour. */
	private static float[] dialAt(CircularSeekBar bar, int m) {
		// r sits 20 px inside the smaller half-size, so the point stays within the view.
		float cx = bar.getWidth() / 2f, cy = bar.getHeight() / 2f, r = Math.min(cx, cy) - 20;
		// Minute m is m*6 degrees clockwise from the top. m=15 gives 90°, the point (cx+r, cy),
		// and m=0 gives (cx, cy-r).
		double a = Math.toRadians(m * 6);
		return new float[] {cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a))};
	}

	private static int seconds(TextView tv) {
		// Hours and minutes are optional. 1小时10分0秒 gives 3600+600+0 = 4200, and 0秒 gives 0. Text
		// that does not match fails the test, with that text as the message.
		Matcher m = Pattern.compile("(?:(\\d+)小时)?(?:(\\d+)分)?(\\d+)秒").matcher(tv.getText());
		assertTrue(tv.getText().toString(), m.matches());
		return (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 3600)
				+ (m.group(2) == null ? 0 : Integer.parseInt(m.group(2)) * 60) + Integer.parseInt(m.group(3));
	}

	private static boolean received(String type) {
		// String.valueOf turns a missing content extra into "null" instead of failing. The type is
		// matched with its quotes, so it does not match inside a longer number. The wait is up to
		// 5 s.
		return AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> String.valueOf(i.getStringExtra("content")).contains("\"" + type + "\"")), 5000);
	}

	/** Presses a countdown button and waits for the plug's 41100. */
	private static void press(PlugCountDownActivity a, int id) {
		// Cleared first, so a 41100 from an earlier press cannot satisfy the wait.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		AppHost.click(a, id);
		assertTrue(received("41100"));
	}

	private static String[] countdownHeld() throws Exception {
		// The four & fields of the server's countdown: minutes, action, start time and running.
		return plugState(AppHost.SN).getString("countdown").split("&");
	}

	@Test
	public void countdown() throws Exception {
		PlugInfo plug = loggedInPlug();
		PlugCountDownActivity a = open(PlugCountDownActivity.class, plug);
		CircularSeekBar bar = a.findViewById(R.id.plug_countdown_csb_bar);
		TextView tv = a.findViewById(R.id.plug_countdown_tv_countdown);
		TextView status = a.findViewById(R.id.plug_countdown_tv_status);
		TextView ok = a.findViewById(R.id.plug_countdown_btn_ok);
		// a drag over the top of the dial adds an hour
		int[] path = {15, 30, 45, 0, 10};
		// Minutes 15, 30 and 45, then past 0 to 10, cross the top once, so the dial reads one hour
		// plus 10 minutes.
		for (int i = 0; i < path.length; i++) {
			float[] p = dialAt(bar, path[i]);
			touch(bar, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[0], p[1]);
		}
		touch(bar, MotionEvent.ACTION_UP, 0, 0);
		assertEquals("1小时10分0秒", tv.getText().toString());
		assertEquals("距离插座关闭倒计时", status.getText().toString());
		// Tapping the status flips the action from closing the plug to opening it, which is held
		// below as action 1.
		AppHost.click(a, R.id.plug_countdown_tv_status);
		assertEquals("距离插座开启倒计时", status.getText().toString());

		// t0 is taken before the press so the held start time can be checked to within a second.
		int t0 = Constant.getCurentTime();
		press(a, R.id.plug_countdown_btn_ok);
		assertEquals("停止", ok.getText().toString());
		String[] held = countdownHeld();
		// 1 hour 10 minutes is held as 70 minutes.
		assertEquals("70", held[0]);
		assertEquals("1", held[1]);
		assertTrue(Math.abs(Integer.parseInt(held[2]) - t0) <= 1);
		assertEquals("1", held[3]);
		// After the plug's 41100, the app asks for the status with 43530.
		assertTrue("41100 asks for the status", received("43530"));
		AppHost.idle(2500);
		int left = seconds(tv);
		// After 2.5 s the shown rest is below 4200 and no lower than 4200 minus the seconds gone
		// since t0, minus one for rounding.
		assertTrue(left + " left", left < 4200 && left >= 4200 - (Constant.getCurentTime() - t0) - 1);

		press(a, R.id.plug_countdown_btn_ok);
		int rest = seconds(tv);
		assertEquals("启动", ok.getText().toString());
		held = countdownHeld();
		assertEquals("0", held[3]);
		// Stopping stores the rest rounded up to whole minutes: 4197 s left gives (4197+59)/60 =
		// 70.
		assertEquals(String.valueOf((rest + 59) / 60), held[0]);
		// While stopped, the shown rest stays the same over 1.2 s.
		AppHost.idle(1200);
		assertEquals(rest, seconds(tv));

		// starting again resumes the rest: the plug's countdown ends when the screen's does
		int now = Constant.getCurentTime();
		press(a, R.id.plug_countdown_btn_ok);
		held = countdownHeld();
		assertEquals("1", held[3]);
		// The held start plus minutes times 60 must end within 1 s of the rest. A rest of 4197 s
		// held as 70 minutes needs a start 3 s before now.
		int ends = Integer.parseInt(held[2]) + Integer.parseInt(held[0]) * 60 - now;
		assertTrue("resumed to end in " + ends + " s, rest " + rest, Math.abs(ends - rest) <= 1);
		assertTrue(Math.abs(seconds(tv) - rest) <= 1);

		// stopped and started again at once, it still counts one second a second
		ok.performClick();
		press(a, R.id.plug_countdown_btn_ok);
		int before = seconds(tv);
		AppHost.idle(3000);
		rest = seconds(tv);
		assertTrue(before - rest + " s gone in 3 s", before - rest <= 4 && before - rest >= 2);

		// reopened while running, the screen counts on from startTime
		PlugInfo again = new PlugInfo();
		again.setSn(AppHost.SN);
		// Filled from the app's copy, which now holds the running countdown.
		Constant.account_info.getPlugInfo(again);
		PlugCountDownActivity b = open(PlugCountDownActivity.class, again);
		// The second screen works out its rest from the held start time, so it is within 2 s of
		// the first.
		assertTrue(Math.abs(seconds((TextView) b.findViewById(R.id.plug_countdown_tv_countdown)) - rest) <= 2);
		assertEquals("停止", ((TextView) b.findViewById(R.id.plug_countdown_btn_ok)).getText().toString());
		assertEquals("距离插座开启倒计时", ((TextView) b.findViewById(R.id.plug_countdown_tv_status)).getText().toString());

		// Both screens are cancelled. The first then shows 0秒 and 启动, and the server holds 0
		// minutes, not running.
		press(b, R.id.plug_countdown_btn_cancle);
		press(a, R.id.plug_countdown_btn_cancle);
		assertEquals("0秒", tv.getText().toString());
		assertEquals("启动", ok.getText().toString());
		held = countdownHeld();
		assertEquals("0", held[0]);
		assertEquals("0", held[3]);

		// an expired countdown is cleared, its action set against the switch state
		again.setSwitchstatus("1");
		// A 5-minute countdown started an hour ago has expired, so the screen shows 0秒 and 启动.
		// With the switch on, the action shown is closing.
		again.setCountdown("5&1&" + (Constant.getCurentTime() - 3600) + "&1");
		Constant.account_info.updatePlugInfo(again);
		PlugCountDownActivity c = open(PlugCountDownActivity.class, again);
		assertEquals("0秒", ((TextView) c.findViewById(R.id.plug_countdown_tv_countdown)).getText().toString());
		assertEquals("启动", ((TextView) c.findViewById(R.id.plug_countdown_btn_ok)).getText().toString());
		assertEquals("距离插座关闭倒计时", ((TextView) c.findViewById(R.id.plug_countdown_tv_status)).getText().toString());
	}

	private static ViewGroup picker(Activity a) {
		// The last child of the content frame is taken as the picker just added over the screen.
		ViewGroup content = a.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private static void clickRow(ListView lv, int position) {
		// Idles 100 ms so the rows are laid out before a child is looked up. The position becomes
		// a child index by subtracting the first visible position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		// performItemClick returns true only when an item-click listener handled the click.
		assertTrue(lv.performItemClick(row, position, lv.getItemIdAtPosition(position)));
		AppHost.idle(100);
	}

	private static void pickTime(PlugTimerSettingListActivity e, int row, int h, int m) {
		clickRow((ListView) e.findViewById(R.id.plug_timer_settinglists_lvsetting), row);
		ViewGroup p = picker(e);
		((NumberPicker) p.findViewById(R.id.hour)).setValue(h);
		((NumberPicker) p.findViewById(R.id.min)).setValue(m);
		p.findViewById(R.id.btnSubmit).performClick();
	}

	/** Fills the editor as a user does (name, repeat boxes, times) and saves; 41080 closes it. */
	private static void saveTimer(PlugTimerSettingListActivity e, String name, int[] boxes, int oh, int om, int ch, int cm) {
		ListView lv = e.findViewById(R.id.plug_timer_settinglists_lvsetting);
		// Row 0 opens the name box, and its OK is pressed even when the name is left alone.
		clickRow(lv, 0);
		ViewGroup p = picker(e);
		if (name != null) { // null leaves the name box untouched
			p.findViewById(R.id.pickerview_setting_et_input).performClick();
			((EditText) p.findViewById(R.id.pickerview_setting_et_input)).setText(name);
		}
		p.findViewById(R.id.pickerview_setting_btn_ok).performClick();
		if (boxes != null) {
			// Row 1 opens the repeat boxes. Each listed box is clicked once, and then the choice
			// is confirmed.
			clickRow(lv, 1);
			p = picker(e);
			for (int box : boxes) {
				p.findViewById(box).performClick();
			}
			p.findViewById(R.id.plug_timer_repit_btnok).performClick();
		}
		// Rows 2 and 3 hold the open and close times.
		pickTime(e, 2, oh, om);
		pickTime(e, 3, ch, cm);
		// psetting_rl_view is the save control.
		AppHost.click(e, R.id.psetting_rl_view);
		assertTrue("editor closes on 41080", AppHost.idleUntil(e::isFinishing, 5000));
	}

	private static void rowsAre(ListView lv, String... rows) {
		// Polls for up to 5 s, idling 50 ms each time, until each row reads its title, times and
		// on or off. "On" means the button shows R.drawable.open.
		assertTrue(AppHost.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (lv.getChildCount() != rows.length) {
				return false;
			}
			for (int i = 0; i < rows.length; i++) {
				View r = lv.getChildAt(i);
				String shown = ((TextView) r.findViewById(R.id.plug_timer_item_title)).getText() + " "
						+ ((TextView) r.findViewById(R.id.plug_timer_item_content)).getText() + " "
						+ (shadowOf(((ImageView) r.findViewById(R.id.plug_timer_item_img_btn)).getDrawable())
								.getCreatedFromResId() == R.drawable.open ? "on" : "off");
				if (!shown.equals(rows[i])) {
					return false;
				}
			}
			return true;
		}, 5000));
	}

	private static String scriptHeld() throws Exception {
		return plugState(AppHost.SN).getString("plugconfig");
	}

	@Test
	public void timers() throws Exception {
		PlugInfo plug = loggedInPlug();
		// Scripts carry the day a timer was saved, as yyyyMMdd.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		PlugTimerListActivity list = open(PlugTimerListActivity.class, plug);
		ListView lv = list.findViewById(R.id.plug_timer_lv_timerlist);
		assertEquals(View.VISIBLE, list.findViewById(R.id.plug_timer_tv_notimer).getVisibility());

		AppHost.click(list, R.id.plug_timer_addtimer);
		PlugTimerSettingListActivity e = AppHost.nextActivity(list, PlugTimerSettingListActivity.class);
		// Saving an empty editor is refused with a toast and sends nothing, so the server's script
		// stays empty.
		AppHost.click(e, R.id.psetting_rl_view);
		assertTrue(AppHost.toastSays("请将参数设置完整后保存！"));
		assertEquals("", scriptHeld());
		saveTimer(e, "Morning", new int[] {R.id.checkBox1, R.id.checkBox5}, 7, 30, 8, 5);
		// Index 0, mask 162 for boxes 1 and 5 with the timer on, 07:30 as 730 and 08:05 as 805,
		// then the day and the name.
		assertEquals("0&162&730&805&" + day + "&Morning", scriptHeld());
		rowsAre(lv, "Morning 07:30 - 08:05 on");
		assertEquals(View.INVISIBLE, list.findViewById(R.id.plug_timer_tv_notimer).getVisibility());

		clickRow(lv, 0);
		e = AppHost.nextActivity(list, PlugTimerSettingListActivity.class);
		// Editing row 0 keeps its index. With the repeat row untouched, it also keeps mask 162.
		saveTimer(e, "Work", null, 7, 45, 17, 0);
		assertEquals("0&162&745&1700&" + day + "&Work", scriptHeld());

		AppHost.click(list, R.id.plug_timer_addtimer);
		e = AppHost.nextActivity(list, PlugTimerSettingListActivity.class);
		saveTimer(e, "Night", new int[] {R.id.checkBox7}, 22, 0, 23, 0);
		// A new timer takes the next index and is appended after a comma.
		assertEquals("0&162&745&1700&" + day + "&Work,1&128&2200&2300&" + day + "&Night", scriptHeld());
		rowsAre(lv, "Work 07:45 - 17:00 on", "Night 22:00 - 23:00 on");

		assertTrue(lv.getChildAt(0).findViewById(R.id.plug_timer_item_rlbutton).performClick());
		rowsAre(lv, "Work 07:45 - 17:00 off", "Night 22:00 - 23:00 on");
		// Turning the row off takes 128 out of its mask, so 162 becomes 34. The other entry is
		// unchanged.
		assertEquals("0&34&745&1700&" + day + "&Work,1&128&2200&2300&" + day + "&Night", scriptHeld());

		View row = lv.getChildAt(0);
		// The drag starts 15 px in from the right edge and moves left 400 px in 40 px steps to
		// open the row's menu. The tap at the right edge then deletes the row.
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() - 5;
		touch(lv, MotionEvent.ACTION_DOWN, x - 10, y);
		for (int dx = 40; dx <= 400; dx += 40) {
			touch(lv, MotionEvent.ACTION_MOVE, x - 10 - dx, y);
		}
		touch(lv, MotionEvent.ACTION_UP, x - 410, y);
		touch(lv, MotionEvent.ACTION_DOWN, x, y);
		touch(lv, MotionEvent.ACTION_UP, x, y);
		rowsAre(lv, "Night 22:00 - 23:00 on");
		// The remaining timer is renumbered from 1 to 0.
		assertEquals("0&128&2200&2300&" + day + "&Night", scriptHeld());

		// a timer saved with the name box untouched keeps an empty name and shows its times
		// (once the app holds the plug's script after the deletion, which the new timer is added to)
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.getPlugInfo(plug)
				&& plug.getScript().equals("0&128&2200&2300&" + day + "&Night"), 5000));
		AppHost.click(list, R.id.plug_timer_addtimer);
		e = AppHost.nextActivity(list, PlugTimerSettingListActivity.class);
		saveTimer(e, null, null, 6, 0, 7, 0);
		// The new timer is appended with index 1 and an empty last field for the name.
		assertEquals("0&128&2200&2300&" + day + "&Night,1&128&600&700&" + day + "&", scriptHeld());
		rowsAre(lv, "Night 22:00 - 23:00 on", " 06:00 - 07:00 on");
	}

	@Test
	public void timerScriptParsing() {
		PlugInfo p = new PlugInfo();
		// A plug with no script and a plug with an empty script both give no timers.
		assertTrue(PlugTimerListActivity.getTimerList(p).isEmpty());
		p.setScript("");
		assertTrue(PlugTimerListActivity.getTimerList(p).isEmpty());
		// 5 becomes 00:05 and 2359 becomes 23:59. The second entry has only three fields and comes
		// back with index -1 and no open time.
		p.setScript("3&133&5&2359&20240101&A,4&1&900");
		List<PlugScriptStruct> l = PlugTimerListActivity.getTimerList(p);
		assertEquals(2, l.size());
		PlugScriptStruct t = l.get(0);
		assertEquals(3, t.index);
		assertEquals("00:05", t.opentime);
		assertEquals("23:59", t.closetime);
		assertEquals(-1, l.get(1).index);
		assertEquals(null, l.get(1).opentime);
		// With a 36-character name the slot is still 44 bytes, and its last byte is '5', the
		// name's 32nd character.
		t.maskname = "abcdefghijklmnopqrstuvwxyz0123456789";
		byte[] slot = t.getPackageData();
		assertEquals(44, slot.length);
		assertEquals('5', slot[43]);
	}
}
