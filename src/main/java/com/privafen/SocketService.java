/*
 * Runs an Android bound service that keeps two TCP connections to the host in Constant.serverip: a
 * control socket on CONTROL_RPORT and a push socket on PUSH_PORT. Clients use SocketBinder.
 * Connect starts SocketConnectThread, which opens any missing socket, wraps it in a UTF-8 writer,
 * clears the stop flag and starts one SocketReceiveThread per socket. Each receive thread
 * broadcasts a "Connected" notice, starts a heartbeat thread, then broadcasts each chunk it reads
 * as text until the stream ends, and finally calls Disconnect. The volatile stop flag is shared by
 * every thread and binder method, and the sockets are static fields.
 */
package com.privafen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

public class SocketService extends Service {
	/**
	 * Intent action for connection notices; the "content" extra names which socket connected.
	 */
	public static final String SOCKER_ACTION = "com.omninestapp.Socket.Control";
	/**
	 * Intent action for received text, which is carried in the "content" extra.
	 */
	public static final String SOCKER_RCV = "com.omninestapp.Socket.ReceiveStr";
	public static final int CONTROL_RPORT = 10010;
	public static final int PUSH_PORT = 10011;

	/**
	 * A null field means that socket is not open; Disconnect sets it back to null so the next
	 * connect reopens it.
	 */
	public static Socket plugPushSocket = null;
	public static Socket plugContrlSocket = null;
	private SocketReceiveThread ControlSocketReceiveThread = null;
	private SocketReceiveThread PushsocketReceiveThread = null;
	private SocketConnectThread socketConnectThread = null;

	public static final String SERVERIP = "192.168.1.127";
	private PrintWriter control_writer;
	private BufferedReader control_reader;
	private PrintWriter push_writer;
	private BufferedReader push_reader;
	SocketBinder binder;

