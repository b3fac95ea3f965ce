/*
 * Runs the login screen: it builds the form, restores a saved account, posts the login request
 * over HTTP and acts on the JSON reply. InitCustomTitleBar starts a thread that puts the stored
 * account in Constant.accountInfo and posts message 1 or 3 to ThreadHandler, which fills the
 * fields and may click the login button itself. The click listener sends the request and starts a
 * 10-second timer thread that posts message 2 unless OnHttpReceived has cleared timeout first. On
 * success the account is saved, the per-user database is opened, the socket binder connects and
 * the device list opens. It can also bind a download service for an APK and finishes when that
 * service reports "finish".
 */
package com.privafen;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.PellaLix.PermissionCheck;
import com.greenDao.AccountInfo;
import com.view.OwnEditText;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen lifecycle hooks come from BaseActivity; this class fills in the view setup, the HTTP
 * reply handling and the key handling.
 */
public class MainActivity extends BaseActivity {
    TextView tv_version;
    OwnEditText edit_acount;
    OwnEditText edit_passwd;
    CheckBox cb_remenber;
    CheckBox cb_autologin;
    Button    login_btn;

    public AccountInfoDataBase accountInfoDataBase;
    Dialog dialog_progress;
    /**
     * Shared between the UI thread and the timer thread: each login click sets it to true, any
     * handled result in OnHttpReceived sets it to false, and the timer reads it after 10 seconds
     * to decide whether to report a timeout.
     */
    public boolean timeout = true;
    /**
     * Record read by the init thread, either from the account database or copied from
     * Constant.accountInfo.
     */
    private AccountInfo accountInfo = null;

    @Override
    public void ownonResume() {

    }

    /**
     * Socket连接
     */
    @Override
    public boolean socket_connect() {
        // Returns false, so this screen opens no socket connection through this hook; the
        // connection is started from the click listener and after a successful login.
        return false;
    }

