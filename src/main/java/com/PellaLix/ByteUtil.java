/*
 * Static helpers convert shorts and ints to byte arrays and back, low byte first by default and
 * high byte first in one reader. They also format bytes as hex and convert between "HH:mm" text
 * and its hhmm number.
 */
package com.PellaLix;

//数据包基类：字节拷贝、字节序转换、时间格式转换
public abstract class ByteUtil {
	/**
	 * Set by SocketPacket(byte[]): true when the received magic reads back as 0x12345678 with
	 * bytesToInt (little-endian), false when the sender used the other byte order.
	 */
	public static boolean IS_REMOTE_LITTLE_ENDIAN = true;

	//组合成发送的字节数据
	public abstract byte[] getPackageData();

	/**
	 * Arguments run destination first, the reverse of System.arraycopy. Positions or lengths out
	 * of range throw, as arraycopy does.
	 */
	public static void byteCopy(byte[] dst, int dstPos, byte[] src, int srcPos, int len){
		System.arraycopy(src, srcPos, dst, dstPos, len);
	}

	//小端 低字节在前
	public static byte[] shortToBytes(short value){
		byte[] res = new byte[2];
		// Low byte first: 0x1234 gives {0x34, 0x12}.
		res[0] = (byte) (value & 0xFF);
		res[1] = (byte) ((value >> 8) & 0xFF);
		return res;
	}

	public static short bytesToShort(byte[] src, int offset){
		// Masking each byte with 0xFF stops sign extension, so {0xFF, 0x7F} reads as 0x7FFF
		// instead of a negative mix.
		return (short) ((src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8));
	}

	public static byte[] intToBytes(int value){
		byte[] res = new byte[4];
		// 0x12345678 comes out as 78 56 34 12.
		res[0] = (byte) (value & 0xFF);
		res[1] = (byte) ((value >> 8) & 0xFF);
		res[2] = (byte) ((value >> 16) & 0xFF);
		res[3] = (byte) ((value >> 24) & 0xFF);
		return res;
	}

	public static int bytesToInt(byte[] src, int offset){
		return (src[offset] & 0xFF)
				| ((src[offset + 1] & 0xFF) << 8)
				| ((src[offset + 2] & 0xFF) << 16)
				| ((src[offset + 3] & 0xFF) << 24);
	}

	//大端 高字节在前
	public static int bytesToInt2(byte[] src, int offset){
		// The bytes 78 56 34 12 read here give 0x78563412, where bytesToInt gives 0x12345678.
		return ((src[offset] & 0xFF) << 24)
				| ((src[offset + 1] & 0xFF) << 16)
				| ((src[offset + 2] & 0xFF) << 8)
				| (src[offset + 3] & 0xFF);
	}

	//每个字节两位小写十六进制，无分隔
	public static String bytesToHexString(byte[] src){
		if (src == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			// Pads values below 16, so 0x0A becomes "0a" and each byte takes exactly two
			// characters.
			if (v < 0x10)
				sb.append('0');
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}

	//"14:05" -> "1405"，"09:05" -> "905"（16位时间字段的数值）
	public static String Time2Dec(String time){
		// Input without a colon, or with non-numeric parts, throws instead of returning.
		String[] tmp = time.split(":");
		return String.valueOf(Integer.parseInt(tmp[0]) * 100 + Integer.parseInt(tmp[1]));
	}

	//"1405" -> "14:05"，"905" -> "09:05"
	public static String Dec2Time(String dec){
		int value = Integer.parseInt(dec);
		int hour = value / 100;
		int min = value % 100;
		return (hour < 10 ? "0" : "") + hour + ":" + (min < 10 ? "0" : "") + min;
	}
}
