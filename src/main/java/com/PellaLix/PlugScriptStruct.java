/*
 * Holds one timer entry (slot index, period, open and close times, valid date, mask name) and
 * converts it between an "&"-joined string, a received frame and a 44-byte outgoing frame. Times
 * are kept as strings passed through Dec2Time on input and Time2Dec on output. An index of -1
 * marks an entry that holds no data.
 */
package com.PellaLix;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlugScriptStruct  extends ByteUtil implements Serializable {
    public int index = 0;
    public int period = 0;
    public String opentime = null; 			//hh:mm
    public String closetime = null;    	//hh:mm
    public String validDate = null;		//yyyymmdd
    public String maskname = null;
    /**
     * Leaves the entry unassigned and sets validDate to today's date as yyyyMMdd.
     */
    public PlugScriptStruct(){
    	index = -1;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        validDate = sdf.format(new Date());
    }
    public PlugScriptStruct(String dat){
    	// The -1 limit keeps trailing empty fields, so "1&2&3&4&20240101&" still yields six parts
    	// with an empty mask name.
    	String[] tmp_str = dat.split("&", -1);
    	if(tmp_str.length >= 6){
    		index = Integer.parseInt(tmp_str[0]);
			period = Integer.parseInt(tmp_str[1]);
			opentime = Dec2Time(tmp_str[2]);
			closetime = Dec2Time(tmp_str[3]);
			validDate = tmp_str[4];
			maskname = tmp_str[5];
    	}else
    		index = -1;
    }
    public PlugScriptStruct(byte[] dat){
    	 if(dat.length >= 12){
    		 // Index and period are read as signed bytes, so a raw 0xFF gives -1. Bytes 2-3 are
    		 // skipped.
    		 index = dat[0];
 			 period = dat[1];
 			 short open_time = bytesToShort(dat,4); 
    		 short close_time = bytesToShort(dat,6); 
    		 opentime = String.valueOf(open_time);
    		 closetime = String.valueOf(close_time);
    		 opentime = Dec2Time(opentime);
    		 closetime = Dec2Time(closetime);
    		 byte[] time_set = new byte[4];
    		 byteCopy(time_set, 0, dat, 8, 4);
    		 // The 4-byte date at offset 8 becomes a decimal string; the mask name is not read
    		 // from the frame and stays null.
    		 validDate = String.valueOf(bytesToInt(time_set, 0)); 		
 		}else
    	// Only a frame shorter than 12 bytes marks the entry as unassigned.
    	index = -1;
    }
    
    public int getIndex(){
    	return index;
    }
    public int getPeriod(){
    	return period;
    }
    public String getMaskname(){
    	return maskname;
    }
    public String getOpentime(){
    	return opentime;
    }
    public String getClosetime(){
    	return closetime;
    }
    public String getValidDate(){
    	return validDate;
    }
    /**
     * Writes the fields in the order the string constructor reads them, with times turned back
     * through Time2Dec.
     */
    public String getJsonPackageData(){
    	String res = String.valueOf(index) + "&" + String.valueOf(period) + "&" + Time2Dec(opentime) + "&" +Time2Dec(closetime)+ "&" + validDate + "&" + maskname;
    	return res;
    }
	@Override
	public byte[] getPackageData() {
		// Layout: index at 0, period at 1, zero at 2-3, open time at 4-5, close time at 6-7, date
		// at 8-11, mask name at 12-43.
		byte[] res = new byte[44];
		res[0] = (byte) (index & 0xFF);
		res[1] = (byte) (period & 0xFF);
		res[2] = res[3] = 0;
		// Time2Dec output must parse as an int; only its low 16 bits are sent.
		byte[] open_time_b = shortToBytes((short) (Integer.parseInt(Time2Dec(opentime)) & 0xFFFF));
		byteCopy(res,4,open_time_b,0,2);
		byte[] close_time_b = shortToBytes((short) (Integer.parseInt(Time2Dec(closetime)) & 0xFFFF));
		byteCopy(res,6,close_time_b,0,2);
		byte[] validDate_b = intToBytes(Integer.parseInt(validDate));
		byteCopy(res,8,validDate_b,0,4);
		byte[] maskname_b = maskname.getBytes();
		// A mask name longer than 32 encoded bytes is cut to 32; a shorter one leaves the rest of
		// the field as zeros.
		if(maskname_b.length <= 32){
			byteCopy(res,12,maskname_b,0,maskname_b.length);
		}else{
			byteCopy(res,12,maskname_b,0,32);
		}
		return res;
	}
}
