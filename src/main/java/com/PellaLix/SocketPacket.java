/*
 * Wraps a payload in a framed socket packet and parses one back. The 16-byte header holds the
 * "PACK" tag, a magic number, the total size including the header, and the packet type; the
 * payload follows. When parsing, the magic number decides whether size and type are read with
 * bytesToInt or bytesToInt2, and it also sets IS_REMOTE_LITTLE_ENDIAN.
 */
package com.PellaLix;

public class SocketPacket extends ByteUtil {
	public byte[] PackageHead = new byte[4];
	public int EndianMagicCode = 0x12345678;
	public int PackageSize = 0;
	public int PackageType = 0;
	public byte[] PayLoad;
	public SocketPacket(){
		PackageHead[0] = 'P';
		PackageHead[1] = 'A';
		PackageHead[2] = 'C';
		PackageHead[3] = 'K';
		EndianMagicCode = 0x12345678;
	}
	public SocketPacket(int packettype,byte[] payLoad){
		PackageHead[0] = 'P';
		PackageHead[1] = 'A';
		PackageHead[2] = 'C';
		PackageHead[3] = 'K';
		EndianMagicCode = 0x12345678;
		this.PackageType = packettype;
		// Size counts the header, so a 20-byte payload gives PackageSize 36. The payload is copied
		// into the packet's own array.
		this.PackageSize = payLoad.length + 16;
		this.PayLoad = new byte[payLoad.length];
		byteCopy(this.PayLoad,0,payLoad,0,payLoad.length);
	}
	public SocketPacket(byte[] dat){
		if(dat.length < 16){
			throw new IllegalArgumentException("invalid package size: " + dat.length);
		}
		PackageHead[0] = dat[0];
		PackageHead[1] = dat[1];
		PackageHead[2] = dat[2];
		PackageHead[3] = dat[3];
		// The magic number is always read with bytesToInt; it equals 0x12345678 only when the
		// sender's byte order matches that reader.
		EndianMagicCode = bytesToInt(dat,4); 
		if(EndianMagicCode == 0x12345678)
			IS_REMOTE_LITTLE_ENDIAN = true;
		else
			IS_REMOTE_LITTLE_ENDIAN = false;
		if(IS_REMOTE_LITTLE_ENDIAN){
			this.PackageSize = bytesToInt(dat,8);
			this.PackageType = bytesToInt(dat,12);
		}else{
			this.PackageSize = bytesToInt2(dat,8);
			this.PackageType = bytesToInt2(dat,12);
		}
		// The declared size must cover the header and fit in the buffer. Bytes beyond PackageSize
		// are ignored, so a 100-byte buffer that declares 36 yields a 20-byte payload.
		if(this.PackageSize < 16 || this.PackageSize > dat.length){
			throw new IllegalArgumentException("invalid package size: " + this.PackageSize);
		}
		PayLoad = new byte[this.PackageSize - 16];
		for(int i = 0;i< this.PackageSize - 16;i++){
			PayLoad[i] = dat[i+16];
		}
	}
	
	@Override
	public byte[] getPackageData() {
		byte[] bs;
		// A packet from the no-argument constructor still has PackageSize 0, so it produces null
		// rather than an array.
		if(this.PackageSize > 0){
			bs = new byte[this.PackageSize];
			bs[0] = this.PackageHead[0];
			bs[1] = this.PackageHead[1];
			bs[2] = this.PackageHead[2];
			bs[3] = this.PackageHead[3];
			byte[] tmp = intToBytes(this.EndianMagicCode);
			byteCopy(bs,4,tmp,0,4);
			tmp = intToBytes(this.PackageSize);
			byteCopy(bs,8,tmp,0,4);
			tmp = intToBytes(this.PackageType);
			byteCopy(bs,12,tmp,0,4);
			byteCopy(bs,16,PayLoad,0,PayLoad.length);
		}else{
			bs = null;
		}
		return bs;
	}
	

}
