/*
 * Callback base whose empty methods let subclasses override only the request events they need.
 */
package com.privafen;

public class RequestListener {

	protected static final int OK = 200;
	
	public void onStart() {
	}

	public void onCompleted(int requesCode, byte[] response, String filePath,
			int type) {
	}
	
	public void onProgress(int writeLen,int allLen,int type){
		
	}
}
