/*
 * These Robolectric tests drive the device list after a log-in, against the local server that is
 * restarted before each test with an extra device 0300000001. The first test uploads an avatar,
 * then checks the nickname, the device count, the rows for each kind, the avatar, and which screen
 * each click opens. The second test feeds made-up camera frames holding QR codes to the scanner
 * screen. It checks that a new serial is registered once with its remark, and that a serial
 * already registered is refused.
 */
package com.privafen;

import static com.privafen.AppHost.post;
import static com.privafen.AppHost.text;
import static com.privafen.PlugSteps.framesUntil;
import static com.privafen.PlugSteps.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends HostedTest {
	@Before
	public void standIn() throws Exception {
		// A fresh start for each test discards the plug that the scan test registers.
		AppHost.startStandIn("--plug", AppHost.ACCOUNT + ":0300000001:Mirror");
	}

	@Test
	public void deviceListShowsKindsAvatarAndOpensScreens() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 black PNG is uploaded and set as the avatar with request type 1000016 before the
		// log-in, which makes the log-in find it.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		AppHost.upload("face.png", png.toByteArray());
		post("{\"type\":\"1000016\",\"account\":\"" + AppHost.ACCOUNT + "\",\"avat\":\"face.png\"}");

		MainDeviceListActivity devices = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		assertEquals(AppHost.NICK, text(devices, R.id.main_devicelist_tvnickname));
		// Three devices: the two plugs from AppHost's usual state plus the extra one.
		assertEquals("共有3个智能设备", text(devices, R.id.main_devicelist_tvdevicelistinfo));
		ListView kinds = devices.findViewById(R.id.main_devicelist_lvdevice);
		assertTrue(framesUntil(() -> kinds.getChildCount() == 2));
		assertEquals("智能插座", PlugSteps.text(kinds, 0, R.id.maindevicelist_tv_devicetype));
		// The two plugs are counted in one row and the extra device in another.
		assertEquals("已注册2个设备", PlugSteps.text(kinds, 0, R.id.maindevicelist_tv_devicecnt));
		assertEquals("智能镜子", PlugSteps.text(kinds, 1, R.id.maindevicelist_tv_devicetype));
		assertEquals("已注册1个设备", PlugSteps.text(kinds, 1, R.id.maindevicelist_tv_devicecnt));

		ImageView avatar = devices.findViewById(R.id.main_devicelist_rimgavat);
		assertTrue(framesUntil(() -> avatar.getVisibility() == View.VISIBLE));
		assertNotNull(avatar.getDrawable());
		// The avatar is saved locally under the file name it was uploaded with.
		assertEquals("face.png", new File(Constant.account_info.avat_name).getName());
		assertTrue(new File(Constant.account_info.avat_name).isFile());

		PlugSteps.drain();
		// Clicking the second row starts no screen.
		kinds.performItemClick(kinds.getChildAt(1), 1, 0);
		assertNull(started());
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		started(MainPlugListActivity.class);
		AppHost.click(devices, R.id.psetting_rl_view);
		started(MainSettingActivity.class);
		AppHost.click(devices, R.id.main_devicelist_imgavat);
		started(MainSettingActivity.class);
		ShadowAlertDialog add = addDevice(devices);
		// The add dialog offers two items: set-up over Wi-Fi and adding from a shared QR code.
		assertArrayEquals(new CharSequence[] {"WIFI配置添加", "二维码分享添加"}, add.getItems());
		add.clickOnItem(0);
		started(DeviceScanActivity.class);
		addDevice(devices).clickOnItem(1);
		started(MipcaActivityCapture.class);
	}

	@Test
	public void scannedQrCodeRegistersThePlugOnce() throws Exception {
		MainDeviceListActivity devices = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		PlugSteps.pauseFrames();
		assertEquals("共有3个智能设备", text(devices, R.id.main_devicelist_tvdevicelistinfo));

		MipcaActivityCapture capture = scanner(devices);
		// The frame must match the preview size the camera reports, so its size is read from the
		// camera's parameters.
		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		// A frame with no code leaves the scanner open.
		shadowOf(capture.camera).invokePreviewCallback(frame(null, size.width, size.height));
		AppHost.idle(200);
		assertFalse(capture.isFinishing());
		// The QR text is "<serial>:<remark>"; a successful scan shows "<serial>注册成功" and closes
		// the scanner.
		shadowOf(capture.camera).invokePreviewCallback(frame("0200000005:Kitchen", size.width, size.height));
		assertTrue(framesUntil(() -> "0200000005注册成功".equals(ShadowToast.getTextOfLatestToast()) && capture.isFinishing()));
		assertTrue(post(PlugSteps.LIST).contains("\"sn\":\"0200000005\",\"remarks\":\"Kitchen\""));
		// onResume refreshes the count to four.
		new Instrumentation().callActivityOnResume(devices);
		assertEquals("共有4个智能设备", text(devices, R.id.main_devicelist_tvdevicelistinfo));

		// Scanning AppHost.SN again hits a serial that is already registered.
		shadowOf(scanner(devices).camera).invokePreviewCallback(frame(AppHost.SN + ":Desk", size.width, size.height));
		assertTrue(framesUntil(() -> "该设备已经被注册过！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, Constant.account_info.plug_num);
	}

	private static ShadowAlertDialog addDevice(MainDeviceListActivity devices) {
		// The click shows the add dialog, and the latest one is taken as that dialog.
		AppHost.click(devices, R.id.main_devicelist_imgadddevice);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d);
	}

	/** 添加设备, 二维码分享添加: the scanner, its camera opened. */
	private static MipcaActivityCapture scanner(MainDeviceListActivity devices) {
		PlugSteps.drain();
		addDevice(devices).clickOnItem(1);
		// The scanner is started as the system would start it, and the test needs its camera open.
		MipcaActivityCapture capture = AppHost.nextActivity(devices, MipcaActivityCapture.class);
		assertNotNull(capture.camera);
		return capture;
	}

	/** A camera preview frame (NV21) showing a QR code of text, or nothing. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// An NV21 frame is w*h luminance bytes followed by w*h/2 chroma bytes; for 640×480 that is
		// 307200 + 153600 = 460800 bytes.
		byte[] f = new byte[w * h * 3 / 2];
		// Luminance 0xFF makes the frame white, and chroma 0x80 gives it no colour.
		Arrays.fill(f, 0, w * h, (byte) 0xFF);
		Arrays.fill(f, w * h, f.length, (byte) 0x80);
		if (text != null) {
			BitMatrix m = PlugSteps.qr(text, h * 3 / 4);
			// The code is centred; for example, w=640 with a 360-wide matrix gives
			// ox=(640-360)/2=140.
			int ox = (w - m.getWidth()) / 2, oy = (h - m.getHeight()) / 2;
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					if (m.get(x, y)) {
						// Each dark module sets its luminance byte to 0, which is black.
						f[(oy + y) * w + ox + x] = 0;
					}
				}
			}
		}
		return f;
	}
}
