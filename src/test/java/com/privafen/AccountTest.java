/*
 * These Robolectric tests drive the account screens against the local server that AppHost starts,
 * with two more accounts added. Registering a new phone, resetting a forgotten password and
 * changing a password each end with a log-in sent straight to the server's HTTP API, which shows
 * that the change was stored. The helpers open CheckPhoneActivity from the log-in screen, ask for
 * and enter the SMS code, and fill the password fields. The last test feeds reply JSON straight
 * into the screen's parser and checks the toast each reply shows.
 */
package com.privafen;

import static com.privafen.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends HostedTest {
	/**
	 * NEW_PHONE is not registered; FORGET and CHANGE are given to the server with passwords 111111
	 * and 222222.
	 */
	static final String NEW_PHONE = "15900000005";
	static final String FORGET = "13700000003";
	static final String CHANGE = "13700000004";

	/**
	 * The server is started once per class, so its state carries across tests; each test changes
	 * only its own phone number.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn("--account", FORGET + ":111111:Forget", "--account", CHANGE + ":222222:Change");
	}

	/** Log-in answer of the stand-in: result, and the nickname on 0. */
	private static String standInLogIn(String phone, String pwd) throws Exception {
		// Request type 1000007 is the log-in; optString gives "" when the reply has no nickname.
		JSONObject m = AppHost.serverMsg(new JSONObject().put("type", "1000007").put("account", phone).put("pwd", pwd).toString());
		return m.getString("result") + " " + m.optString("nickname");
	}

	/** The screen under a closing one comes to the front again. */
	private static void backTo(Activity a) {
		// Pausing and then resuming runs the activity's onResume, where it acts on what the closed
		// screen left behind.
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		AppHost.idle(100);
	}

	/** Log-in screen link to CheckPhoneActivity, as a user taps it. */
	/** A password of five characters is refused, then two that differ; then pwd is given in both fields. */
	private static void choosePassword(Activity a, int pwdId, int repwdId, int okId, String pwd) {
		// Five characters in both fields breaks the 6-16 length rule.
		AppHost.type(a, pwdId, pwd.substring(0, 5));
		AppHost.type(a, repwdId, pwd.substring(0, 5));
		AppHost.click(a, okId);
		assertTrue(AppHost.toastSays("请将密码长度设置为6-16位！"));
		// The full password goes only in the first field, so the two fields differ.
		AppHost.type(a, pwdId, pwd);
		AppHost.click(a, okId);
		assertTrue(AppHost.toastSays("密码不一致！"));
		// Both fields now match, and this click is accepted.
		AppHost.type(a, repwdId, pwd);
		AppHost.click(a, okId);
	}

	private static CheckPhoneActivity checkPhone(int link) {
		// The log-in screen must be fully set up and idle before the link click can start the next
		// screen.
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(100);
		AppHost.click(login, link);
		return AppHost.nextActivity(login, CheckPhoneActivity.class);
	}

	/** Asks for the SMS code for phone and returns it; the button then waits out its countdown. */
	private static String askCode(CheckPhoneActivity check, String phone) {
		AppHost.type(check, R.id.phone_check_et_phone, phone);
		AppHost.click(check, R.id.phone_check_et_btn);
		// The code is taken from the server's printed "SMS <phone> <code>" line.
		String code = AppHost.smsCode(phone);
		// A disabled button shows that the countdown started.
		assertFalse(check.findViewById(R.id.phone_check_et_btn).isEnabled());
		return code;
	}

	private static <T extends Activity> T enterCode(CheckPhoneActivity check, String code, Class<T> next) {
		AppHost.type(check, R.id.phone_check_et_chkcode, code);
		AppHost.click(check, R.id.phone_check_btn_next);
		return AppHost.nextActivity(check, next);
	}

	@Test
	public void registerRefusesBadInputThenCreatesAccount() throws Exception {
		CheckPhoneActivity check = checkPhone(R.id.Register);
		assertEquals("新用户注册", text(check, R.id.custom_title_title));
		// A 10-digit number is rejected before any request is sent.
		AppHost.type(check, R.id.phone_check_et_phone, "1381234567");
		AppHost.click(check, R.id.phone_check_et_btn);
		assertTrue(AppHost.toastSays("请输入正确的手机号码！"));
		// Next with no valid phone number is refused with its own message.
		AppHost.click(check, R.id.phone_check_btn_next);
		assertTrue(AppHost.toastSays("手机号码有误！"));
		// The already registered ACCOUNT is refused by the server.
		AppHost.type(check, R.id.phone_check_et_phone, AppHost.ACCOUNT);
		AppHost.click(check, R.id.phone_check_et_btn);
		assertTrue(AppHost.toastSays("该账户已经注册！"));
		check.finish();

		check = checkPhone(R.id.Register);
		String code = askCode(check, NEW_PHONE);
		AppHost.type(check, R.id.phone_check_et_chkcode, "12a45b");
		AppHost.click(check, R.id.phone_check_btn_next);
		assertTrue(AppHost.toastSays("验证码格式有误！"));
		// This picks a well-formed code that is sure to differ from the real one: 111111 if the
		// real code is 000000, else 000000.
		AppHost.type(check, R.id.phone_check_et_chkcode, code.equals("000000") ? "111111" : "000000");
		AppHost.click(check, R.id.phone_check_btn_next);
		assertTrue(AppHost.toastSays("验证码错误！"));
		// started drains the started intents, so the wrong code is proven to have opened nothing.
		assertFalse(AppHost.started(UserInfoActivity.class));
		UserInfoActivity info = enterCode(check, code, UserInfoActivity.class);
		assertEquals("新用户注册", text(info, R.id.custom_title_title));
		AppHost.type(info, R.id.user_info_evnickname, "Newbie");
		choosePassword(info, R.id.user_info_evpasswd, R.id.user_info_evrepasswd, R.id.user_info_btnok, "abc12345");
		assertTrue(AppHost.idleUntil(info::isFinishing, 5000));
		// The code screen stays open until it comes back to the front, then finishes itself.
		assertFalse(check.isFinishing());
		backTo(check);
		assertTrue(check.isFinishing());
		// Result 0 together with the nickname that was typed proves the account was created.
		assertEquals("0 Newbie", standInLogIn(NEW_PHONE, "abc12345"));
	}

	@Test
	public void forgottenPasswordRefusesUnknownPhoneThenSetsNewOne() throws Exception {
		CheckPhoneActivity check = checkPhone(R.id.ForgetPasswd);
		assertEquals("忘记密码", text(check, R.id.custom_title_title));
		// This number is not registered, so the forgotten-password path refuses it.
		AppHost.type(check, R.id.phone_check_et_phone, "13900000008");
		AppHost.click(check, R.id.phone_check_et_btn);
		assertTrue(AppHost.toastSays("该账户没有注册！"));
		check.finish();

		check = checkPhone(R.id.ForgetPasswd);
		ForgetPassWordActivity reset = enterCode(check, askCode(check, FORGET), ForgetPassWordActivity.class);
		assertEquals("忘记密码", text(reset, R.id.custom_title_title));
		choosePassword(reset, R.id.setting_password_et_password, R.id.setting_password_et_repassword,
				R.id.setting_password_btnok, "new12345");
		assertTrue(AppHost.idleUntil(reset::isFinishing, 5000));
		backTo(check);
		assertTrue(check.isFinishing());
		// The old nickname comes back with the new password.
		assertEquals("0 Forget", standInLogIn(FORGET, "new12345"));
	}

	@Test
	public void changePasswordChecksInputThenLogsOut() throws Exception {
		MainDeviceListActivity list = AppHost.logIn(CHANGE, "222222");
		ChangePasswordActivity change = AppHost.start(ChangePasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
		// The toast count is reset so that only this screen's toasts are counted.
		ShadowToast.reset();
		AppHost.click(change, R.id.change_password_btn_ok);
		AppHost.type(change, R.id.change_password_oldpwd, "222222");
		AppHost.type(change, R.id.change_password_newpwd, "abc123");
		AppHost.type(change, R.id.change_password_renewpwd, "abc124");
		AppHost.click(change, R.id.change_password_btn_ok);
		AppHost.type(change, R.id.change_password_newpwd, "222222");
		AppHost.type(change, R.id.change_password_renewpwd, "222222");
		AppHost.click(change, R.id.change_password_btn_ok);
		// The three tries (empty fields, differing fields, new password equal to the old one) show
		// three toasts, and the last one has empty text.
		AppHost.idle(500);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("", ShadowToast.getTextOfLatestToast());

		// A wrong old password gets past the local checks and is refused by the server.
		AppHost.type(change, R.id.change_password_oldpwd, "000000");
		AppHost.type(change, R.id.change_password_newpwd, "abc123");
		AppHost.type(change, R.id.change_password_renewpwd, "abc123");
		AppHost.click(change, R.id.change_password_btn_ok);
		assertTrue(AppHost.toastSays("密码错误"));
		assertFalse(change.isFinishing());
		// Only the old password is corrected; the new fields still hold abc123.
		AppHost.type(change, R.id.change_password_oldpwd, "222222");
		AppHost.click(change, R.id.change_password_btn_ok);
		assertTrue(AppHost.toastSays("密码修改成功！"));
		assertTrue(change.isFinishing());
		// A successful change marks the account offline; once the device list is back in front, it
		// opens the log-in screen and finishes.
		assertFalse(Constant.account_info.isonline);
		backTo(list);
		AppHost.nextActivity(list, MainActivity.class);
		assertTrue(list.isFinishing());
		assertEquals("0 Change", standInLogIn(CHANGE, "abc123"));
	}

	@Test
	public void accountRepliesShowTheirMessagesAndAlwaysRedrawUnlessEmpty() {
		Constant.change_account_status = Constant.Change_Account_Type.REGISTER_ACCOUNT;
		CheckPhoneActivity screen = AppHost.start(CheckPhoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class).putExtra("ACTION", "新用户注册"));
		// Each row holds the reply type, its result and the toast expected; results without a
		// message of their own show the action name and " error:<result>".
		String[][] replies = {
				{"10000010", "4", "该账户已经注册！"}, {"10000010", "5", "该账户没有注册！"}, {"10000010", "7", "短信 error:7"},
				{"10000020", "1", "验证码 error:1"}, {"10000020", "2", "请确认是否申请验证码!"}, {"10000020", "3", "验证码超时！"},
				{"10000020", "4", "验证码错误！"}, {"10000030", "1", "新用户注册 error:1"}, {"10000030", "2", "该账户已注册!"},
				{"10000030", "3", "注册新用户失败！"}, {"10000110", "1", "忘记密码 error:1"}, {"10000110", "2", "该账户尚未注册!"},
				{"10000110", "3", "密码更新失败！"}, {"10000050", "2", "未知账户"}, {"10000050", "3", "密码错误"}};
		for (String[] r : replies) {
			screen.parse.Parse("{\"type\":\"" + r[0] + "\",\"msg\":[{\"result\":\"" + r[1] + "\"}]}");
			// The assertion message names the type and result of a row that fails.
			assertEquals(r[0] + "/" + r[1], r[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the failure replies changes change_account_status or closes the screen.
		assertEquals(Constant.Change_Account_Type.REGISTER_ACCOUNT, Constant.change_account_status);
		assertFalse(screen.isFinishing());

		Constant.change_account_status = 0;
		screen.parse.Parse("{\"type\":\"10000030\",\"msg\":[]}");
		// This reply goes in through OnHttpReceived instead of the parser.
		screen.OnHttpReceived("{\"type\":\"10000020\",\"msg\":[]}"); // an empty code-check reply is dropped
		assertFalse(screen.isFinishing());
		ShadowToast.reset();
		// A log-in reply whose message carries no result shows no toast, yet the screen finishes.
		screen.parse.Parse("{\"type\":\"10000050\",\"msg\":[{}]}");
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(screen.isFinishing());

		for (String type : new String[] {"10000030", "10000110"}) {
			// The status is FORGET_PASSWORD for both types, and result 0 still resets it to 0 and
			// finishes the screen.
			Constant.change_account_status = Constant.Change_Account_Type.FORGET_PASSWORD;
			screen = AppHost.start(CheckPhoneActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class).putExtra("ACTION", "忘记密码"));
			screen.parse.Parse("{\"type\":\"" + type + "\",\"msg\":[{\"result\":\"0\"}]}");
			assertEquals(0, Constant.change_account_status);
			assertTrue(type, screen.isFinishing());
		}
	}
}
