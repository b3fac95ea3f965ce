/*
 * Holds a plug countdown setting for one account and device and converts it between three forms:
 * separate values, an "&"-joined storage string, and a fixed 44-byte frame. getStorageData and the
 * three-string constructor use the same field order (time, isOpen, startTime, isStart), so a
 * stored string parses back into the same values.
 */
package com.PellaLix;

public class PlugCountDownStruct extends ByteUtil {
	public BaseDataPacket account;
	public BaseDataPacket devicesn;
	public int time = 0;
	public int isOpen = 0;
	public int isStart = 0;
	public int startTime = 0;
	public PlugCountDownStruct(int cnt){
		time = cnt;
	}
	/**
	 * Takes every field as given, with no range check; time is cut to 16 bits only when the frame
	 * is built.
	 */
	public PlugCountDownStruct(String account_src,String sn_src,int time_src,int isOpen_src,int isStart_src,int startTime_src){
		account = new BaseDataPacket(account_src);
		devicesn = new BaseDataPacket(sn_src);
		time = time_src;
		isOpen = isOpen_src;
		isStart = isStart_src;
		startTime = startTime_src;
	}
	public PlugCountDownStruct(String account_src,String sn,String src){
		account = new BaseDataPacket(account_src);
		devicesn = new BaseDataPacket(sn);
		// A null or empty string, or one with fewer than four fields, leaves the values at zero; a
		// non-numeric field throws NumberFormatException.
		if(src!= null && !src.equals("")){
        	String[] src_tmp = src.split("&");
        	if(src_tmp.length >= 4){
        		time = Integer.parseInt(src_tmp[0]);
        		isOpen = Integer.parseInt(src_tmp[1]);
        		startTime = Integer.parseInt(src_tmp[2]);
				isStart = Integer.parseInt(src_tmp[3]);
        	}
        }
	}
	
	public  String getStorageData(){
		return String.valueOf(time) + "&" + String.valueOf(isOpen) + "&" + String.valueOf(startTime)+ "&" + String.valueOf(isStart);
	}
	@Override
	public byte[] getPackageData() {
		// Frame layout: account at 0-17, serial at 18-35, time at 36-37, open flag at 38, start
		// flag at 39, startTime at 40-43.
		byte[] res = new byte[18+18+2+1+1+4];
		byteCopy(res,0,this.account.getPackageData(),0,18);
		byteCopy(res,18,this.devicesn.getPackageData(),0,18);
		// Only the low 16 bits are sent, so a time of 70000 goes out as 4464.
		byte[] tmp = shortToBytes((short) (time & 0xFFFF));
		byteCopy(res,18+18,tmp,0,2);
		// Any non-zero isOpen or isStart is sent as the single flag byte 1.
		if(isOpen == 0){
			res[18+18+2] = 0;
		}else{
			res[18+18+2] = 1;
		}
		if(isStart == 0)
		{
			res[18+18+ 3] = 0;
		}
		else
		{
			res[18+18+ 3] = 1;
		}
		byteCopy(res,18+18+ 4, intToBytes(this.startTime),0,4);
		return res;
	}

}
