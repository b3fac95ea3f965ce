/*
 * Robolectric tests of the start and login flow: the loading screen sizing itself from the screen
 * and finding the server, login with its input checks and timeout, the saved-account table written
 * with or without the password, and auto login from that table. AppHost.startStandIn runs once
 * before the class, while HostedTest runs AppHost.setUpHost before each test and
 * AppHost.stopStandIn after the class. savedAccounts reads accountsqlite.db from disk, so the
 * tests check what the app stored and not what it shows.
 */
package com.privafen;

import static com.privafen.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends HostedTest {
	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn();
	}

	/**
	 * The cast fails if the id is not a CheckBox.
	 */
	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** The saved-account table's rows, each "ACCOUNT PASSWORD AUTOLOGIN". */
	private static List<String> savedAccounts(Application app) {
		// Opened read-only, and closed before returning, so the check leaves the app's table as it
		// was.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(StorageProcess.getAPPStorageDirectory(app) + "accountsqlite.db",
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT ACCOUNT, PASSWORD, AUTOLOGIN FROM ACCOUNT_INFO", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			// AUTOLOGIN is read as an int. A row saved with an empty password gives two spaces
			// together, as the unticked 记住密码 case expects.
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
		}
		c.close();
		db.close();
		return rows;
	}

	private static MainActivity loginScreen() {
		// setup() runs create, start and resume, and the 200 ms idle follows before the test reads
		// the screen.
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(200);
		return login;
	}

	/**
	 * Landscape 640x360 dp at xhdpi (2x) is 1280x720 px. The asserts expect SCREEN_WIDTH 720 and
	 * SCREEN_HEIGHT 1280, so the short side is taken as the width.
	 */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void startMeasuresScreenThenShowsLogIn() {
		// Cleared first, so the wait below can only pass on a value set during this start.
		Constant.serverip = null;
		long t0 = System.currentTimeMillis();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(720, Constant.SCREEN_WIDTH);
		assertEquals(1280, Constant.SCREEN_HEIGHT);
		assertEquals(606, Constant.check_phone_btnnext_rect.width);
		assertEquals(94, Constant.check_phone_btnnext_rect.height);
		assertTrue(AppHost.idleUntil(() -> "127.0.0.1".equals(Constant.serverip), 3000));
		MainActivity login = AppHost.nextActivity(loading, MainActivity.class);
		// With t0, this holds the loading screen for at least 2000 ms before the login screen is
		// started.
		assertTrue(System.currentTimeMillis() - t0 >= 2000);
		assertTrue(loading.isFinishing());
		assertEquals("登录", text(login, R.id.login_bnt));
		assertEquals(533, login.findViewById(R.id.acount).getLayoutParams().width);
	}

	@Test
	public void logInSavesAccountAndShowsDeviceListThenRefusesBadInput() throws Exception {
		MainDeviceListActivity list = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		assertEquals(AppHost.NICK, text(list, R.id.main_devicelist_tvnickname));
		// The socket may connect after the device list shows, so this waits up to 5 s.
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 5000));
		assertTrue(SocketService.plugContrlSocket.isConnected());
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new File(StorageProcess.getUserStorageDirectory(app, AppHost.ACCOUNT) + "sqlite3.db").exists());
		// Exactly one saved row, with the password kept and auto login 0.
		assertEquals(Arrays.asList(AppHost.ACCOUNT + " " + AppHost.PASSWORD + " 0"), savedAccounts(app));

		MainActivity login = loginScreen();
		// Focus goes into the account box first, so that moving it away afterwards leaves an
		// emptied field.
		login.findViewById(R.id.acount).requestFocus();
		AppHost.type(login, R.id.acount, "");
		login.findViewById(R.id.password).requestFocus(); // the emptied field shows its prompt again
		assertEquals("请输入账号", text(login, R.id.acount));
		AppHost.type(login, R.id.password, "");
		// The checks run in order: empty account, then empty password, then wrong password, then
		// an account the server does not know. Each step below fixes one field and leaves the rest
		// as typed.
		AppHost.click(login, R.id.login_bnt);
		assertTrue(AppHost.toastSays("请输入账号！"));
		AppHost.type(login, R.id.acount, AppHost.ACCOUNT);
		AppHost.click(login, R.id.login_bnt);
		assertTrue(AppHost.toastSays("请输入密码！"));
		AppHost.type(login, R.id.password, "654321");
		AppHost.click(login, R.id.login_bnt);
		assertTrue(AppHost.toastSays("密码错误！"));
		// The password here is still the wrong one, yet the toast reports the unknown account.
		AppHost.type(login, R.id.acount, "13900000009");
		AppHost.click(login, R.id.login_bnt);
		assertTrue(AppHost.toastSays("账号没有注册！"));
		// None of the failed tries leaves the login screen.
		assertFalse(login.isFinishing());
		assertFalse(AppHost.started(MainDeviceListActivity.class));

		AppHost.stopStandIn(); // a later try with no reply times out too
		AppHost.click(login, R.id.login_bnt);
		AppHost.idle(2000); // the try times out after 10 s
		assertTrue(AppHost.toastSays("网络异常，登陆超时"));
		// Restarted so that the last login, with 记住密码 unticked, can reach the device list.
		AppHost.startStandIn();
		AppHost.type(login, R.id.acount, AppHost.ACCOUNT);
		AppHost.type(login, R.id.password, AppHost.PASSWORD);
		((CheckBox) login.findViewById(R.id.login_cb_remenbers)).setChecked(false);
		AppHost.click(login, R.id.login_bnt);
		AppHost.nextActivity(login, MainDeviceListActivity.class);
		assertEquals(Arrays.asList(AppHost.ACCOUNT + "  0"), savedAccounts(app)); // 记住密码 unticked: no password kept

		CustomProgressDialog d = new CustomProgressDialog(login, "登陆中。。。", R.layout.loading_dialog);
		d.show();
		assertEquals("登陆中。。。", ((TextView) d.findViewById(R.id.loading_dialog_tipTextView)).getText().toString());
	}

	@Test
	public void savedAccountFillsFieldsAndAutoLogInRunsOnlyFromTheDatabase() {
		// Logs in with the boxes as they start, which keeps the password in the saved row.
		AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		// With Constant.accountInfo cleared, only the saved row can fill the fields.
		Constant.accountInfo = null;
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		MainActivity login = AppHost.nextActivity(loading, MainActivity.class);
		assertTrue(AppHost.idleUntil(() -> AppHost.ACCOUNT.equals(text(login, R.id.acount)), 3000));
		assertEquals(AppHost.PASSWORD, text(login, R.id.password));
		assertTrue(checked(login, R.id.login_cb_remenbers));
		assertFalse(checked(login, R.id.login_cb_auto));
		// Auto login is 0 in the row, so 500 ms later no device list has been started.
		AppHost.idle(500);
		assertFalse(AppHost.started(MainDeviceListActivity.class));

		((CheckBox) login.findViewById(R.id.login_cb_auto)).setChecked(true);
		// Logging in with 自动登录 ticked stores it in the row.
		AppHost.click(login, R.id.login_bnt);
		AppHost.nextActivity(login, MainDeviceListActivity.class);

		// Cleared again, so a new login screen logs in by itself from the saved row.
		Constant.accountInfo = null;
		MainActivity auto = loginScreen();
		AppHost.nextActivity(auto, MainDeviceListActivity.class);
		assertTrue(checked(auto, R.id.login_cb_auto));

		// This time Constant.accountInfo is left set. The fields and the ticked auto box still
		// come back, but no login starts within 500 ms.
		MainActivity back = loginScreen();
		assertTrue(AppHost.idleUntil(() -> AppHost.ACCOUNT.equals(text(back, R.id.acount)), 3000));
		assertTrue(checked(back, R.id.login_cb_auto));
		AppHost.idle(500);
		assertFalse(AppHost.started(MainDeviceListActivity.class));
	}
}
