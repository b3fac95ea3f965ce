package com.privafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.greenDao.PlugInfo;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Steps the plug-screen tests share: reading rows, the stand-in's HTTP API, started screens, QR codes. */
final class PlugSteps {
	static final String LIST = "{\"type\":\"1000009\",\"account\":\"" + AppHost.ACCOUNT + "\",\"typecode\":\"2\"}";

	private PlugSteps() {
	}

	/**
	 * Frames run only when a test lets time pass (framesUntil): the control screen's pulse animation
	 * restarts itself when it ends, and with frames drawn on every idle the main looper is never idle.
	 */
	static void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	static boolean framesUntil(BooleanSupplier done) {
		return AppHost.idleUntil(done, 10000);
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int image(ListView list, int row, int id) {
		return image((ImageView) list.getChildAt(row).findViewById(id));
	}

	/** The next screen the app asked for (the system's own intents, e.g. permission requests, skipped). */
	static Intent started() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.privafen")) {
				return i;
			}
		}
		return null;
	}

	static void drain() {
		while (started() != null) {
		}
	}

	static Intent started(Class<? extends Activity> cls) {
		Intent i = started();
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	static PlugInfo plugOf(Intent i) {
		return (PlugInfo) i.getSerializableExtra("pluginfo");
	}

	static Intent showing(Class<? extends Activity> cls, PlugInfo plug) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("pluginfo", plug);
	}

	/** The plug the app holds in its list after log-in (the one the list screens pass on). */
	static PlugInfo plug(String sn) {
		PlugInfo p = new PlugInfo();
		p.setSn(sn);
		assertTrue(framesUntil(() -> Constant.account_info.getPlugInfo(p)));
		for (PlugInfo it : Constant.account_info.list_dev) {
			if (it.getSn().equals(sn)) {
				return it;
			}
		}
		return null;
	}

	/** Whether the app's sockets delivered a message of this type. */
	static boolean received(String type) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (SocketService.SOCKER_RCV.equals(i.getAction())
					&& i.getStringExtra("content").contains("\"type\":\"" + type + "\"")) {
				return true;
			}
		}
		return false;
	}

	static BitMatrix qr(String text, int size) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
	}

	static String decode(Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				Map.of(DecodeHintType.PURE_BARCODE, true, DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
	}
}
