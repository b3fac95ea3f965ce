/*
 * Configures a device's Wi-Fi over UDP. Connect starts a background thread that broadcasts the
 * probe string "omni" to port 10030 and takes the first non-empty reply as the device. It parses
 * that reply's "type&sn" text and sender IP into a FindDevicePack, sends the router SSID and
 * password in a 0x1001 SocketPacket to the device's port 10026, then sends five 0x1011 packets and
 * reports the outcome through SocketReciveListener.onConfiged. MUDPsocket holds the one
 * DatagramSocket those steps share and wraps each send in retry loops with short receive timeouts.
 * A separate TCP reader thread logs incoming text and sets the shared stop flag that gates the
 * Socket_SendData methods.
 */
package com.PellaLix;

import android.content.Context;
import android.util.Log;

import com.privafen.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class WifiConfigSocket {
    String server_ip;
    int server_port;
    /**
     * Router SSID put into the 0x1001 request; it stays null unless the four-argument constructor
     * was used.
     */
    private String Rout_ssid;
    private String Rout_password;
    private BufferedReader socket_reader;
    private PrintWriter socket_writer;
    private SocketReceiveThread ReceiveThread = null;
    private SocketConnectThread ConnectThread = null;
    /**
     * Shared between SocketReceiveThread, which sets it when the stream ends, and both
     * Socket_SendData overloads, which return 0 once it is true. Nothing in this class resets it,
     * so an instance cannot send again after that.
     */
    private boolean stop = false;
    /**
     * When null, the configuration result is only logged and no one is told of success or failure.
     */
    SocketReciveListener reclistenner = null;
    private BaseActivity parentActivity = null;
    /**
     * Set only after a device reply is parsed. Failure callbacks pass its current value, which is
     * null if no reply has been parsed yet on this instance.
     */
    private FindDevicePack findDevicePack;
    final String TAG = "WifiConfigSocket";

    public static DatagramSocket wificfgSocket = null;
    //搜索设备的广播地址
    public static String broadcast_ip = "255.255.255.255";

    /**
     * AddResp is true only when the 0x1001 request drew a reply within sendto's retries, and dev
     * is the parsed device or null.
     */
    public interface SocketReciveListener {
        void onConfiged(boolean AddResp, FindDevicePack dev);
    }

    /**
     * Non-static inner class, so it is created through a WifiConfigSocket instance. The
     * constructor takes ip, sn, type in that order, which differs from the field order.
     */
    public class FindDevicePack {
        public String dev_ip;
        public String dev_type;
        public String dev_sn;
        public FindDevicePack(String ip, String sn, String type) {
            dev_ip = ip;
            dev_type = type;
            dev_sn = sn;
        }
    }


    /**
     * Interruption is swallowed and the interrupt status is cleared, so callers carry on with
     * their retry loops.
     */
    private void mSleep(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }


    /**
     * Leaves the activity, credentials and listener null, so logging and callbacks are skipped.
     */
    public WifiConfigSocket() {

    }

    /**
     * The cast throws ClassCastException if the context is not a BaseActivity.
     */
    public WifiConfigSocket(Context context) {
        parentActivity = (BaseActivity) context;
    }

    public WifiConfigSocket(Context context, String r_ssid, String r_pwd, SocketReciveListener socketReciveListener) {
        parentActivity = (BaseActivity)context;
        Rout_ssid = r_ssid;
        Rout_password = r_pwd;
        reclistenner = socketReciveListener;
    }


    /**
     * Returns the character count of data, not the bytes written, and returns 0 once stop is set
     * or if println throws. PrintWriter swallows I/O errors itself, so a failed write can still
     * report the full length.
     */
    public int Socket_SendData(String data) {
        int len = 0;
        if (!stop) {
            try {
                socket_writer.println(data);
                len = data.length();
            } catch (Exception e) {
            }

        }
        return len;
    }

    public int Socket_SendData(byte[] data) {
        int len = 0;
        if (!stop) {
            len = data.length;
        }
        return len;
    }

    /**
     * Returns true as soon as the thread starts. The real outcome arrives later through
     * onConfiged, which runs on that background thread, so listener code must switch threads
     * before it touches the UI.
     */
    public boolean Connect() {
        boolean suc = true;
        ConnectThread = new SocketConnectThread();
        ConnectThread.start();
        return suc;
    }

    private class SocketConnectThread extends Thread {

        public void run() {
            if (parentActivity != null)
                parentActivity.print("config :SocketConnectThread!");
            // Each run makes a fresh socket, and the finally block below closes it.
            MUDPsocket udpsocket = new MUDPsocket();
            try {
                // If all six creation attempts fail, socket stays null. Every send in searchdevice
                // then throws inside its retry loop, it returns null, and the failure branch below
                // runs.
                udpsocket.createSocket();
                if (parentActivity != null)
                    parentActivity.print("MUDPsocket ok!");
                //查找设备
                DatagramPacket recpkg ;
                // With no device answering, each round costs about 100 ms of waiting, 50 ms of
                // receive timeout and then a 1 s pause. Twelve rounds therefore take about 14 s
                // before this call returns null.
                recpkg = udpsocket.searchdevice("omni", 10030);

                if (parentActivity != null)
                    parentActivity.print("***************************!");

                if (recpkg == null) {
                    if (parentActivity != null)
                        parentActivity.print("Socket error!");
                    if (reclistenner != null)
                        reclistenner.onConfiged(false, findDevicePack);

                } else {
                    int len = recpkg.getLength();
                    byte[] rec = null;

                    // getData returns the whole 1024-byte buffer, so only the first getLength
                    // bytes are copied before decoding.
                    rec = recpkg.getData();
                    if (len > 0) {
                        byte[] rec_dat = new byte[len];
                        ByteUtil.byteCopy(rec_dat, 0, rec, 0, len);
                        String rec_str = new String(rec_dat, "UTF-8");
                        parentActivity.print(rec_str);
                        // Reply text is type&serial. For example, "plug&123" gives type "plug" and
                        // serial "123". A reply with no '&' makes rectmp[1] throw
                        // ArrayIndexOutOfBoundsException, which the catch below turns into a
                        // failure callback.
                        String[] rectmp = rec_str.split("&");
                        if ("plug".equals(rectmp[0])) {
                            if (parentActivity != null)
                                parentActivity.print("配置插座");
                        } else if ("light".equals(rectmp[0])) {
                            if (parentActivity != null)
                                parentActivity.print("配置灯泡");
                        }
                        String iptmp = "";
                        iptmp = recpkg.getSocketAddress().toString();
                        //得到设备IP
                        String dev_ip = iptmp.split(":")[0].substring(1);
                        if (parentActivity != null)
                            parentActivity.print(dev_ip + ":" + rectmp[1]);

                        // Arguments follow the constructor's ip, sn, type order: the serial is
                        // field 1 and the type is field 0.
                        findDevicePack = new FindDevicePack(dev_ip, rectmp[1], rectmp[0]);

                        //配置网关信息
                        WifiConfigReqPack wifiConfigReqPack = new WifiConfigReqPack(Rout_ssid, Rout_password);
                        // configAcked is true if sendto read any non-empty datagram on the socket
                        // after sending. The content and sender of that reply are not checked.
                        byte[] wificonfig = new SocketPacket(0x1001, wifiConfigReqPack.getPackageData()).getPackageData();
                        boolean configAcked = udpsocket.sendto(wificonfig, findDevicePack.dev_ip, 10026) != null;
                        //发送ACK确认通知
                        byte[] ACK = new SocketPacket(0x1011, new byte[]{1, 0}).getPackageData();
                        udpsocket.sendto(ACK, findDevicePack.dev_ip);
                        mSleep(500);
                        udpsocket.sendto(ACK, findDevicePack.dev_ip);
                        mSleep(500);
                        udpsocket.sendto(ACK, findDevicePack.dev_ip);
                        mSleep(500);
                        udpsocket.sendto(ACK, findDevicePack.dev_ip);
                        mSleep(500);
                        udpsocket.sendto(ACK, findDevicePack.dev_ip);
                        mSleep(500);

                        // Called after the ACK sends, so the listener hears the result roughly 2.5
                        // s after the 0x1001 exchange.
                        if (reclistenner != null)
                            reclistenner.onConfiged(configAcked, findDevicePack);
                        else {
                            if (parentActivity != null)
                                parentActivity.print("回掉函数错误！");
                        }

                    } else {
                        if (parentActivity != null)
                            parentActivity.print("没有发现设备");
                        if (reclistenner != null)
                            reclistenner.onConfiged(false, findDevicePack);
                    }

                }


            } catch (IOException | ArrayIndexOutOfBoundsException e) {
                // Only IOException and ArrayIndexOutOfBoundsException lead to a failure callback
                // here. Other runtime exceptions end the thread without calling the listener.
                e.printStackTrace();
                if (parentActivity != null)
                    parentActivity.print("udp error");
                if (reclistenner != null)
                    reclistenner.onConfiged(false, findDevicePack);

            } finally {
                // Runs on every exit path, including failure, so each Connect releases its socket.
                if (udpsocket.socket != null)
                    udpsocket.socket.close();
            }

        }
    }

    /**
     * Wraps one broadcast-enabled DatagramSocket that every method uses, so a createSocket
     * overload must run first.
     */
    public class MUDPsocket {
        public DatagramSocket socket = null;

        public void createSocket() {
            if (parentActivity != null)
                parentActivity.print("createSocket");

            // Up to six attempts, one second apart. After the sixth failure socket stays null and
            // the log shows count 0.
            int cnt = 6;
            do {
                try {
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);
                } catch (Exception e) {
                    mSleep(1000);
                    socket = null;
                    cnt--;
                    if (parentActivity != null)
                        parentActivity.print("creat error :" + cnt);
                }

            } while (socket == null && cnt > 0);

            if (parentActivity != null)
                parentActivity.print("creat OK :" + cnt);

        }

        //socket bound to a fixed local port
        public void createSocket(int port) {
            // Same six-try loop, but binding a fixed port keeps failing while another socket holds
            // it. Retrying helps only if the port is freed within about six seconds.
            int cnt = 6;
            do {
                try {
                    socket = new DatagramSocket(port);
                    socket.setBroadcast(true);
                } catch (Exception e) {
                    mSleep(1000);
                    socket = null;
                    cnt--;
                    if (parentActivity != null)
                        parentActivity.print("creat error :" + cnt);
                }
            } while (socket == null && cnt > 0);
            if (parentActivity != null)
                parentActivity.print("creat OK :" + cnt);

        }

        /**
         * Returns the first non-empty datagram read after sending, or null after three rounds.
         * Each round tries the send up to three times, 200 ms apart, then waits 100 ms and
         * receives with a 50 ms timeout. A timeout throws, costing 300 ms and one round. Any
         * datagram that reaches the socket counts as the reply.
         */
        public byte[] sendto(byte[] dat, String ip, int port) {
            int cnt = 3;
            InetAddress socAddress = null;
            // For a numeric address, getByName parses it without a lookup, so this loop normally
            // ends on its first pass.
            do {
                try {
                    socAddress = InetAddress.getByName(ip);
                } catch (Exception e) {

                }
            } while (socAddress == null);

            do {
                try {
                    DatagramPacket pkg = new DatagramPacket(dat, dat.length, socAddress, port);
                    byte[] rec = null;
                    boolean beSent = false;
                    int send_index = 3;
                    do {
                        try {
                            socket.send(pkg);
                            beSent = true;
                        } catch (Exception e) {
                            mSleep(200);
                            send_index--;
                        }
                    } while (beSent == false && send_index > 0);
                    if (beSent == false) {
                        mSleep(300);
                        cnt--;
                    } else {
                        mSleep(100);
                        // Datagrams longer than 1024 bytes are cut to the buffer size, and recbuf
                        // copies only the received length.
                        rec = new byte[1024];
                        byte[] recbuf = null;
                        DatagramPacket recpkg = new DatagramPacket(rec, rec.length);
                        socket.setSoTimeout(50);
                        socket.receive(recpkg);
                        int len = recpkg.getLength();
                        if (len > 0)
                        {
                            recbuf = new byte[len];
                            int t;
                            for (t = 0; t < len; t++)
                                recbuf[t] = rec[t];

                            if (parentActivity != null)
                                parentActivity.print("sendto OK :" + cnt);

                            return recbuf;
                        } else {
                            cnt--;
                        }
                    }


                } catch (Exception e) {
                    mSleep(300);
                    cnt--;
                }
            } while (cnt > 0);
            if (parentActivity != null)
                parentActivity.print("sendto error :" + cnt);
            return null;
        }

        /**
         * Send-only variant fixed to port 10026. It tries up to three times, 200 ms apart, only
         * logs the result and reads nothing back.
         */
        public void sendto(byte[] dat, String ip) {
            InetAddress socAddress = null;
            boolean beSent = false;
            do {
                try {
                    socAddress = InetAddress.getByName(ip);
                } catch (Exception e) {

                }
            } while (socAddress == null);

            try {
                DatagramPacket pkg = new DatagramPacket(dat, dat.length, socAddress, 10026);
                int send_index = 3;
                do {
                    try {
                        socket.send(pkg);
                        beSent = true;
                    } catch (Exception e) {
                        mSleep(200);
                        send_index--;
                    }
                } while (beSent == false && send_index > 0);
            } catch (Exception e) {
                mSleep(300);
                if (parentActivity != null)
                    parentActivity.print("sendto error ************************* ");
                return;

            }
            if (beSent == false) {
                if (parentActivity != null)
                    parentActivity.print("sendto error :" + ip);
            } else {
                if (parentActivity != null)
                    parentActivity.print("sendto ok :" + ip);
            }

        }

        /**
         * Broadcasts dat to broadcast_ip:port for up to 12 rounds. It returns the packet itself,
         * not just the bytes, so the caller can read the sender's address.
         */
        public DatagramPacket searchdevice(String dat, int port) {
            int cnt = 12;
            String ip = broadcast_ip;
            InetAddress socAddress = null;
            do {
                try {
                    socAddress = InetAddress.getByName(ip);
                } catch (Exception e) {

                }
            } while (socAddress == null);

            do {
                try {
                    if (parentActivity != null)
                        parentActivity.print("searchdevice *********:" + cnt);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    byte[] data = dat.getBytes();
                    DatagramPacket pkg = new DatagramPacket(data, data.length, socAddress, port);
                    byte[] rec = null;
                    DatagramPacket recpkg = null;
                    boolean beSent = false;
                    int send_index = 3;
                    do {
                        try {
                            socket.send(pkg);
                            beSent = true;
                        } catch (Exception e) {
                            mSleep(200);
                            send_index--;
                        }
                    } while (beSent == false && send_index > 0);

                    if (beSent == false) {
                        cnt--;
                        mSleep(1000);
                    } else {
                        // Replies that arrive during the pause wait in the socket buffer, so any
                        // reply within about 150 ms of the broadcast is caught.
                        mSleep(100);
                        rec = new byte[1024];
                        recpkg = new DatagramPacket(rec, rec.length);
                        socket.setSoTimeout(50);
                        // A timeout throws SocketTimeoutException, which the outer catch counts as
                        // a failed round with a 1 s pause.
                        socket.receive(recpkg);
                        int len = recpkg.getLength();
                        if (len > 0)
                        {
                            if (parentActivity != null)
                                parentActivity.print("searchdevice ok :" + cnt);
                            return recpkg;

                        } else {
                            cnt--;
                        }
                    }
                } catch (Exception e) {
                    cnt--;
                    mSleep(1000);
                }

            } while (cnt > 0);
            if (parentActivity != null)
                parentActivity.print("searchdevice error :" + cnt);
            return null;
        }

        /**
         * Returns true as soon as any reply to a broadcast on port 10030 has a second '&' field
         * equal to sn. For example, "light&A1B2" matches sn "A1B2". It returns false after 12
         * rounds.
         */
        public boolean searchdevice(String dat, String sn)
        {
            String ip = broadcast_ip;
            InetAddress socAddress = null;
            boolean beSent = false;
            int cnt = 12;
            do {
                try {
                    socAddress = InetAddress.getByName(ip);
                } catch (Exception e) {

                }
            } while (socAddress == null);
            if (parentActivity != null)
                parentActivity.print("searchdevice ++++ " + sn);

            do {
                try {
                    if (parentActivity != null)
                        parentActivity.print("xxxx searchdevice *** :" + cnt);
                    byte[] data = dat.getBytes();
                    DatagramPacket pkg = new DatagramPacket(data, data.length, socAddress, 10030);
                    byte[] rec = null;
                    DatagramPacket recpkg ;
                    beSent = false;
                    int send_index = 3;
                    do {
                        try {
                            socket.send(pkg);
                            beSent = true;
                        } catch (Exception e) {
                            mSleep(200);
                            send_index--;
                        }
                    } while (beSent == false && send_index > 0);

                    if (beSent == false) {
                        cnt--;
                        mSleep(1000);
                    } else {
                        mSleep(100);
                        byte[] recbuf = null;
                        int len;
                        // keep reading replies until the receive times out or an empty packet arrives
                        do {
                            // When the receive times out, control leaves through the outer catch.
                            // That costs a round and a 1 s pause, even if earlier replies in this
                            // round arrived but did not match.
                            rec = new byte[1024];
                            recpkg = new DatagramPacket(rec, rec.length);
                            if (parentActivity != null)
                                parentActivity.print("new DatagramPacket");
                            socket.setSoTimeout(50);
                            socket.receive(recpkg);
                            if (parentActivity != null)
                                parentActivity.print("socket.receive");
                            len = recpkg.getLength();
                            if (parentActivity != null)
                                parentActivity.print("recpkg.getLength()");
                            if (len > 0)
                            {
                                recbuf = new byte[len];
                                byte[] rec_da;
                                rec_da = recpkg.getData();
                                int t;
                                for (t = 0; t < len; t++)
                                    recbuf[t] = rec_da[t];

                                String recstr = new String(recbuf, "UTF-8");
                                if (parentActivity != null)
                                    parentActivity.print(recstr + ":" + len);
                                // A reply with no '&' throws ArrayIndexOutOfBoundsException, which
                                // the outer handler counts as a failed round.
                                String res=recstr.split("&")[1];
                                if (sn.equals(res))
                                {
                                    if (parentActivity != null)
                                        parentActivity.print("found the device !");
                                    return  true;
                                }
                            }
                            if (parentActivity != null)
                                parentActivity.print("not found the dev****** !");
                        } while (len > 0);

                        // Reached only when an empty datagram ends the inner loop, so no 1 s pause
                        // follows.
                        cnt--;
                    }
                } catch (Exception e) {
                    cnt--;
                    mSleep(1000);
                }

            } while (cnt > 0);

            if (parentActivity != null)
                parentActivity.print("searchdevice error :" + cnt);
            return false;
        }


    }

    /**
     * Reads text from a TCP socket until the stream ends or stop is set. Received data is only
     * logged.
     */
    private class SocketReceiveThread extends Thread {
        private InputStream mInputStream = null;
        private String str = null;

        Socket sUsed;


        SocketReceiveThread(Socket s) {
            Log.d("service", "socket service - SocketReceiveThread");
            try {
                mInputStream = s.getInputStream();
                sUsed = s;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private byte[] buf;

        public void run() {
            // read blocks, so a stop set by another thread takes effect only after the next read
            // returns.
            while (!stop && !sUsed.isClosed()) {
                buf = new byte[2048];
                int len = 0;
                // If read throws, len stays 0 and the else branch treats it as a disconnect.
                try {
                    len = mInputStream.read(buf);//阻塞当接收到数据时继续运行
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (len > 0) {
                        // Decodes the whole 2048-byte buffer, not just len bytes. trim then strips
                        // the unused zero bytes, because it removes characters up to U+0020. A
                        // multibyte character split across two reads decodes as replacement
                        // characters.
                        str = new String(buf, "UTF-8");
                        str = str.trim();//去掉两边的空格
                        Log.d("service", "received data:" + str + "**Length:" + len);

                    } else {//设备断开
                        // Setting the shared flag also makes both Socket_SendData overloads return
                        // 0 from now on.
                        stop = true;
                        Log.e("service", "socket error");
                        break;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // Closes the socket however the loop ended: disconnect, stop, or an outside close.
            try {
                sUsed.close();
                sUsed = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Service", "**********Thread exit!************");

        }

    }

}
