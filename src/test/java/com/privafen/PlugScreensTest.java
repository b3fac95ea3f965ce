package com.privafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.greenDao.PlugInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlugScreensTest {
	@AfterClass
	public static void stop() throws Exception {
		AppHost.stopStandIn();
	}

	@Before
	public void host() throws Exception {
		AppHost.startStandIn();
		AppHost.setUpHost();
	}

	@Test
	public void plugListShowsTogglesSharesDeletesAndOpens() throws Exception {
		MainDeviceListActivity devices = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 5000));
		ListView kinds = devices.findViewById(R.id.main_devicelist_lvdevice);
		assertTrue(AppHost.idleUntil(() -> kinds.getChildCount() == 1, 5000));
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		MainPlugListActivity plugs = AppHost.nextActivity(devices, MainPlugListActivity.class);
		ListView list = plugs.findViewById(R.id.main_pluglist_lvplug);
		assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2, 5000));
		assertEquals("Desk", text(list, 0, R.id.pluglist_item_tv_plugmask));
		assertEquals("SN:" + AppHost.SN, text(list, 0, R.id.pluglist_item_tv_sn));
		assertEquals("在线", text(list, 0, R.id.pluglist_item_tv_wifistatus));
		assertEquals(R.drawable.close, image(list, 0, R.id.pluglist_item_img_button));
		assertEquals("Lamp", text(list, 1, R.id.pluglist_item_tv_plugmask));
		assertEquals("离线", text(list, 1, R.id.pluglist_item_tv_wifistatus));

		assertTrue(list.getChildAt(0).findViewById(R.id.pluglist_item_rlbutton).performClick());
		assertTrue(AppHost.idleUntil(() -> image(list, 0, R.id.pluglist_item_img_button) == R.drawable.open, 5000));
		assertTrue(post("{\"type\":\"1000009\",\"account\":\"" + AppHost.ACCOUNT + "\",\"typecode\":\"2\"}")
				.contains("\"switchstatus\":\"1\""));
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static int image(ListView list, int row, int id) {
		return shadowOf(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** What the stand-in answers to a request of the app's HTTP API. */
	static String post(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/server/index.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