    /**
     * 解析http请求返回数据
     *
     * @param response
     */
    @Override
    void OnHttpReceived(String response) {
        // Expects a reply shaped like {"type":"10000070","msg":[{"result":...}]}; replies of any
        // other type are ignored, and only the first element of msg is read.
        Log.e(TAG, response);
        if (response != null) {
            try {
                JSONObject dataJson = new JSONObject(response);
                if (("10000070").equals(dataJson.getString("type"))) {//登陆
                    Log.d(TAG, dataJson.getString("type"));
                    JSONArray arrayJson = dataJson.getJSONArray("msg");
                    if (arrayJson.length() > 0) {
                        JSONObject tempJson = arrayJson.optJSONObject(0);
                        String result = tempJson.getString("result");
                        // Result "0" is success, "3" wrong password, "2" account not registered
                        // and "1" a general error; any other value leaves the dialog up and
                        // timeout true, so the timer later reports a timeout.
                        if (("0").equals(result)) {
                            Log.d(TAG, tempJson.getString("result"));
                            Log.d(TAG, tempJson.getString("nickname"));
                            Log.d(TAG, tempJson.getString("avat"));

                            Constant.account_info.nick_name = tempJson.getString("nickname");
                            Constant.account_info.avat_src = tempJson.getString("avat");
                            // The avatar path is the user's avatar directory plus the file name
                            // taken from avat_src; the next line appends that name.
                            Constant.account_info.avat_name = StorageProcess.getUserAvatFilePath(this, Constant.account_info.account);
                            Constant.account_info.avat_name = Constant.account_info.avat_name + StorageProcess.getFileName(Constant.account_info.avat_src);
                            Constant.account_info.plug_num = tempJson.getInt("plug_num");
                            Constant.account_info.mirror_num = tempJson.getInt("mirror_num");
                            Constant.account_info.light_num = tempJson.getInt("light_num");
                            Constant.account_info.intelligent_push = tempJson.getInt("pushswitch");
                            Constant.account_info.isonline = true;

                            //保存账号密码
                            accountInfoDataBase = new AccountInfoDataBase(this);
                            // Opens the app-wide account database, which is separate from the
                            // per-account database opened below.
                            accountInfoDataBase.opendb(StorageProcess.getAPPStorageDirectory(this) + "accountsqlite.db");
                            AccountInfo accountInfo_tmp = new AccountInfo();
                            accountInfo_tmp.setAccount(edit_acount.getText().toString());
                            // the password is kept only when 记住密码 is ticked
                            accountInfo_tmp.setPassword(cb_remenber.isChecked() ? edit_passwd.getText().toString() : "");
                            accountInfo_tmp.setAutologin(cb_autologin.isChecked());
                            if (Constant.accountInfo == null) {
                                Constant.accountInfo = new AccountInfo();
                            }
                            // The in-memory copy keeps the password in every case, while the
                            // stored record keeps it only when the box is ticked; message 3 later
                            // refills the form from this copy.
                            Constant.accountInfo.setAccount(edit_acount.getText().toString());
                            Constant.accountInfo.setPassword(edit_passwd.getText().toString());
                            Constant.accountInfo.setAutologin(cb_autologin.isChecked());

                            accountInfoDataBase.AddAccount(accountInfo_tmp);
                            accountInfoDataBase.closedb();

                            // Each account has its own sqlite3.db under its own storage directory,
                            // so this must come after account_info.account has been set by the
                            // click.
                            String accountdbpath = StorageProcess.getUserStorageDirectory(this, Constant.account_info.account) + "sqlite3.db";
                            db_binder.opendb(accountdbpath);
                            // When the socket is already up, onPushSocketConnected runs at once,
                            // because no new connect event may follow; Connect is called in either
                            // case.
                            if (socket_binder.isConnected()) {
                                onPushSocketConnected();
                            }
                            socket_binder.Connect();
                            Intent intent = new Intent(MainActivity.this, MainDeviceListActivity.class);
                            print(tempJson.toString());
                            startActivity(intent);

                            // timeout is cleared after the dismiss, so a timer thread still
                            // sleeping posts no timeout; finish removes the login screen from the
                            // back stack.
                            dialog_progress.dismiss();
                            timeout = false;
                            finish();
                        } else if (("3").equals(result)) {
                            // Each failure branch clears timeout as well, so the error message is
                            // not followed by a timeout message.
                            dialog_progress.dismiss();
                            timeout = false;
                            ShowMsg("密码错误！");
                        } else if (("2").equals(result)) {
                            dialog_progress.dismiss();
                            timeout = false;
                            ShowMsg("账号没有注册！");
                        } else if (("1").equals(result)) {
                            dialog_progress.dismiss();
                            timeout = false;
                            ShowMsg("登陆错误：" + tempJson.getString("result"));
                        }
                    }
                }
            } catch (JSONException e1) {

            }
        }

    }

    @Override
    public void updateView() {
    }

    /**
     * One listener serves the login button and both text links and dispatches on the view id; the
     * network, service and server checks below run for all three.
     */
    View.OnClickListener click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no network nothing else runs, not even the register or forgot-password screens.
            if (!OwnNetWorkManager.isNetworkAvailable(getApplication())) {
                ShowMsg("网络不可用！");
                return;
            }
            // Binds the service if there is no socket binder, fetches the server IP if it is
            // unset, then connects the socket or binds again when there is still no binder.
            if (socket_binder == null) {
                BindService();
            }
            if (Constant.serverip == null || Constant.serverip.equals("")) {
                LoadingActivity.GetServerIp();
            }

            if (socket_binder != null) {
                if (!socket_binder.isConnected()) {
                    socket_binder.Connect();
                }
            } else {
                BindService();
            }

