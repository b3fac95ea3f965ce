/*
 * These tests check the byte layouts that the packet classes write and parse. They cover the
 * SocketPacket frame (the "PACK" bytes, a fixed 0x12345678 word, a size, a type, then the
 * payload), the fixed-size text fields of BaseDataPacket, the timer slot, countdown, update and
 * Wi-Fi payloads, and the HHMM time helpers of ByteUtil. le and text are small readers that the
 * assertions use to look at single fields.
 */
package com.PellaLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** Packet classes, and the rules of their layouts: little-endian numbers, the big-endian frame, HHMM times. */
public class PacketTest {
	/**
	 * ACCOUNT has 11 characters, so the length read at the start of a payload holding it is 11.
	 */
	private static final String ACCOUNT = "13800000001";
	private static final String SN = "0200000001";

	/**
	 * ByteBuffer.wrap with an offset leaves the position at that offset, so the first getInt or
	 * getShort reads the little-endian field that starts there.
	 */
	private static ByteBuffer le(byte[] b, int offset) {
		return ByteBuffer.wrap(b, offset, b.length - offset).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * The text is decoded from only the first len bytes of dat, with the platform charset.
	 */
	private static String text(BaseDataPacket p) {
		return new String(p.dat, 0, p.len);
	}

	@Test
	public void controlFrameRoundTrip() {
		// Open state 3 is wrapped as a type 0x1003 frame.
		byte[] frame = new SocketPacket(0x1003, new PlugControlPack(ACCOUNT, SN, 3).getPackageData()).getPackageData();
		assertEquals("PACK", new String(frame, 0, 4));
		assertEquals(0x12345678, le(frame, 4).getInt());
		// The size counts the 16 header bytes (magic, fixed word, size, type) plus 37 payload
		// bytes: two 18-byte text fields and one state byte.
		assertEquals(16 + 37, le(frame, 8).getInt());
		assertEquals(0x1003, le(frame, 12).getInt());
		assertEquals(ACCOUNT.length(), le(frame, 16).getShort());

		SocketPacket back = new SocketPacket(frame);
		assertEquals(0x1003, back.PackageType);
		PlugControlPack pack = new PlugControlPack(back.PayLoad);
		assertEquals(ACCOUNT, text(pack.account));
		assertEquals(SN, text(pack.dev_sn));
		// The state was built as 3 but is read back as 1.
		assertEquals(1, pack.isOpen);

		// A 17-character text is over the limit, so it is stored as 18 zero bytes.
		assertArrayEquals(new byte[18], new BaseDataPacket("12345678901234567").getPackageData());
		byte[] tooLong = new byte[18];
		tooLong[0] = 17;
		// A stored length of 17 is also refused on parsing, which leaves len at 0.
		assertEquals(0, new BaseDataPacket(tooLong).len);
	}

	@Test
	public void bigEndianFrameIsReadWithBytesToInt2() {
		// This frame is built by hand in big-endian order: size 20 is the 16 header bytes plus 4
		// payload bytes.
		byte[] frame = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN).put("PACK".getBytes()).putInt(0x12345678)
				.putInt(20).putInt(4354).put(new byte[] {9, 8, 7, 6}).array();
		SocketPacket p = new SocketPacket(frame);
		// IS_REMOTE_LITTLE_ENDIAN is static state that parsing sets from the frame, so it carries
		// over to every later parse.
		assertFalse(ByteUtil.IS_REMOTE_LITTLE_ENDIAN);
		assertEquals(20, p.PackageSize);
		assertEquals(4354, p.PackageType);
		assertArrayEquals(new byte[] {9, 8, 7, 6}, p.PayLoad);

		// Parsing a frame that SocketPacket wrote itself sets the flag back to little-endian,
		// which the following check relies on.
		new SocketPacket(new SocketPacket(4354, new byte[2]).getPackageData());
		assertTrue(ByteUtil.IS_REMOTE_LITTLE_ENDIAN);
		try {
			// The size field says 20 but only 18 bytes arrive.
			new SocketPacket(Arrays.copyOf(frame, 18));
			fail("a size beyond the received bytes is refused");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void timerCountdownAndOtherPayloadLayouts() {
		// Fields are split on '&': 1, 127, open time 1405, close time 905, date 20240101, name.
		PlugScriptStruct script = new PlugScriptStruct("1&127&1405&905&20240101&Morning");
		byte[] slot = script.getPackageData();
		// The slot layout is byte 0, byte 1, the open short at 4, the close short at 6, the date
		// int at 8, and the name from 12 to 44.
		assertEquals(44, slot.length);
		assertEquals(1, slot[0]);
		assertEquals(127, slot[1]);
		assertEquals(1405, le(slot, 4).getShort());
		assertEquals(905, le(slot, 6).getShort());
		assertEquals(20240101, le(slot, 8).getInt());
		assertEquals("Morning", new String(slot, 12, 7));
		PlugScriptStruct back = new PlugScriptStruct(slot);
		// 1405 is read back as hours 14 and minutes 05; 905 becomes "09:05", with the hour padded.
		assertEquals("14:05", back.getOpentime());
		assertEquals("09:05", back.getClosetime());
		assertEquals("20240101", back.getValidDate());
		assertEquals("1&127&1405&905&20240101&Morning", script.getJsonPackageData());

		byte[] timers = new PlugTimerStruct(ACCOUNT, SN, Arrays.asList(script, script)).getPackageData();
		// 40 header bytes (two 18-byte text fields plus a count int at 36), then 44 bytes for each
		// slot.
		assertEquals(40 + 2 * 44, timers.length);
		assertEquals(2, le(timers, 36).getInt());
		// The second slot starts at 40 + 44 = 84 and ends at 128.
		assertArrayEquals(slot, Arrays.copyOfRange(timers, 84, 128));

		PlugCountDownStruct countdown = new PlugCountDownStruct(ACCOUNT, SN, "30&1&1700000000&1");
		assertEquals("30&1&1700000000&1", countdown.getStorageData());
		byte[] cd = countdown.getPackageData();
		assertEquals(44, cd.length);
		// The 30 becomes a short at 36, the two 1 fields become the bytes at 38 and 39, and
		// 1700000000 becomes the int at 40.
		assertEquals(30, le(cd, 36).getShort());
		assertEquals(1, cd[38]);
		assertEquals(1, cd[39]);
		assertEquals(1700000000, le(cd, 40).getInt());

		byte[] update = new PlugUpdateReqPack(ACCOUNT, SN, "Ver1.1").getPackageData();
		// 54 is three 18-byte text fields; the version text starts two bytes into the third field,
		// at 38.
		assertEquals(54, update.length);
		assertEquals("Ver1.1", new String(update, 38, 6));
		// The Wi-Fi payload is one length byte, the network name, a zero byte, then the password
		// with no length or terminator.
		assertArrayEquals(new byte[] {4, 'h', 'o', 'm', 'e', 0, 'p', 'w', '1'},
				new WifiConfigReqPack("home", "pw1").getPackageData());
		// len counts bytes, not characters, which in UTF-8 gives 4 × 3 = 12.
		assertEquals(12, new BaseDataPacket("插座一二").len); // four 3-byte characters
		// Six such characters make 18 bytes, which is over the limit, so the text is refused and
		// len is 0.
		assertEquals(0, new BaseDataPacket("插座一二三四").len);
	}

	@Test
	public void timeFieldConversions() {
		assertEquals("1405", ByteUtil.Time2Dec("14:05"));
		// The colon is dropped and the result is read as a number, so the hour's leading zero
		// disappears.
		assertEquals("905", ByteUtil.Time2Dec("09:05"));
		assertEquals("14:05", ByteUtil.Dec2Time("1405"));
		assertEquals("09:05", ByteUtil.Dec2Time("905"));
		// "0" is padded to two hour digits and two minute digits.
		assertEquals("00:00", ByteUtil.Dec2Time("0"));
	}
}
