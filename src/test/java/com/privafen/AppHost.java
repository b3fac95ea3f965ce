package com.privafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.PellaLix.WifiConfigSocket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Test host: plays the system's part for the app under Robolectric (binds the real services, points the
 * server name and the discovery broadcast at this machine) and starts the cloud/plug stand-in of stubs/server.
 */
public final class AppHost {
	public static final String ACCOUNT = "13800000001";
	public static final String PASSWORD = "123456";
	public static final String NICK = "Nick";
	public static final String SN = "0200000001";
	public static final String OFFLINE_SN = "0200000002";
	public static final String SETUP_SN = "0200000009";

	private static Process standIn;
	private static final List<String> output = new ArrayList<String>();

	private AppHost() {
	}

	/** The stand-in's usual state: one account with an online and an offline plug, and a plug to set up. */
	public static void startStandIn(String... extra) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("--account", ACCOUNT + ":" + PASSWORD + ":" + NICK,
				"--plug", ACCOUNT + ":" + SN + ":Desk", "--plug", ACCOUNT + ":" + OFFLINE_SN + ":Lamp:0",
				"--setup-sn", SETUP_SN));
		args.addAll(Arrays.asList(extra));
		startStandInWith(args);
	}

	/** Starts the stand-in afresh with exactly these arguments and waits for its READY line. */
	public static void startStandInWith(List<String> args) throws Exception {
		stopStandIn();
		File classes = new File("target/standin");
		File source = new File("stubs/server/PlugCloudStandIn.java");
		if (new File(classes, "PlugCloudStandIn.class").lastModified() < source.lastModified()) {
			classes.mkdirs();
			Process javac = new ProcessBuilder("javac", "-d", classes.getPath(), source.getPath())
					.inheritIO().start();
			Assert.assertEquals(0, javac.waitFor());
		}
		List<String> cmd = new ArrayList<String>(Arrays.asList("java", "-cp", classes.getPath(), "PlugCloudStandIn"));
		cmd.addAll(args);
		standIn = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		System.setProperty("standin.pid", String.valueOf(standIn.pid()));
		final BufferedReader reader = new BufferedReader(new InputStreamReader(standIn.getInputStream(), "UTF-8"));
		synchronized (output) {
			output.clear();
		}
		Thread t = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						synchronized (output) {
							output.add(line);
						}
					}
				} catch (Exception e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
		long end = System.currentTimeMillis() + 20000;
		while (!outputHas("READY")) {
			Assert.assertTrue("stand-in did not start: " + output, System.currentTimeMillis() < end && standIn.isAlive());
			Thread.sleep(50);
		}
	}

	public static void stopStandIn() throws Exception {
		String pid = System.getProperty("standin.pid");
		if (pid != null) {
			ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
				p.destroy();
				try {
					p.onExit().get();
				} catch (Exception e) {
				}
			});
			System.clearProperty("standin.pid");
		}
	}

	private static boolean outputHas(String prefix) {
		return lastOutput(prefix) != null;
	}

	/** The last line the stand-in printed that starts with prefix, or null. */
	public static String lastOutput(String prefix) {
		synchronized (output) {
			for (int i = output.size() - 1; i >= 0; i--) {
				if (output.get(i).startsWith(prefix)) {
					return output.get(i);
				}
			}
		}
		return null;
	}

	/** The SMS code the stand-in last "sent" to phone. */
	public static String smsCode(String phone) {
		Assert.assertTrue(idleUntil(() -> lastOutput("SMS " + phone + " ") != null, 5000));
		String[] parts = lastOutput("SMS " + phone + " ").split(" ");
		return parts[2];
	}

	/** What the system does for the app: server name, discovery address, services bound for real. */
	public static void setUpHost() throws Exception {
		Constant.Server_name = "127.0.0.1";
		Constant.serverip = "127.0.0.1";
		WifiConfigSocket.broadcast_ip = "127.0.0.1";
		Constant.account_info.clear_Info();
		Constant.accountInfo = null;
		Constant.change_account_status = Constant.Change_Account_Type.FREE;
		closeSockets();
		bindService(SocketService.class);
		bindService(DataBaseService.class);
		bindService(DownloadWcsApkService.class);
	}

	public static void closeSockets() {
		for (Socket s : new Socket[] {SocketService.plugContrlSocket, SocketService.plugPushSocket}) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (Exception e) {
			}
		}
		SocketService.plugContrlSocket = null;
		SocketService.plugPushSocket = null;
	}

	public static <T extends Service> T bindService(Class<T> cls) {
		Application app = RuntimeEnvironment.getApplication();
		T service = Robolectric.buildService(cls).create().get();
		Intent intent = new Intent(app, cls);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
				service.onBind(intent));
		return service;
	}

	/** Lets the main looper run (replies, broadcasts, handler messages) for ms milliseconds. */
	public static void idle(long ms) {
		idleUntil(() -> false, ms);
	}

	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// lets the clock move, so frames are drawn and a pending layout holds back no message
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for the app to start an activity of cls, and starts it as the system would. */
	public static <T extends Activity> T nextActivity(Activity from, Class<T> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = new Intent[1];
		Assert.assertTrue("no " + cls.getSimpleName() + " started", idleUntil(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, 15000));
		return start(cls, found[0]);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle(200);
		return c.get();
	}

	/** Whether the app started an activity of cls since the last look (drains the started intents). */
	public static boolean started(Class<? extends Activity> cls) {
		Application app = RuntimeEnvironment.getApplication();
		boolean found = false;
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null) {
			found |= i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
		}
		return found;
	}

	public static boolean toastSays(String text) {
		return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		Assert.assertTrue(v.performClick());
		idle(100);
	}

	/** Logs in from the log-in screen as the program does, and returns the device list it opens. */
	public static MainDeviceListActivity logIn(String account, String password) {
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(200);
		type(login, R.id.acount, account);
		type(login, R.id.password, password);
		((CheckBox) login.findViewById(R.id.login_cb_remenbers)).setChecked(true);
		click(login, R.id.login_bnt);
		return nextActivity(login, MainDeviceListActivity.class);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the stand-in answers to a request of the app's HTTP API. */
	public static String post(String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/server/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static String post(String json) throws Exception {
		return post("index.php", "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Posts a JSON request to the stand-in's /server/index.php as the app would, and returns msg[0] of the reply. */
	public static JSONObject serverMsg(String json) throws Exception {
		return new JSONObject(post(json)).getJSONArray("msg").getJSONObject(0);
	}

	/** Uploads a file to the stand-in as the app's avatar upload does, so that it serves it; returns its URL. */
	public static String upload(String name, byte[] content) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--b0\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + name + "\"\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
		post("uploadfile.php?account=" + ACCOUNT + "&typecode=5", "multipart/form-data; boundary=b0", body.toByteArray());
		return "http://127.0.0.1/server/upload/" + ACCOUNT + "/" + name;
	}
}
