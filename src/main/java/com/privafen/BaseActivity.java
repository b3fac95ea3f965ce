/*
 * Base activity that other screens extend to get a shared title bar, bound socket and database
 * services, push handling, HTTP helpers and a Wi-Fi scan for unconfigured devices. onCreate calls
 * the subclass hook InitView before it wires the title views, then stops JPush and registers
 * MessageReceiver. MessageReceiver and the default HTTP handler pass socket strings and HTTP
 * replies through the shared PacketParse before handing them to the OnDataReceived and
 * OnHttpReceived hooks. onResume binds both services through own_conn, whose callback stores the
 * binders and connects the socket. onPause tears this down when the app leaves the foreground or
 * the screen is off, and turns JPush back on, so push is mainly active while the app is in the
 * background.
 */
package com.privafen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.PellaLix.NotifyUtil;
import com.PellaLix.PacketParse;
import com.PellaLix.WifiAdmin;
import com.greenDao.PlugInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennovio.NewDevicePickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class BaseActivity extends Activity {
    /**
     * Read once in onCreate, right after InitView; set it to false through EnableTitle inside
     * InitView to skip wiring the title-bar views.
     */
    private boolean enabale_custom_title = true;
    //////////////////////jpush////////////////////////////////////////////////////////////
    public static boolean isForeground = false;
    /**
     * Action matched in MessageReceiver for push messages; the three KEY_ constants name the
     * string extras read from that intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public NotificationManager mNotificationManager;
    Notification.Builder mBuilder;
    public NotificationManager DLmNotificationManager;
    Notification.Builder DLmBuilder;
    /**
     * Replaced in onCreate by the subclass's canonical class name, so print output is tagged per
     * screen.
     */
    public String TAG = "BaseActivity";
    public MessageReceiver mMessageReceiver;
    /**
     * Created in onCreate and shared by the broadcast path and the default HTTP handler, both of
     * which call Parse before the subclass hook sees the data; neither path can run before
     * onCreate.
     */
    public PacketParse parse = null;

    //////////////////////////////////////////////////////////////////////////////////////////
    public SocketService.SocketBinder socket_binder = null;
    /**
     * socket_binder and db_binder are set by own_conn when each service connects and cleared in
     * onPause; until then the send and connect helpers fall into their catch blocks and return 0
     * or false.
     */
    public DataBaseService.DataBaseBinder db_binder = null;
    public boolean enable_backbtn = true;
    /**
     * Both URLs are built when the instance is constructed, so a later change to Constant.serverip
     * does not reach an existing activity's http_url or upload_url.
     */
    public String http_url = "http://" + Constant.serverip + "/server/index.php?";
    public String upload_url = "http://" + Constant.serverip + "/server/uploadfile.php?";

    public final String UPLoadFileUSEType_Invalid = "0";
    public final String UPLoadFileUSEType_avat = "5";
    public final String UPLoadFileUSEType_FacePic = "6";
    public final String UPLoadFileUSEType_LeaveMsg_pic = "7";
    public final String UPLoadFileUSEType_LeaveMsg_audio = "3";
    public final String UPLoadFileUSEType_LeaveMsg_vedio = "4";

    private boolean sanwifienable = true;
    // true from BindService until own_conn is unbound, so it is unbound once
    boolean services_bound = false;

    /**
     * Binds SocketService and DataBaseService with the same own_conn, so its onServiceConnected
     * runs once per service and tells them apart by class name. Called from every onResume that
     * passes checknetwork, because onPause may have unbound both.
     */
    public void BindService() {
        services_bound = true;
        try {
            Intent i = new Intent(this, SocketService.class);
            this.bindService(i, own_conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent_db = new Intent(this, DataBaseService.class);
            this.bindService(intent_db, own_conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String download_file_url(String name) {
        String s;
        if (!name.substring(0, 1).equals("/")) {
            s = "/" + name;
        } else {
            s = name;
        }
        String res ="http://" + Constant.serverip + s;
        return res;
    }
    /**
     * Hook called from own_conn after each service connects, so a subclass sees it twice per bind,
     * once with each component name; the matching binder field is already set when it runs.
     */
    public void onServiceConnected(ComponentName name) {

    }

    ;
    /**
     * Shared by both bindings; this is also the connection that onPause and ondestroy unbind.
     */
    public ServiceConnection own_conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            print("Disconnected !**************************");
            ShowMsg("Disconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // getShortClassName gives the class name relative to the package with a leading dot,
            // so these comparisons hold only while both services sit in this package.
            if (name.getShortClassName().equals(".DataBaseService")) {
                db_binder = (DataBaseService.DataBaseBinder) service;
                print("DataBaseService:connected++++++++++++++++++++++++++");
            }
            if (name.getShortClassName().equals(".SocketService")) {
                print("SocketService:connected++++++++++++++++++++++++++");
                socket_binder = (SocketService.SocketBinder) service;
                // The socket is connected as soon as its binder arrives, with no call needed from
                // the subclass.
                socket_connect();
            }
            BaseActivity.this.onServiceConnected(name);   //添加进去，使继承此类的服务接口正常返回。
            print("connected !**************************");
            print(name.getShortClassName());
        }
    };

    /**
     * Passing false hides the back icon and makes the back area unclickable; passing true only
     * stores the flag. onCreate calls setOnClickListener, which makes the area clickable again, so
     * disabling must happen after that, for example in InitCustomTitleBar. The flag also decides
     * whether the hardware back key finishes the screen in onKeyDown. It needs the custom title
     * views in the current layout.
     */
    public void EnableBackbtn(Boolean enabled) {
        enable_backbtn = enabled;
        if (!enabled) {
            ImageView imgbtn_back = (ImageView) findViewById(R.id.custom_title_imgbtnback);
            imgbtn_back.setVisibility(View.INVISIBLE);
            {
                RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.back_rl_view);
                rl_back.setClickable(enabled);
            }
        }
    }

    /**
     * Same pattern for the settings area: false hides the icon and disables clicks, true changes
     * nothing. Call it after onCreate's listener wiring for the same reason as EnableBackbtn.
     */
    public void EnablePsetting(Boolean enabled) {
        if (!enabled) {
            ImageView img_psetting = (ImageView) findViewById(R.id.custom_title_imgpsetting);
            img_psetting.setVisibility(View.INVISIBLE);
            {
                RelativeLayout rl_psetting = (RelativeLayout) findViewById(R.id.psetting_rl_view);
                rl_psetting.setClickable(enabled);
            }
        }
    }

    /**
     * Only has an effect when called before the check in onCreate, that is, from InitView.
     */
    public void EnableTitle(Boolean enabled) {
        enabale_custom_title = enabled;
    }


    /**
     * Hook run last in onCreate, after the title listeners are attached, so title changes made
     * here are not overwritten.
     */
    public void InitCustomTitleBar() {

    }

    /**
     * Hook run early in onCreate, after orientation is fixed; the title views are looked up right
     * after it, so the layout holding them must be set here.
     */
    public void InitView() {
        return;
    }

    /**
     * Requires the custom title layout; without that TextView, findViewById returns null and
     * setText throws.
     */
    public void set_custom_title(String title) {
        TextView tv_title = (TextView) findViewById(R.id.custom_title_title);
        tv_title.setText(title);
    }

    /**
     * Only touches not consumed by a view reach here. While any view has focus, the touch only
     * hides the soft keyboard, and the result of hideSoftInputFromWindow is returned instead of
     * passing the event to super.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            //如果不是落在EditText区域，则需要关闭输入法
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void OnSettingClick() {
    }

    public void OnBackClick() {
    }

    /**
     * The back area runs the OnBackClick hook and then finishes the activity in all cases; the
     * settings area only runs OnSettingClick. Clicks from other views are ignored.
     */
    View.OnClickListener title_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.psetting_rl_view:
                    OnSettingClick();
                    break;
                case R.id.back_rl_view:
                    OnBackClick();
                    BaseActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen only while enable_backbtn is true; the method returns
        // false for every key and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK && enable_backbtn) {
            BaseActivity.this.finish();
        }
        return false;
    }
    final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1000;
    /**
     * Taken once per instance from the uptime in milliseconds cast to int; e.g. 5000123 stays
     * 5000123, while values past Integer.MAX_VALUE wrap because the cast keeps the low 32 bits.
     * Used as the notification PendingIntent request code.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before InitView, so subclasses can use the parser during setup, and before the
        // receiver that calls it is registered.
        parse = new PacketParse(this);
        TAG = this.getClass().getCanonicalName();
        print("onCreate:" + TAG);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示
        this.InitView();//必须放在前面。
        ImageView img_psetting = (ImageView) findViewById(R.id.custom_title_imgpsetting);
        ImageView imgbtn_back = (ImageView) findViewById(R.id.custom_title_imgbtnback);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.back_rl_view);
        RelativeLayout rl_psetting = (RelativeLayout) findViewById(R.id.psetting_rl_view);
        // setOnClickListener also makes both areas clickable. If InitView did not set a layout
        // containing these views, this block throws a NullPointerException.
        if (enabale_custom_title) {
            rl_back.setClickable(true);
            rl_psetting.setClickable(true);
            //设置左上角图标大小
            rl_psetting.setOnClickListener(title_click_listener);
            rl_back.setOnClickListener(title_click_listener);
            Constant.changeViewRect(img_psetting, Constant.persenset_tip_rect);
            Constant.changeViewRect(imgbtn_back, Constant.back_tip_rect);
        }
        //关闭推送。
        this.Jpush_init();
        // Initialised and then stopped while on screen; onPause resumes it only when the app moves
        // to the background or the screen turns off.
        this.jpush_enable(false);
        this.registerMessageReceiver();
        // Runs after the listeners above, so changes made here by EnableBackbtn or EnablePsetting
        // stick.
        this.InitCustomTitleBar();
    }

    private void Jpush_init() {
        print(this.getApplicationContext().toString());
        JPushInterface.init(this.getApplicationContext());
    }

    /**
     * Checks isPushStopped first, so stop and resume are only requested when the state actually
     * changes; it logs either way.
     */
    public void jpush_enable(boolean enable) {
        if (enable == true) {
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
            print("Start Jpush!");
        } else {
            if (!JPushInterface.isPushStopped(this)) {
                JPushInterface.stopPush(this);
            }
            print("Stop Jpush!");
        }
    }

    /**
     * When false, onResume skips the Wi-Fi scan for unconfigured devices.
     */
    public boolean scanwifi = true;
    /**
     * Prefixes and types matched in onResume. An SSID counts only when split on "_" gives exactly
     * three parts with one of these head/type pairs.
     */
    final String DeviceWifiHead = "Wifi";
    final String PlugWifiType = "0002";
    final String LightWifiType = "0001";
    final String DeviceWifiHead_NEW = "Omni";
    final String PlugWifiType_NEW = "Plug";
    final String LightWifiType_NEW = "Lamp";



    /**
     * Registers one MessageReceiver per activity instance for push messages and the two socket
     * actions; ondestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction("com.omninestapp.Socket.ReceiveStr");
        filter.addAction("com.omninestapp.Socket.Control");
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; earlier
        // versions restrict senders by permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // only senders holding the app's signature permission (the app itself) reach it
            registerReceiver(mMessageReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    /**
     * Returns the remarks of the first device in the account list whose serial equals devsn, or ""
     * when none matches.
     */
    public String get_Devname(String devsn){
        for(PlugInfo mPlug : Constant.account_info.list_dev){
            if(mPlug.getSn().equals(devsn)){
                return mPlug.getRemarks();
            }
        }
        return "";
    }

    /**
     * Runs on the main thread for each matching broadcast while it is registered, that is, from
     * onCreate until ondestroy.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                String title = intent.getStringExtra(KEY_TITLE);

                print(messge);
                print(extras);
                // A message of the form "<serial>&<text>" is looked up by serial; e.g. "A1&off"
                // with a device A1 whose remarks are "Lamp" names it "Lamp" and links its
                // PlugInfo. Parts after the second are dropped.
                String [] buf_tmp =  messge.split("&");
                String plug_name = null;
                PlugInfo plug = null;
                if(buf_tmp.length > 1){
                    for(PlugInfo mPlug : Constant.account_info.list_dev){
                        if(mPlug.getSn().equals(buf_tmp[0])){
                            plug_name = mPlug.getRemarks();
                            plug = mPlug;
                            break;
                        }
                    }
                    // Unknown serials fall back to showing the serial itself, and plug stays null,
                    // so the notification opens the device list instead of a control screen.
                    if(plug_name == null){
                        plug_name = buf_tmp[0];
                    }
                    Log.e(TAG,"********plug_name:" + plug_name);

                    notify_normal_singLine("您的名为：“" + plug_name + "”的插座" + buf_tmp[1], title, "您的名为：“" + plug_name + "”的插座" + buf_tmp[1],plug);
                }else{
                    // Messages without "&" are shown unchanged.
                    notify_normal_singLine(messge, title, messge,plug);
                }
            }else if ("com.omninestapp.Socket.ReceiveStr".equals(intent.getAction())) {
                String daterec = intent.getStringExtra("content");
                // The shared parser sees the string before the subclass hook, so its state is
                // current when OnDataReceived runs.
                parse.Parse(daterec);
                OnDataReceived(daterec);
            }else if ("com.omninestapp.Socket.Control".equals(intent.getAction())) {
                String action = intent.getStringExtra("action");
                // Only the "Connected" action is handled, and the content extra says which socket
                // connected. Only the push socket marks the account as socket-connected, which
                // onResume requires before scanning Wi-Fi.
                if (action.equals("Connected")){
                    if("plugPushSocket".equals(intent.getStringExtra("content"))){
                        Constant.account_info.socketconnected = true;
                        onPushSocketConnected();
                    }else if("plugContrlSocket".equals(intent.getStringExtra("content"))){
                        onControlSocketConnected();
                    }
                }
            }
        }
    }

    public void onControlSocketConnected(){
        print("---------------------------------------control socket connet---------------------------");
    }
    /**
     * Logs the result of parse.accountLogin for the current account once the push socket reports
     * it is connected.
     */
    public void onPushSocketConnected(){
        print("---------------------------------------push socket connet---------------------------");
        print(parse.accountLogin(Constant.account_info.account));
    }


    /**
     * With a device, the notification opens MainPlugControlActivity carrying the serialized
     * PlugInfo under "pluginfo", single-top so an existing top instance is reused. Without one, it
     * opens MainDeviceListActivity.
     */
    private void notify_normal_singLine(String ticker, String title, String content,PlugInfo plugInfo) {
        Intent intent;
        if(plugInfo != null){
            intent = new Intent(this, MainPlugControlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pluginfo", plugInfo);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }else {
            intent = new Intent(this, MainDeviceListActivity.class);
        }
        // requestCode is fixed per instance, so with FLAG_UPDATE_CURRENT a later notification from
        // the same instance reuses this PendingIntent with the newest extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int smallIcon = R.drawable.appicon;
        NotifyUtil notify1=new NotifyUtil(BaseActivity.this, 1);
        notify1.notify_normal_singline(pIntent, smallIcon,ticker, title, content,true,true,false);
    }
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // When the account is offline, checknetwork has already cleared the account and finished
        // this activity, so nothing below runs, including ownonResume.
        if (checknetwork() == false) {
            print("new work error!");
        } else {
            Log.e(TAG, "onResume");
            this.BindService();
            this.updateView();
            PackageManager pkm = getPackageManager();
            //获取当前的手机版本号。
            int currentapiVersion = Build.VERSION.SDK_INT;
            print("Android 版本号：" + currentapiVersion);
            boolean has_permission = false;
            if(pkm.checkPermission("android.permission.ACCESS_COARSE_LOCATION",  getPackageName()) == PackageManager.PERMISSION_GRANTED)
                has_permission = true;
            // Scanning needs the online flag, the push-socket flag set in MessageReceiver, and
            // scanwifi.
            boolean isConnected = Constant.account_info.isonline && Constant.account_info.socketconnected;
            Log.e("扫描到WIFI信号：",Constant.account_info.isonline + ":" + Constant.account_info.socketconnected +":" + scanwifi);
            if(isConnected && scanwifi){
                if(wifiAdmin == null){
                    wifiAdmin = new WifiAdmin(this);
                }
                wifiAdmin.openNetCard();
                List<ScanResult> scanResultList = wifiAdmin.scan();
                if (scanResultList != null && scanResultList.size() > 0) {
                    print("扫描到WIFI信号");
                    for (ScanResult scanResult : scanResultList) {
                        print("WIFI:" + scanResult.SSID);
                        // E.g. "Omni_Plug_1A2B" splits into three parts and matches the new
                        // head/type pair. "Omni_Plug" and "Omni_Plug_a_b" do not, because the
                        // count must be exactly three.
                        String ssidtmp[] = scanResult.SSID.split("_");
                        if(ssidtmp.length == 3 ){
                            if((ssidtmp[0].equals(DeviceWifiHead) && (ssidtmp[1].equals(PlugWifiType) || ssidtmp[1].equals(LightWifiType)))){
                                print("发现待配置的智能插座");
                                NewDevicePickerView newDevicePickerView = new NewDevicePickerView(this, scanResult);
                                newDevicePickerView.show();
                                // Stops at the first match, so at most one picker is shown per
                                // resume.
                                break;
                            }else if(ssidtmp[0].equals(DeviceWifiHead_NEW) && (ssidtmp[1].equals(PlugWifiType_NEW) || ssidtmp[1].equals(LightWifiType_NEW))){
                                print("发现待配置的智能插座");
                                NewDevicePickerView newDevicePickerView = new NewDevicePickerView(this, scanResult);
                                newDevicePickerView.show();
                                break;
                            }
                        }
                    }
                }
            }
            try {
                JPushInterface.onResume(this);
                // JPush is stopped again on each resume, undoing the resume done in onPause.
                this.jpush_enable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Subclass hook, reached only when checknetwork passed.
            ownonResume();
        }
    }

    public void ownonResume() {

    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        JPushInterface.onPause(this);
        Log.e(TAG, "onPause");
        PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        boolean isScreenOn = pm.isScreenOn();

        // The app counts as leaving when its process is no longer foreground or the screen is off.
        // Moving between this app's own screens takes the else branch and keeps the services.
        if (isApplicationBroughtToBackground(this.getApplicationContext()) || isScreenOn == false) {
            print("********************后台********************");
            // Disconnects, clears the connected flag, enables push, unbinds once and drops the
            // binders, so the send helpers return 0 until the next onResume rebinds.
            if (socket_binder != null)
                socket_binder.Disconnect();
            Constant.account_info.socketconnected = false;
            this.jpush_enable(true);
            if (services_bound)
                unbindService(own_conn);
            services_bound = false;
            socket_binder = null;
            db_binder = null;
        } else {
            print("********************前台********************");
        }
    }


    /**
     * When the account is offline, it clears the account info, finishes the activity and returns
     * false; callers should stop their work on false.
     */
    public boolean checknetwork() {
        if (Constant.account_info.isonline == false) {
            Constant.account_info.clear_Info();
            this.finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        print("BaseActivity " + " ****** ");
        print("---------------------");
        super.onDestroy();
        print("****** BaseActivity " + " ****** ");
        this.ondestroy();
    }

    /**
     * Called from onDestroy after super; it unregisters the receiver from onCreate and unbinds
     * only if onPause has not already done so.
     */
    public void ondestroy() {
        unregisterReceiver(mMessageReceiver);
        if (services_bound)
            unbindService(own_conn);
        Log.e(TAG, "onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Inflated from R.menu.main in onCreateOptionsMenu; action_settings is consumed without
        // doing anything, and other items go to super.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs at error level under TAG, which onCreate sets to the class name.
     */
    public void print(String dat) {
        Log.e(TAG, dat);
    }

    public void ShowMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook called from onResume after binding and before the Wi-Fi scan.
     */
    public void updateView() {

    }

    /**
     * Hook receiving each socket string after parse.Parse has seen it.
     */
    public void OnDataReceived(String dat) {

    }

    /**
     * The four send helpers forward to socket_binder's plain or push send method. Any exception,
     * including the one from a null binder, is logged and 0 is returned, so 0 also covers "not
     * bound".
     */
    public int control_send(String data) {
        int send_res = 0;
        try {
            send_res = socket_binder.Socket_SendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send_res;
    }
    public int controlpush_send(String data) {
        int send_res = 0;
        try {
            send_res = socket_binder.SocketPush_SendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send_res;
    }

    public int control_send(byte[] data) {
        int send_res = 0;
        try {
            send_res = socket_binder.Socket_SendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send_res;
    }
    public int sontrolpush_send(byte[] data) {
        int send_res = 0;
        try {
            send_res = socket_binder.SocketPush_SendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send_res;
    }

    /**
     * Called from own_conn once SocketService is bound; returns false if the binder is missing or
     * Connect throws.
     */
    public boolean socket_connect(){
        boolean res = false;
        try {
            res =  socket_binder.Connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    //default http client
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Shared by both HttpPost overloads. It decodes the body as UTF-8, runs it through the shared
     * parser, then hands it to OnHttpReceived; failures are only logged.
     */
    AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                String response_s = new String(response, "UTF-8");
                parse.Parse(response_s);
                OnHttpReceived(response_s);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // E.g. 512 of 2048 bytes gives (int)(0.25 * 100) = 25.
            int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            print("上传 Progress>>>>>" + bytesWritten + " / " + totalSize);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            print("http error !");
        }

        @Override
        public void onRetry(int retryNo) {
            // called when request is retried
        }
    };

    /**
     * By default logs the reply; it is called from mResponseHandler after parse.Parse.
     */
    void OnHttpReceived(String str) {
        Log.e(TAG, str);
    }

    /**
     * Sends obj.toString() as a UTF-8 JSON body to the given url, and the reply goes through
     * mResponseHandler. An exception while building the entity, such as from a null obj, is logged
     * and nothing is sent.
     */
    void HttpPost(String url, Object obj) {
        try {
            HttpEntity hentity = new StringEntity(obj.toString(), "UTF-8");
            client.post(this, url, hentity, "application/json", mResponseHandler);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but always posts to http_url.
     */
    public void HttpPost(Object obj) {
        try {
            HttpEntity hentity = new StringEntity(obj.toString(), "UTF-8");
            client.post(this, http_url, hentity, "application/json", mResponseHandler);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Returns without any request when the file is missing or empty. The file goes in the
     * multipart field "uploadedfile". The headers and user agent are set on the shared client, so
     * they also go with later HttpPost calls. The result is only logged.
     */
    public void uploadFile(final String path, String url) {
        print(url);
        File file = new File(path);
        if(!file.exists() || file.length() <= 0){
            return;
        }
        RequestParams params = new RequestParams();
        params.setHttpEntityIsRepeatable(true);
        params.setUseJsonStreamer(false);
        params.setForceMultipartEntityContentType(true);
        params.setContentEncoding("multipart/form-data");
        try {
            params.put("uploadedfile", file,"multipart/form-data");
        } catch (FileNotFoundException e1) {
            print("Error in packet!");
            return;
        }
        client.addHeader("MIME-Version", "1.0");
        client.setUserAgent("Mozilla/5.0-Version");
        client.addHeader("Accept-Language", "zh-CN,en,*");
        client.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                print("上传成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                print("上传失败");
                try {
                    // A null responseBody makes new String throw; the catch logs that case
                    // instead.
                    String response_s = new String(responseBody, "UTF-8");
                    print(response_s);
                } catch (Exception e) {
                    print("Error in changing the code !");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                int progress = (int) (bytesWritten * 1.0 / totalSize * 100);
                print("上传 Progress>>>>>" + bytesWritten + " / " + totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                print("onRetry : " + retryNo);
            }
        });

    }
    /**
     * Same upload as above, but the caller's handler receives the result; null falls back to a
     * handler that logs success, failure and retries.
     */
    public void uploadFile(final String path, String url,AsyncHttpResponseHandler mResponseHandler) {
        print(url);
        File file = new File(path);
        if(!file.exists() || file.length() <= 0){
            return;
        }
        RequestParams params = new RequestParams();
        params.setHttpEntityIsRepeatable(true);
        params.setUseJsonStreamer(false);
        params.setForceMultipartEntityContentType(true);
        params.setContentEncoding("multipart/form-data");
        try {
            params.put("uploadedfile", file,"multipart/form-data");
        } catch (FileNotFoundException e1) {
            print("Error in packet!");
            return;
        }
        client.addHeader("MIME-Version", "1.0");
        client.setUserAgent("Mozilla/5.0-Version");
        client.addHeader("Accept-Language", "zh-CN,en,*");
        if(mResponseHandler != null){
            client.post(this, url, params, mResponseHandler);
        }else{
            client.post(this, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    print("上传成功");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    print("上传失败");
                    try {
                        String response_s = new String(responseBody, "UTF-8");
                        print(response_s);
                    } catch (Exception e) {
                        print("Error in changing the code !");
                    }
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    print("onRetry : " + retryNo);
                }
            });
        }
    }
    /**
     * Uses its own client, so headers added to the shared one do not apply.
     * FileAsyncHttpResponseHandler saves the body to a file, which onSuccess passes to the
     * onDownloadFile hook; failures are ignored.
     */
    void HttpDownLoadFile(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new FileAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                print("download ok!");
                onDownloadFile(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
            }
        });
    }

    /**
     * Hook; by default logs the downloaded file name.
     */
    void onDownloadFile(File response) {
        print(response.getName());
    }

    /**
     * Reads versionName of this app's own package from PackageManager.
     */
    String getAppVersion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    WifiAdmin wifiAdmin = null;

    /**
     * "12" only shows a toast, and "11" shows a dialog that outside touches cannot dismiss; other
     * codes do nothing.
     */
    public void warnningReconnect(String typecode) {
        if (typecode.equals("12")) {
            ShowMsg("账号在镜子上登陆！");
        } else if (typecode.equals("11")) {
            Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("异地登陆")
                    .setMessage("您的账号在另一台设备上登陆，请确认账号是否存在安全隐患！").setNegativeButton("退出程序",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 判断android版本是2.2之前，还是2.2以后
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                                        // 点击“按home健返回”后执行的代码
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        // ECLAIR_MR1 is API level 7, so every later version takes
                                        // this branch: open the launcher in a new task, then end
                                        // the process.
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                        // 结束当前的程序，若不结束当前程序直接启动新程序，当前程序的内容会有一部分保留
                                        System.exit(0);
                                    } else {
                                        // 点击“按back健返回”后执行的代码
                                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        am.restartPackage(getPackageName());
                                    }
                                }
                            })
                    .setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marking the account offline makes checknetwork clear the account
                            // info and finish this activity.
                            Constant.account_info.isonline = false;
                            dialog.dismiss();
                            checknetwork();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    // 代码中设置别名Extra code
    public void init_jpush(final String phone) {
        // Turns JPush on and sets the alias to phone with an empty tag set. On success it stops
        // push again if the app is in the foreground, matching the rule kept by onResume and
        // onPause; other result codes are only logged.
        Log.e("omninestapp", this.getApplicationContext().toString());
        Log.e("omninestapp", "phone:" + phone);
        this.jpush_enable(true);
        Set<String> tags = new HashSet<String>();
        tags.clear();
        JPushInterface.setAliasAndTags(getApplicationContext(), phone, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                String logs;
                switch (responseCode) {
                    case 0:
                        logs = "Set tag and alias success";
                        boolean isAppBackgroud = isApplicationBroughtToBackground(getApplicationContext());
                        if (isAppBackgroud) {
                            print("********************后台********************");

                        } else {
                            jpush_enable(false);
                            print("********************前台********************");
                        }
                        Log.e(TAG, logs);
                        break;
                    // Per the log text, 6002 means a timeout with a retry after 60 seconds;
                    // nothing here retries.
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Log.e(TAG, logs);
                        break;
                    default:
                        logs = "Failed with errorCode = " + responseCode;
                        Log.e(TAG, logs);
                }
            }
        });
    }

    /*
     * 判断当前的程序有没有切换到后台
     * */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Finds this package's process among the running processes and returns true when its
        // importance is anything other than IMPORTANCE_FOREGROUND. It returns false when the list
        // is null or has no such process, so an unknown state counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
