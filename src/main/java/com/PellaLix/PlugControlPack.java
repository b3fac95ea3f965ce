/*
 * Packs a switch command into a fixed 37-byte layout and parses it back. Bytes 0–17 hold the
 * account field and bytes 18–35 the device sn, each an 18-byte BaseDataPacket, and byte 36 holds
 * the on/off flag.
 */
package com.PellaLix;

//插座控制数据包封装
public class PlugControlPack extends ByteUtil {
	public BaseDataPacket account; //账户
	public BaseDataPacket dev_sn; //设备序列号
	public byte isOpen = 0; //开关状态

	public PlugControlPack(){
		account = new BaseDataPacket();
		dev_sn = new BaseDataPacket();
	}

	public PlugControlPack(String account_src, String dev_sn_src, int is_open){
		account = new BaseDataPacket(account_src);
		dev_sn = new BaseDataPacket(dev_sn_src);
		// Only the low bit is kept, so 3 becomes 1 and 2 becomes 0.
		isOpen = (byte)(is_open & 1);
	}

	public PlugControlPack(byte[] dat){ //从数据包字节解析
		byte[] tmp = new byte[18];
		byteCopy(tmp, 0, dat, 0, 18);
		account = new BaseDataPacket(tmp); //账户
		byteCopy(tmp, 0, dat, 18, 18);
		dev_sn = new BaseDataPacket(tmp); //设备序列号
		isOpen = dat[36]; //开关状态
	}

	@Override
	public byte[] getPackageData(){ //组合数据
		byte[] res = new byte[37];
		byteCopy(res, 0, account.getPackageData(), 0, 18); //账户
		byteCopy(res, 18, dev_sn.getPackageData(), 0, 18); //设备序列号
		res[36] = isOpen; //开关状态
		return res;
	}
}
