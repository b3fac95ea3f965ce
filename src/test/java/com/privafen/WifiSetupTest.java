/*
 * Sets up plugs over Wi-Fi end to end. Scan results and the joined network are set through the
 * WifiManager shadow, and the test joins each network only once the app asks for it. What the plug
 * was sent is read from the server's output with lastOutput. The tests cover a full set-up,
 * discovery that gets no answer, and the new-device prompt on the plug list.
 */
package com.privafen;

import static com.privafen.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.widget.ListView;

import com.view.OwnEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi set-up: the test plays the phone's Wi-Fi (scan results, joining the network the app asks for). */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest extends HostedTest {
	static final String HOME = "HomeNet";
	static final String PLUG_NET = "Omni_Plug_ab12";

	@Before
	public void start() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).create(); // the app's start sizes the views
		// Every test starts joined to HomeNet, which the config screen offers as the network to
		// send.
		joined(HOME);
	}

	private static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	private static void joined(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	private static void inRange(String... ssids) {
		List<ScanResult> list = new ArrayList<ScanResult>();
		for (String s : ssids) {
			ScanResult r = new ScanResult();
			r.SSID = s;
			// Each result gets its own BSSID, ending in its index, 0 for the first.
			r.BSSID = "02:00:00:00:00:0" + list.size();
			list.add(r);
		}
		shadowOf(wifi()).setScanResults(list);
	}

	/** Waits until the app enables the network ssid, then joins it (the shadow does not). */
	private static void joinWhenAsked(String ssid) {
		// getLastEnabledNetwork gives the network id the app enabled; the stored SSID is quoted,
		// so HomeNet is matched as "HomeNet".
		assertTrue("no connect to " + ssid, AppHost.idleUntil(() -> {
			Pair<Integer, Boolean> last = shadowOf(wifi()).getLastEnabledNetwork();
			WifiConfiguration c = last == null ? null : shadowOf(wifi()).getWifiConfiguration(last.first);
			return c != null && ("\"" + ssid + "\"").equals(c.SSID);
		}, 30000));
		joined(ssid);
	}

	@Test
	public void setUpPlugByWifi() throws Exception {
		AppHost.startStandIn();
		// Of six networks in range the scan screen lists two, Wifi_0002_0001 and Omni_Plug_ab12,
		// in that order.
		inRange(HOME, "Wifi_0002_0001", PLUG_NET, "Wifi_0003_0001", "Omni_Plug", "Omni_Cam_1");
		MainDeviceListActivity home = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		AppHost.click(home, R.id.main_devicelist_imgadddevice);
		// Item 0 of the add-device dialog leads to the scan screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		DeviceScanActivity scan = AppHost.nextActivity(home, DeviceScanActivity.class);
		assertTrue(AppHost.toastSays("扫描完成，点击列表中的WIFI进行配置"));
		ListView lv = scan.findViewById(R.id.device_scan_lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Wifi_0002_0001", ((ScanResult) lv.getAdapter().getItem(0)).SSID);
		assertEquals(PLUG_NET, ((ScanResult) lv.getAdapter().getItem(1)).SSID);
		// No view is passed; position 1 picks Omni_Plug_ab12.
		lv.performItemClick(null, 1, 1);

		PlugConfigActivity cfg = AppHost.nextActivity(scan, PlugConfigActivity.class);
		OwnEditText ssid = cfg.findViewById(R.id.plug_config_et_wifi_ssid);
		ssid.requestFocus();
		assertEquals(HOME, ssid.getText().toString());
		// With the password still empty, Next is refused with a toast and no screen starts.
		AppHost.click(cfg, R.id.plug_config_btn_next);
		assertTrue(AppHost.toastSays("请输入完整的wifi信息"));
		OwnEditText pwd = cfg.findViewById(R.id.plug_config_et_wifi_password);
		pwd.requestFocus();
		pwd.setText("密码secret1"); // sent as its UTF-8 bytes, whole
		AppHost.click(cfg, R.id.plug_config_btn_next);

		PlugWifiConfigActivity w = AppHost.nextActivity(cfg, PlugWifiConfigActivity.class);
		joinWhenAsked(PLUG_NET);
		// The app joins the plug's network and sends the home network's name and password, seen on
		// the server as a line starting WIFI, the set-up serial, HomeNet.
		assertTrue(AppHost.idleUntil(() -> AppHost.lastOutput("WIFI " + AppHost.SETUP_SN + " " + HOME + " ") != null, 15000));
		assertTrue(AppHost.lastOutput("WIFI ").endsWith("secret1"));
		// Back on HomeNet the set-up finishes: notice text, a registered toast, and the plug known
		// to the server.
		joinWhenAsked(HOME);
		assertTrue(AppHost.idleUntil(() -> text(w, R.id.plug_wificontrol_tv_notify).equals("配置设备完成！"), 30000));
		assertTrue(AppHost.toastSays(AppHost.SETUP_SN + "注册成功"));
		assertEquals("0", PlugScheduleTest.plugState(AppHost.SETUP_SN).getString("result"));
	}

	/** No set-up plug: discovery gives up after its 12 tries (about 14 s of the app's own sleeps). */
	@Test
	public void noPlugAnswers() throws Exception {
		// Only an account and the Desk plug are given, so no set-up plug answers discovery.
		AppHost.startStandInWith(Arrays.asList("--account", AppHost.ACCOUNT + ":" + AppHost.PASSWORD + ":" + AppHost.NICK,
				"--plug", AppHost.ACCOUNT + ":" + AppHost.SN + ":Desk"));
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		ScanResult plugNet = new ScanResult();
		plugNet.SSID = PLUG_NET;
		// Started directly with the extras the config screen passes on: the plug's scan result,
		// the home SSID and the password.
		PlugWifiConfigActivity w = AppHost.start(PlugWifiConfigActivity.class, new Intent().putExtra("DEVICEWIFI", plugNet)
				.putExtra("SSID", HOME).putExtra("PASSWORD", "secret1"));
		joinWhenAsked(PLUG_NET);
		joinWhenAsked(HOME);
		assertTrue(AppHost.idleUntil(() -> text(w, R.id.plug_wificontrol_tv_notify).equals("配置设备失败，点击返回重试！"), 10000));
		assertEquals("返回", text(w, R.id.plug_wificontrol_btn_OK));
		// No WIFI line reached the server during the failed attempt.
		assertNull(AppHost.lastOutput("WIFI "));
		AppHost.click(w, R.id.plug_wificontrol_btn_OK);
		// Checked with no idle, so the Back button finishes the screen synchronously.
		assertTrue(w.isFinishing());
	}

	@Test
	public void newDevicePrompt() throws Exception {
		AppHost.startStandIn();
		inRange(HOME, "Wifi_0002_0007");
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 10000));
		MainPlugListActivity plugs = AppHost.start(MainPlugListActivity.class, new Intent());
		// With Wifi_0002_0007 in range and sockets connected, opening the plug list shows the
		// new-device prompt.
		assertEquals("发现一个新的智能插座,点确定快速安装设备", text(plugs, R.id.pickerview_newdev_et_input));
		AppHost.click(plugs, R.id.pickerview_newdev_btn_ok);
		PlugConfigActivity cfg = AppHost.nextActivity(plugs, PlugConfigActivity.class);
		assertEquals("Wifi_0002_0007", ((ScanResult) cfg.getIntent().getParcelableExtra("DEVICEWIFI")).SSID);
		// Confirming starts the config screen with that scan result and marks a new device as
		// being configured.
		assertTrue(Constant.account_info.beingconfignewdevice);
	}
}
