/*
 * Builds a firmware update request from an account, a device serial and a firmware version. Each
 * is wrapped in a BaseDataPacket and written as an 18-byte field, so the frame is 54 bytes.
 */
package com.PellaLix;

public class PlugUpdateReqPack extends ByteUtil {
    public BaseDataPacket account;
    public BaseDataPacket devicesn;
    public BaseDataPacket firmware_version;
	public PlugUpdateReqPack(String account_src,String dev_sn_src,String fireware){
		account = new BaseDataPacket(account_src);
		devicesn  = new BaseDataPacket(dev_sn_src);
		firmware_version = new BaseDataPacket(fireware);
	}
	@Override
	public byte[] getPackageData() {
		byte[] res = new byte[18*3];
		byteCopy(res,0,account.getPackageData(),0,18);
		byteCopy(res,0+18,devicesn.getPackageData(),0,18);
		byteCopy(res,0 + 18 + 18,firmware_version.getPackageData(),0,18);
		return res;
	}

}
