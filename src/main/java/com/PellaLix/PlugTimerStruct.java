/*
 * Packs an account, a device serial and a list of timer entries into one frame. The count is taken
 * when the object is built, and the frame is sized from it: 40 header bytes plus 44 per entry.
 */
package com.PellaLix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlugTimerStruct extends ByteUtil implements Serializable{
	int cnt = 0;
	List<PlugScriptStruct> list_script = null;
	public BaseDataPacket account;
	public BaseDataPacket dev_sn;
	public PlugTimerStruct(){
		list_script = new ArrayList<PlugScriptStruct>();
		cnt = 0;
		account = new BaseDataPacket();
		dev_sn = new BaseDataPacket();
	}
	public PlugTimerStruct(String account_src,String dev_sn_src,List<PlugScriptStruct> list){
		list_script = list;
		// cnt is fixed here; changes to the list after construction do not resize the frame.
		cnt = list.size();
		account = new BaseDataPacket(account_src);
		dev_sn = new BaseDataPacket(dev_sn_src);
	}
	
	@Override
	public byte[] getPackageData() {
		// For example, two entries give 18+18+4+88 = 128 bytes. An empty timer gives 40 bytes with
		// a count of 0.
		byte[] res = new byte[18+18 +4+  44 * cnt];
		byteCopy(res,0,account.getPackageData(),0,18);
		byteCopy(res,18,dev_sn.getPackageData(),0,18);
		byteCopy(res, 18+18, intToBytes(cnt),0,4);
		for(int i = 0;i< list_script.size();i++){
			// Each entry sits at its own 44-byte slot after the 4-byte count.
			byteCopy(res,18+18 +4+i*44,list_script.get(i).getPackageData(),0,44);
		}
		return res;
	}

}
