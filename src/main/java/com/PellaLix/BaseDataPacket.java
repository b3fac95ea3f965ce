package com.PellaLix;

//可用于封装通用数据包
public class BaseDataPacket extends ByteUtil {
	public short len = 0; //数据包长度
	public byte[] dat = new byte[16]; //数据包
	public String str = null; //数据包字符串形式
	/**
	 * Leaves len at 0 and str null; the 16-byte body stays all zero.
	 */
	public BaseDataPacket(){

	}

	public BaseDataPacket(String dat_src){
		setStr(dat_src); //设置数据包 通过字符串
	}

	public BaseDataPacket(byte[] dat_src){
		// Wire layout is a 2-byte length followed by up to 16 body bytes. A length above 16 is
		// rejected by zeroing len, and dat and str are then left untouched.
		len = bytesToShort(dat_src, 0); //获得数据包长度
		if (len > 16){ //如果长度大于最大值
			len = 0; //不合法
		} else {
			byteCopy(dat, 0, dat_src, 2, len); //拷贝数据包体
			str = bytesToHexString(dat_src); //保存为string形式
		}
	}

	public boolean setStr(String dat_str){ //设置通过字符串
		boolean res = false;
		str = dat_str; //赋值数据包
		// The limit is checked on the bytes from getBytes(), the ones that are copied.
		byte[] tmp = dat_str.getBytes();
		len = (short)tmp.length; //原始字符串 这里有待改进
		if (len > 16){ //最大长度限制
			len = 0; //不合法
			str = null;
		} else {
			byteCopy(dat, 0, tmp, 0, tmp.length); //拷贝字符串到数据包
			res = true;
		}
		return res;
	}

	@Override
	public byte[] getPackageData(){
		// A packet built from a string whose length was reset to 0 keeps str null, so this only
		// re-runs setStr when len is 0 and str is still set.
		if (len == 0 && str != null) {
			setStr(str);
		}
		// The output is always 18 bytes: the length in bytes 0-1, then all 16 bytes of dat,
		// padding included.
		byte[] res = new byte[18];
		byte[] tmp = shortToBytes(len); //长度值
		byteCopy(res, 0, tmp, 0, 2); //数据拷贝
		byteCopy(res, 2, dat, 0, 16); //数据体拷贝
		return res;
	}
}