            switch (v.getId()) {
                case R.id.login_bnt:

                    // Checks the fields' own input strings and not getText, so an empty account or
                    // password stops the login before any request is built.
                    if (edit_acount.getInputstr().length() == 0) {
                        ShowMsg("请输入账号！");
                        return;
                    }
                    if (edit_passwd.getInputstr().length() == 0) {
                        ShowMsg("请输入密码！");
                        return;
                    }

                    JSONObject obj = new JSONObject();
                    // Clears the old session data before storing the new account and password,
                    // which OnHttpReceived later uses to find the user directory.
                    Constant.account_info.clear_Info();
                    Constant.account_info.account = edit_acount.getText().toString();
                    Constant.account_info.password = edit_passwd.getText().toString();
                    try {
                        obj.put("type", "1000007");
                        obj.put("account", edit_acount.getText().toString());
                        obj.put("pwd", edit_passwd.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply comes back through OnHttpReceived; this call does not wait for it.
                    HttpPost("http://" + Constant.serverip + "/server/index.php?", obj);
                    dialog_progress = CustomProgressDialog.createLoadingDialog(MainActivity.this, "登陆中。。。", R.layout.loading_dialog);
                    dialog_progress.setCanceledOnTouchOutside(false);
                    dialog_progress.show();

                    timeout = true; // each try times out unless a reply clears it
                    final Dialog try_dialog = dialog_progress; // an older try's thread stays quiet
                    // Timer thread: after 10 seconds, when no reply has cleared timeout and this
                    // try's dialog is still the current one, it posts message 2 and dismisses the
                    // dialog. For example, with clicks at 0 s and 5 s, the first thread wakes at
                    // 10 s, sees a newer dialog and posts nothing, and the second may fire at 15
                    // s.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(10 * 1000); // sleep 10 seconds
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (timeout && try_dialog == dialog_progress) {
                                Message msgMessage = new Message();
                                msgMessage.what = 2;
                                handler.sendMessage(msgMessage);
                                dialog_progress.dismiss();
                            }
                        }
                    }.start();

                    if (cb_remenber.isChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AccountInfo accountInfo_tmp = new AccountInfo();
                                accountInfo_tmp.setAccount(edit_acount.getText().toString());
                                accountInfo_tmp.setPassword(edit_passwd.getText().toString());
                                accountInfo_tmp.setAutologin(cb_autologin.isChecked());
                            }
                        }).start();
                    }

                    break;

                case R.id.ForgetPasswd:
                    // The flow type is stored in Constant.change_account_status so the next screen
                    // can tell a password reset from a registration; ACTION carries the title
                    // text.
                    Constant.change_account_status = Constant.Change_Account_Type.FORGET_PASSWORD;
                    String action = "忘记密码";
                    Intent intent1 = new Intent(MainActivity.this, CheckPhoneActivity.class);
                    intent1.putExtra("ACTION", action);
                    startActivity(intent1);
                    break;

                case R.id.Register:
                    // Same target screen as the forgot-password link, with the register flow type
                    // set and its own title.
                    action = "新用户注册";
                    Constant.change_account_status = Constant.Change_Account_Type.REGISTER_ACCOUNT;
                    Intent intent2 = new Intent(MainActivity.this, CheckPhoneActivity.class);
                    intent2.putExtra("ACTION", action);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the form with both boxes unchecked; ThreadHandler ticks them later if a saved account
     * is found, so this must run before that message is handled.
     */
    public void goToLoginView() {
        setContentView(R.layout.login_layout);
        ImageView img_avat = findViewById(R.id.avat_img);
        edit_acount = findViewById(R.id.acount);
        edit_passwd = findViewById(R.id.password);
        tv_version = (TextView) findViewById(R.id.login_tv_version);

        // The account field is set up for numeric input and the password field for masked input,
        // each with its own hint and white text.
        edit_acount.setIsnumber(true);
        edit_passwd.setIspassword(true);
        edit_acount.setNotifystr("请输入账号");
        edit_passwd.setNotifystr("请输入密码");
        edit_acount.setinputcolor(Color.rgb(255, 255, 255));
        edit_passwd.setinputcolor(Color.rgb(255, 255, 255));
        cb_remenber = findViewById(R.id.login_cb_remenbers);
        cb_autologin = findViewById(R.id.login_cb_auto);
        cb_remenber.setChecked(false);
        cb_autologin.setChecked(false);
        login_btn = findViewById(R.id.login_bnt);

        // Sizes and positions come from rectangles kept in Constant, applied to the avatar, both
        // fields and the button.
        Constant.changeViewRect(img_avat, Constant.login_imgavat_rect);
        Constant.changeViewRect(edit_acount, Constant.login_evacount_rect);
        Constant.changeViewRect(edit_passwd, Constant.login_evpasswd_rect);
        Constant.changeViewRect(login_btn, Constant.login_btnlogin_rect);

        login_btn.setText("登录");

        login_btn.setOnClickListener(click_listener);
        TextView textview = findViewById(R.id.ForgetPasswd);
        textview.setClickable(true);
        textview.setFocusable(true);
        textview.setOnClickListener(click_listener);

        TextView textview1 = findViewById(R.id.Register);
        textview1.setClickable(true);
        textview1.setFocusable(true);
        textview1.setOnClickListener(click_listener);
        tv_version.setText("版本号:" + getAppVersion());
    }

    /**
     * Resolves a host name through InetAddress.getByName and returns its address text, or an empty
     * string when the host cannot be resolved.
     */
    public String GetInetAddress(String host) {
        String IPAddress = "";
        InetAddress inetAddress = null;
        try {
            inetAddress = java.net.InetAddress.getByName(host);
            IPAddress = inetAddress.getHostAddress();
        } catch (java.net.UnknownHostException e) {
        }
        return IPAddress;
    }

    /**
     * 初始化UI
     */
    @Override
    public void InitView() {
        // The whole UI of this screen is the login form.
        goToLoginView();
    }

    @Override
    public void InitCustomTitleBar() {
        set_custom_title("门里智能");
        EnableBackbtn(false);
        EnablePsetting(false);

        // Checks permissions first, then reads the saved account off the UI thread and hands the
        // result to the handler as a message.
        PermissionCheck permissionCheck = new PermissionCheck(this);
        permissionCheck.checkPermission();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no account in memory, the first stored record is read and message 1 is
                // posted; otherwise the in-memory account is copied and message 3 is posted. Only
                // message 1 can trigger auto-login, so coming back to this screen in a running
                // process does not log in again by itself.
                if (Constant.accountInfo == null) {
                    accountInfoDataBase = new AccountInfoDataBase(MainActivity.this);
                    accountInfoDataBase.opendb(StorageProcess.getAPPStorageDirectory(MainActivity.this) + "accountsqlite.db");
                    List<AccountInfo> accountlist = accountInfoDataBase.GetAccountInfo();
                    if (accountlist != null) {
                        // Only the first stored account is used; message 1 is posted only when a
                        // record is found.
                        accountInfo = accountlist.get(0);
                    }

                    if (accountInfo != null) {

                        Constant.accountInfo = new AccountInfo();
                        Constant.accountInfo.setAutologin(accountInfo.getAutologin());
                        Constant.accountInfo.setPassword(accountInfo.getPassword());
                        Constant.accountInfo.setAccount(accountInfo.getAccount());

                        Message msgMessage = new Message();
                        msgMessage.what = 1;
                        handler.sendMessage(msgMessage);
                    }
                    accountInfoDataBase.closedb();
                } else {
                    accountInfo = new AccountInfo();
                    accountInfo.setAutologin(Constant.accountInfo.getAutologin());
                    accountInfo.setPassword(Constant.accountInfo.getPassword());
                    accountInfo.setAccount(Constant.accountInfo.getAccount());
                    // accountInfo was just created, so message 3 is posted every time this branch
                    // runs.
                    if (accountInfo != null) {
                        Message msgMessage = new Message();
                        msgMessage.what = 3;
                        handler.sendMessage(msgMessage);
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean checknetwork() {
        // Reports the network as fine, so no network check stops this screen; the click listener
        // does its own check.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens an exit dialog instead of leaving the screen; the method returns
        // false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出应用").setMessage("是否退出当前应用？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // On newer systems it opens the home screen and then ends the process; on
                    // ECLAIR_MR1 and older it uses ActivityManager.restartPackage.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        System.exit(0);
                    } else {
                        ActivityManager am = (ActivityManager) getSystemService(
                                Context.ACTIVITY_SERVICE);
                        am.restartPackage(getPackageName());
                    }
                }
            }).create();
            dialog.show();
        }
        return false;
    }

    /**
     * The handler is built during field setup with the no-argument Handler constructor, so it
     * binds to the creating thread's looper and handleMessage runs on the UI thread; the worker
     * threads only post messages to it. Codes 1 and 3 fill the form and 2 shows the timeout
     * message.
     */
    class ThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                case 1:
                    // The account goes into both the custom input string and the visible text; the
                    // focus request and clear on each field make it show the new value.
                    edit_acount.setInputstr(Constant.accountInfo.getAccount());
                    edit_acount.setText(Constant.accountInfo.getAccount());
                    edit_acount.requestFocus();
                    edit_acount.clearFocus();
                    edit_passwd.setInputstr(Constant.accountInfo.getPassword());
                    edit_passwd.requestFocus();
                    edit_passwd.clearFocus();
                    cb_autologin.setChecked(Constant.accountInfo.getAutologin());
                    // The remember box is ticked because a saved account was found.
                    cb_remenber.setChecked(true);
                    print("读取数据库完成！");

                    // only auto-login when the account was read from the database
                    if (Constant.accountInfo.getAutologin() && msg.what == 1) {
                        // Auto-login runs the same click path as a user tap, with the same network
                        // and field checks.
                        login_btn.callOnClick();
                    }

                    break;
                case 2:
                    ShowMsg("网络异常，登陆超时");
                    break;

                default:
                    break;
            }
        }
    }

    private ThreadHandler handler = new ThreadHandler();


    /**
     * State for the optional APK download: the binder and paths are set before and during the
     * service connection, and isBinded decides whether ondestroy unbinds.
     */
    private DownloadWcsApkService.DownloadBinder binder;
    private boolean isDownloadOver = false;
    private boolean isStopDownload = false;
    private boolean isBinded = false;
    private String saveAPKpath = "";
    private String urlAPKpath = "";
    
    /**
     * The download service calls back through this; a "finish" result closes this activity, and
     * any other result is ignored.
     */
    private ICallbackResult callback = new ICallbackResult() {

        @Override
        public void OnBackResult(Object result) {
            if ("finish".equals(result)) {
                MainActivity.this.finish();
            }
        }
    };
    
    @Override
    public void ondestroy() {
        super.ondestroy();
        // unbindService runs only after a connection was made, because isBinded is set in
        // onServiceConnected and cleared on disconnect.
        if (isBinded)
            unbindService(conn);
    }

    /**
     * The paths must be stored before binding, because onServiceConnected reads them from these
     * fields when it passes them to the binder.
     */
    public void startDownloadAPK(String save_path, String Url_Path) {
        saveAPKpath = save_path;
        urlAPKpath = Url_Path;
        final Intent intentDownload = new Intent(MainActivity.this,DownloadWcsApkService.class);
        bindService(intentDownload, conn,Context.BIND_AUTO_CREATE);
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, the callback is registered and the paths are passed before start, so the
            // service has both when the download begins.
            binder = (DownloadWcsApkService.DownloadBinder)service;
            System.out.println("服务启动!!!");

            binder = (DownloadWcsApkService.DownloadBinder)service;
            System.out.println("服务启动!!!");

            isBinded = true;

            binder.addCallback(callback);
            binder.setParameter(saveAPKpath,urlAPKpath);
            binder.start();
        }
    };
}
