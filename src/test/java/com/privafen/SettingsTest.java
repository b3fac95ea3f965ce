package com.privafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends HostedTest {
	/**
	 * The log-in request whose answer carries the stored nickname, pushswitch and avat fields.
	 */
	private static final String LOGIN = "{\"type\":\"1000007\",\"account\":\"" + AppHost.ACCOUNT + "\",\"pwd\":\""
			+ AppHost.PASSWORD + "\"}";

	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn();
	}

	private static MainSettingActivity openSettings() {
		MainDeviceListActivity list = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 5000));
		AppHost.click(list, R.id.psetting_rl_view);
		return AppHost.nextActivity(list, MainSettingActivity.class);
	}

	private static View row(MainSettingActivity s, int pos) {
		ListView lv = s.findViewById(R.id.main_setting_lvsetting);
		// Children exist only for visible rows, so the adapter position is shifted by the first
		// visible one, for example position 3 with row 1 first is child 2.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static String content(MainSettingActivity s, int pos) {
		return ((TextView) row(s, pos).findViewById(R.id.setting_item_tvcontent)).getText().toString();
	}

	private static int pushIcon(MainSettingActivity s) {
		ImageView img = row(s, 3).findViewById(R.id.setting_item_imgbutton);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	private static void clickRow(MainSettingActivity s, int pos) {
		ListView lv = s.findViewById(R.id.main_setting_lvsetting);
		lv.performItemClick(row(s, pos), pos, 0);
		// The short idle lets the dialog or screen that the click opens appear before the caller
		// looks for it.
		AppHost.idle(100);
	}

	@Test
	public void settingsNicknamePushAndPassword() throws Exception {
		MainSettingActivity s = openSettings();
		assertEquals("头像", ((TextView) row(s, 0).findViewById(R.id.setting_item_tvtitle)).getText().toString());
		assertEquals(AppHost.NICK, content(s, 1));
		assertEquals("1.0", content(s, 4));

		clickRow(s, 1);
		AppHost.type(s, R.id.pickerview_setting_et_input, "Neo");
		AppHost.click(s, R.id.pickerview_setting_btn_ok);
		// Both must hold: the row shows the new nickname and the input dialog is gone.
		assertTrue(AppHost.idleUntil(() -> "Neo".equals(content(s, 1)) && s.findViewById(R.id.pickerview_setting_btn_ok) == null, 5000));
		assertEquals("Neo", AppHost.serverMsg(LOGIN).getString("nickname"));
		clickRow(s, 1);
		AppHost.click(s, R.id.pickerview_setting_btn_ok); // untouched: its prompt is no nickname

		assertEquals(R.drawable.open, pushIcon(s));
		clickRow(s, 3);
		// The icon flips at once; the server's pushswitch reaches 0 only later, so it is polled,
		// and a failed request counts as not yet.
		assertEquals(R.drawable.close, pushIcon(s));
		assertTrue(AppHost.idleUntil(() -> {
			try {
				return AppHost.serverMsg(LOGIN).getInt("pushswitch") == 0;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		// The empty confirm above left the nickname as it was, both on screen and on the server.
		assertEquals("Neo", content(s, 1));
		assertEquals("Neo", AppHost.serverMsg(LOGIN).getString("nickname"));

		clickRow(s, 2);
		AppHost.nextActivity(s, ChangePasswordActivity.class);

		// a row view bound before to another row shows this row's content and switch again
		ListView lv = s.findViewById(R.id.main_setting_lvsetting);
		// The three titles give three row kinds, and one view v is rebound through all of them.
		MainSettingItemAdapter rows = new MainSettingItemAdapter(s, Arrays.asList("修改密码", "昵称:", "智能推送"));
		View v = rows.getView(0, null, lv);
		rows.getView(1, v, lv); // an empty nickname
		assertEquals(View.VISIBLE, v.findViewById(R.id.setting_item_tvcontent).getVisibility());
		rows.getView(2, v, lv);
		assertEquals(View.VISIBLE, v.findViewById(R.id.setting_item_imgbutton).getVisibility());
	}

	@Test
	public void avatarIsCroppedSavedAndUploaded() throws Exception {
		MainSettingActivity s = openSettings();
		File picture = new File(s.getCacheDir(), "face.png");
		// A 400 by 300 red picture written as PNG to the cache, returned as the gallery pick's
		// result.
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		clickRow(s, 0);
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		CropperAvatActivity crop = AppHost.nextActivity(s, CropperAvatActivity.class);
		AppHost.click(crop, R.id.cropper_avat_tv_ok);
		assertTrue(AppHost.idleUntil(crop::isFinishing, 10000));

		File saved = new File(StorageProcess.getUserAvatFilePath(s, AppHost.ACCOUNT) + "face.png");
		assertTrue(saved.length() > 0);
		String avat = AppHost.serverMsg(LOGIN).getString("avat");
		assertEquals("/server/upload/" + AppHost.ACCOUNT + "/face.png", avat);
		// The bytes the server serves at the stored path equal the cropped file saved locally.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), new URL("http://127.0.0.1" + avat).openStream().readAllBytes());

		// A fresh device list shows the new avatar, visible with a drawable.
		MainDeviceListActivity list = AppHost.start(MainDeviceListActivity.class, new Intent());
		ImageView shown = list.findViewById(R.id.main_devicelist_rimgavat);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(shown.getDrawable() != null);
	}
}
