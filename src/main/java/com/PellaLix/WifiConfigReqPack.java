package com.PellaLix;

/**
 * Wi-Fi setup payload: SSID length byte, SSID, one zero byte, then password.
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
		// Lengths count chars, not encoded bytes, so non-ASCII text does not fit this sizing.
		int length = this.wifi_sid.length() + 2 + this.wifi_pwd.length();
		byte[] res = new byte[length];
		res[0] = (byte) (this.wifi_sid.length() & 0xFF);
		byteCopy(res,1,this.wifi_sid.getBytes(),0,this.wifi_sid.length());
		byteCopy(res,this.wifi_sid.length()+1+1,this.wifi_pwd.getBytes(),0,this.wifi_pwd.length());
		return res;
	}

}