	/**
	 * Starts true so the first Connect launches a connect thread. It is cleared only after both
	 * sockets exist, and it is set again by Disconnect or by a receive thread whose stream ended.
	 */
	private volatile boolean stop = true;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		Log.d("service", "socket service created");
		binder = new SocketBinder();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.d("service", "socket service start");
	}

	@Override
	public void onDestroy() {
		Log.d("service", "socket service destroy!");
		// Closing the sockets makes any blocked read fail, so the receive threads leave their
		// loops.
		binder.Disconnect();
	}

	private class SocketConnectThread extends Thread {
		@Override
		public void run() {
			Log.d("service", "socket service - SocketConnectThread::run");

			try {
				// Returns with stop still true, so isConnected stays false and a later Connect
				// starts a new attempt.
				if (!OwnNetWorkManager.isNetworkAvailable(getApplication())) {
					Log.e("socket service", "网络不可用！");
					return;
				}
				if(Constant.serverip == null || Constant.serverip.equals("")) {
					Log.e("socket service", "网络不可用！");
					return;
				}
				InetAddress socAddress = InetAddress.getByName(Constant.serverip);
				// Only a missing socket is created, so a socket left open by an earlier attempt is
				// reused together with its existing receive thread.
				if (plugContrlSocket == null) {
					plugContrlSocket = new Socket(socAddress, CONTROL_RPORT);
					// Autoflush is on, so each println is sent at once.
					control_writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(plugContrlSocket.getOutputStream(), "UTF-8")), true);
					ControlSocketReceiveThread = new SocketReceiveThread(plugContrlSocket);
				}
				if (plugPushSocket == null) {
					plugPushSocket = new Socket(socAddress, PUSH_PORT);
					push_writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(plugPushSocket.getOutputStream(), "UTF-8")), true);
					PushsocketReceiveThread = new SocketReceiveThread(plugPushSocket);
				}

				// Must be cleared before the receive threads start, because their read loop tests
				// it on entry and would otherwise exit straight away.
				stop = false;
				try {
					PushsocketReceiveThread.wait(100);
					ControlSocketReceiveThread.wait(100);
				} catch (Exception e) {

				}

				// The isAlive check stops a reused thread object from being started a second time.
				if (!PushsocketReceiveThread.isAlive()) {
					PushsocketReceiveThread.start();
				}

				if (!ControlSocketReceiveThread.isAlive()) {
					ControlSocketReceiveThread.start();
				}

			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	private class SocketReceiveThread extends Thread {
		/**
		 * Set only when the input stream was obtained.
		 */
		Socket sUsed = null;
		private InputStream mInputStream = null;
		private byte[] buf;
		private String str = null;

		SocketReceiveThread(Socket s) {
			Log.d("service", "socket service - SocketReceiveThread");
			try {
				mInputStream = s.getInputStream();
				this.sUsed = s;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			Log.d("service", "socket service - SocketReceiveThread::run");
			Intent sendIntent = new Intent(SOCKER_ACTION);
			sendIntent.putExtra("action", "Connected");
			// Reference comparison with the static fields tells which socket this thread serves.
			if (sUsed == plugPushSocket) {
				sendIntent.putExtra("content", "plugPushSocket");
			} else {
				sendIntent.putExtra("content", "plugContrlSocket");
			}
			sendBroadcast(sendIntent);

			new Thread(new Runnable() {
				@Override
				public void run() {
					int i = 0;
					while (true) {
						if (stop || sUsed == null || sUsed.isClosed())// 用于停止socket 的标志位
						{
							Log.e("SocketService", "HeartBeat Over!\n");
							break;
						}
						try {
							Thread.sleep(1000);
							// Each pass sleeps one second, so i reaches 1500 after about 1500 s
							// (25 minutes).
							if (++i >= 1500) // 每1500秒发送一次心跳包
							{
								i = 0;
								// 发送心跳包
								if (sUsed != null) {
									if (plugPushSocket == sUsed) {
										// An empty println sends only a line terminator through
										// the writer that matches this socket.
										push_writer.println("");
									} else {
										control_writer.println("");
									}
								}
								Log.e("SocketService", "HeartBeating !\n");
							}
							if (sUsed != null) {

							} else {
								Log.e("SocketService", "HeartBeat error!\n");
								break;
							}
						} catch (Exception e) {
						}
					}
				}
			}).start();
			// A fresh 2048-byte buffer is allocated on each pass.
			while (!stop && !sUsed.isClosed()) {
				buf = new byte[2048];
				int reallen = 0;
				try {
					// If read throws, reallen stays 0 and the branch below treats that as the end
					// of the connection.
					reallen = mInputStream.read(buf);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					if (reallen > 0) {
						// The whole buffer is decoded and trim strips the unused zero bytes. For
						// example, reading "ok\n" fills 3 bytes, leaves 2045 NUL characters after
						// them, and trims down to "ok".
						str = new String(buf, "UTF-8").trim();
						Log.d("service", "received data:" + str + "**Length:" + reallen);
						sendIntent = new Intent(SOCKER_RCV);
						sendIntent.putExtra("action", "RcvStr");
						sendIntent.putExtra("content", str);
						sendBroadcast(sendIntent);
					} else {
						// Because stop is shared, the other receive thread and both heartbeats
						// also end at their next check, and every send method returns 0.
						stop = true;
						Log.e("service", "socket error");
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				sUsed.close();
				sUsed = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Disconnect closes both sockets, so one connection ending tears down the pair.
			binder.Disconnect();
			Log.d("Service", "**********Thread exit!************");

		}
	}

	public class SocketReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SOCKER_ACTION)) {
				Bundle bundle = intent.getExtras();
				String ret = bundle.getString("ac");
				// On "reconnect" in the "ac" extra it only logs.
				if (ret.equals("reconnect")) {
					Log.d("service", "socket service: reconnect.");

				}
			}
			Log.d("onReceive", "**************************.");

		}
	}

	public class SocketBinder extends Binder {

		/**
		 * On success it returns data.length(), a count of chars and not encoded bytes. It returns
		 * 0 while stopped or when an exception is caught.
		 */
		public int Socket_SendData(String data) {
			if (!stop) {
				try {
					control_writer.println(data);
				} catch (Exception e) {
					return 0;
				}
				return data.length();
			}
			return 0;
		}

		public int SocketPush_SendData(String data) {
			if (!stop) {
				try {
					push_writer.println(data);
				} catch (Exception e) {
					return 0;
				}
				return data.length();
			}
			return 0;
		}

		/**
		 * This byte variant writes straight to the socket stream, bypassing the text writer, and
		 * returns the byte count.
		 */
		public int Socket_SendData(byte[] data) {
			if (!stop) {
				try {
					OutputStream socketWriter = plugContrlSocket.getOutputStream();
					socketWriter.write(data);
					socketWriter.flush();
				} catch (Exception e) {
					return 0;
				}
				return data.length;
			}
			return 0;
		}

		public int SocketPush_SendData(byte[] data) {
			if (!stop) {
				try {
					OutputStream SocketPushWriter = plugPushSocket.getOutputStream();
					SocketPushWriter.write(data);
					SocketPushWriter.flush();
				} catch (Exception e) {
					return 0;
				}
				return data.length;
			}
			return 0;
		}

		public boolean Connect() {
			// A connect thread starts only while stopped. True is returned at once, before any
			// connection exists, so callers learn the outcome from isConnected or the "Connected"
			// broadcast.
			if (stop) {
				Log.e("Socket Service", "connecting to the server!");
				SocketService.this.socketConnectThread = new SocketConnectThread();
				socketConnectThread.start();
			}
			return true;
		}

		public boolean isConnected() {
			return !stop;
		}

		public boolean Disconnect() {
			// Set first so the loops see it before the closes force the reads to fail.
			stop = true;
			if (plugPushSocket != null) {
				try {
					plugPushSocket.close();
					plugPushSocket = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (plugContrlSocket != null) {
				try {
					plugContrlSocket.close();
					plugContrlSocket = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		public boolean ReConnect() {
			// Disconnect leaves stop true, so the following Connect always starts a new connect
			// thread.
			Disconnect();
			Connect();
			return true;
		}
	}
}
