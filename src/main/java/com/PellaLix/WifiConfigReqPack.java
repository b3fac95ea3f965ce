package com.PellaLix;

/**
 * Packs a Wi-Fi SSID and password into one request frame.
 */
public class WifiConfigReqPack extends ByteUtil {
	private String wifi_sid = null;
	private String wifi_pwd = null;
	public WifiConfigReqPack(String ssid_s,String password_s){
		this.wifi_pwd = password_s;
		this.wifi_sid = ssid_s;
	}
	
	@Override
	public byte[] getPackageData() {
		// Lengths count the encoded bytes, so non-ASCII text is sent whole.
		byte[] sid = this.wifi_sid.getBytes(), pwd = this.wifi_pwd.getBytes();
		int length = sid.length + 2 + pwd.length;
		byte[] res = new byte[length];
		// Only the low 8 bits of the SSID length fit, so a 256-byte SSID records 0.
		res[0] = (byte) (sid.length & 0xFF);
		byteCopy(res,1,sid,0,sid.length);
		// The password starts at offset sid.length+2. For example, SSID "home" with an 8-byte
		// password gives a 14-byte frame with the password at offset 6.
		byteCopy(res,sid.length+1+1,pwd,0,pwd.length);
		return res;
	}

}
