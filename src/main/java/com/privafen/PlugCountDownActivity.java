/*
 * Runs a plug's countdown screen. The user turns a circular dial to set minutes, the OK button
 * starts or pauses the countdown, and cancel clears it. Each start, pause or cancel is sent to the
 * device as a packet and stored in the plug record. Two counters are shared: countdown_cnt holds
 * the dial's total minutes (0 to 1440), and countdowncnt holds the remaining seconds. A background
 * ThreadTimer lowers countdowncnt once a second by posting to TimerHandler, which then redraws
 * through updateView. InitView fills every field the other methods read, including
 * plugCountDownStruct, which it builds from the plug's stored countdown.
 */
package com.privafen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.PellaLix.PlugCountDownStruct;
import com.PellaLix.SocketPacket;
import com.greenDao.PlugInfo;
import com.view.CircularSeekBar;

import org.json.JSONObject;

public class PlugCountDownActivity extends BaseActivity{
    CircularSeekBar csb_seekbar = null;
    TextView tv_countdown = null;
    TextView tv_status = null;
    PlugCountDownStruct plugCountDownStruct = null;
    /**
     * Dial total in minutes, summed across wraps of the 60-step dial by onProgressChanged and
     * clamped there to 0..1440.
     */
    private int countdown_cnt = 0;
    Button btn_ok,btn_cancle;
    private PlugInfo plugInfo;
    /**
     * Set by startTimer; cleared by stopTimer, by ondestroy and by updateView at zero. While it is
     * set, dial events leave countdowncnt alone and the ticker keeps posting.
     */
    private boolean timerisruuning = false;
    private volatile Thread timer_thread = null; // the one tick thread that may still tick

    MyOnCircularSeekBarChangeListener myOnCircularSeekBarChangeListener =
            new MyOnCircularSeekBarChangeListener();
    private TimerHandler handler = new TimerHandler();
    /**
     * Remaining seconds shown on screen. Only TimerHandler lowers it by one; startTimer and
     * InitView recompute it from startTime plus time minutes.
     */
    private int countdowncnt = 0;


    /**
     * OK and cancel change the struct, send it, save it through getStorageData into plugInfo and
     * pass plugInfo to the account data. The status text only flips isOpen locally, and that value
     * goes out with the next packet.
     */
    View.OnClickListener click_listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.plug_countdown_btn_ok:
                    // The label 停止 is set only when a countdown starts or resumes, so this branch
                    // pauses a running one.
                    if(btn_ok.getText().toString().equals("停止")){
                        plugCountDownStruct.isStart = 0;
                        // Stopping stores the remaining seconds as whole minutes rounded up, with
                        // startTime pulled back by what the rounding added. Example: 125 s left gives
                        // time 3 and startTime now-55, which again ends 125 s from now.
                        plugCountDownStruct.startTime = Constant.getCurentTime()
                                - (60 - countdowncnt%60)%60;
                        plugCountDownStruct.time = countdowncnt/60
                                +((countdowncnt%60)>0?1:0);
                        btn_ok.setText("启动");
                        send_countdown_packet();
                        stopTimer();
                        // After a pause the dial and status text stay locked; cancel, a resume
                        // with isStart 0, or the count reaching zero unlock them.
                        csb_seekbar.setIsTouchEnabled(false);
                        tv_status.setClickable(false);
                        plugInfo.setCountdown(plugCountDownStruct.getStorageData());
                    }else{
                        plugCountDownStruct.isStart = 1;
                        // When time is 0 nothing is paused, so the start takes the dial's minutes.
                        // Otherwise a paused count resumes from its remaining seconds, rounded up
                        // to minutes in the same way as pausing.
                        if(plugCountDownStruct.time == 0){
                            plugCountDownStruct.time = countdown_cnt;
                            plugCountDownStruct.startTime = Constant.getCurentTime();
                        }else{
                            plugCountDownStruct.startTime = Constant.getCurentTime()
                                    - (60 - countdowncnt%60)%60;
                            plugCountDownStruct.time = countdowncnt/60
                                    +((countdowncnt%60)>0?1:0);
                        }
                        btn_ok.setText("停止");
                        csb_seekbar.setIsTouchEnabled(false);
                        tv_status.setClickable(false);
                        send_countdown_packet();
                        // startTimer rebuilds countdowncnt from the startTime and time just set,
                        // so it needs them first; with time 5 and startTime now, it counts down
                        // 300 seconds.
                        startTimer();
                        plugInfo.setCountdown(plugCountDownStruct.getStorageData());
                    }
                    print("Countdown："+plugCountDownStruct.isOpen+":"
                            +plugCountDownStruct.isStart+
                            ":"+plugCountDownStruct.getStorageData());
                    Constant.account_info.updatePlugInfo(plugInfo);
                    break;
                case R.id.plug_countdown_btn_cancle:
                    // Cancel zeroes both counters and time, so the next OK starts fresh from the
                    // dial. The cleared flag makes any ticker exit after its current sleep without
                    // a final tick.
                    plugCountDownStruct.isStart = 0;
                    plugCountDownStruct.startTime = Constant.getCurentTime();
                    plugCountDownStruct.time = 0;
                    countdown_cnt = 0;
                    countdowncnt = 0;
                    csb_seekbar.setIsTouchEnabled(true);
                    tv_status.setClickable(true);
                    btn_ok.setText("启动");
                    send_countdown_packet();
                    stopTimer();
                    plugInfo.setCountdown(plugCountDownStruct.getStorageData());
                    Constant.account_info.updatePlugInfo(plugInfo);
                    break;
                case R.id.plug_countdown_tv_status:
                    // The status text toggles isOpen between 1 and 0 with the matching label. The
                    // device gets the change only in the next OK or cancel packet.
                    if(tv_status.getText().toString().equals("距离插座关闭倒计时")){
                        tv_status.setText("距离插座开启倒计时");
                        plugCountDownStruct.isOpen = 1;
                    }
                    else{
                        tv_status.setText("距离插座关闭倒计时");
                        plugCountDownStruct.isOpen = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns absolute dial positions (0..60) into a running minute total, so a user can wind past
     * the top for more than an hour.
     */
    public class MyOnCircularSeekBarChangeListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
        @Override
        public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
            print(Integer.toString(progress));

            // the dial wraps every 60 minutes; a jump of more than half a turn counts as crossing the wrap
            int last_progress = countdown_cnt%60;
            // Example: total 65 (last 5), progress 3 is below last, so the total drops by 2 to 63.
            // Progress 50 is more than 30 ahead, so it counts as backing over the wrap and the
            // total drops by 5+60-50=15 to 50.
            if((last_progress+30)<=60){
                if(progress>(last_progress+30)||progress<last_progress){
                    if(progress<last_progress){
                        countdown_cnt = countdown_cnt - (last_progress - progress);
                    }
                    else
                        countdown_cnt = countdown_cnt - (last_progress+60-progress);
                }
                else{
                    countdown_cnt = countdown_cnt + (progress - last_progress);
                }
            }
            else{
                // Here last is above 30, so a small value counts as moving forward past the wrap.
                // Example: total 58 (last 58), progress 2 is below 58+30-60=28, so the total rises
                // by 2+60-58=4 to 62.
                if(progress<(last_progress+30-60)||progress>last_progress){
                    if(progress>last_progress){
                        countdown_cnt = countdown_cnt + (progress - last_progress);
                    }
                    else
                        countdown_cnt = countdown_cnt + (progress+60-last_progress);
                }
                else{
                    countdown_cnt = countdown_cnt - (last_progress-progress);
                }
            }
            // 1440 minutes is 24 hours. Clamping also moves the pointer to the matching end of the
            // dial: 60 (the max) at the top, 0 at the bottom.
            if(countdown_cnt>1440){
                countdown_cnt = 1440;
                circularSeekBar.setProgress(60);
            }
            if(countdown_cnt<0){
                countdown_cnt = 0;
                circularSeekBar.setProgress(0);
            }
            // While the ticker runs, countdowncnt is driven by it, so a dial event must not reset
            // it to whole minutes.
            if(!timerisruuning)
                countdowncnt = countdown_cnt*60;
            updateView();
        }
        @Override
        public void onStopTrackingTouch(CircularSeekBar seekBar) {
        }
        @Override
        public void onStartTrackingTouch(CircularSeekBar seekBar) {
        }
    }

    /**
     * Posts one tick a second to the UI handler. The loop ends when the count reaches 0, the
     * screen leaves the foreground, stopTimer clears the flag or startTimer starts a newer thread;
     * a last tick follows if the flag is still set and this is still the newest thread.
     */
    private class ThreadTimer implements Runnable {

        @Override
        public void run() {
            do {
                Message msgMessage = new Message();
                msgMessage.what = 1;
                // Ticks go through the handler, so countdowncnt and the views change on the thread
                // the handler was created on, together with the activity, not on this thread.
                handler.sendMessage(msgMessage);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (countdowncnt > 0 && isForeground && timerisruuning && timer_thread == Thread.currentThread());
            if(timerisruuning && timer_thread == Thread.currentThread()){
                Message msgMessage = new Message();
                msgMessage.what = 1;
                handler.sendMessage(msgMessage);
            }
        }
    }

    /**
     * Only what 1 with a positive count lowers the count, so a late tick at zero does nothing. The
     * redraw at zero is what resets the controls.
     */
    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && countdowncnt > 0) {
                countdowncnt--;
                updateView();
            }
        }
    }

    /**
     * Clearing the flag ends the ticker loop after its current sleep and blocks its final tick.
     */
    @Override
    public void ondestroy() {
        super.ondestroy();
        timerisruuning = false;
    }

    public void InitCustomTitleBar(){
        this.EnablePsetting(false);
        this.set_custom_title(plugInfo.getRemarks().toString());
    }

    /**
     * A running struct restarts the ticker. startTimer recomputes the seconds from startTime and
     * time, so time spent away from the screen is counted. An older thread still sleeping stops
     * because timer_thread now names the new one.
     */
    public void ownonResume() {
        Constant.account_info.getPlugInfo(plugInfo);
        if (plugCountDownStruct.isStart!=0) {
            btn_ok.setText("停止");
            csb_seekbar.setIsTouchEnabled(false);
            tv_status.setClickable(false);
            startTimer();
        }else {
            btn_ok.setText("启动");
            csb_seekbar.setIsTouchEnabled(true);
            tv_status.setClickable(true);
            stopTimer();
        }
    }

    /**
     * Reads the plug from the pluginfo extra and rebuilds the countdown from its stored data. A
     * running countdown whose end has passed is reset to stopped, with time 0 and isOpen taken
     * from switchstatus.
     */
    public void InitView() {

        setContentView(R.layout.plug_countdown_layout);

        plugInfo = (PlugInfo) getIntent().getSerializableExtra("pluginfo");
        Constant.account_info.getPlugInfo(plugInfo);
        print("Countdown："+plugInfo.getCountdown());

        csb_seekbar = (CircularSeekBar)findViewById(R.id.plug_countdown_csb_bar);
        Constant.changeViewRect(csb_seekbar,Constant.plug_countdown_cbs_rect);
        csb_seekbar.getProgress();
        csb_seekbar.setMax(60);
        csb_seekbar.setCircleColor(Color.rgb(0x91, 0xbe, 0xe6));
        csb_seekbar.setCircleProgressColor(Color.GREEN);
        csb_seekbar.setPointerColor(Color.WHITE);
        csb_seekbar.setPointerHaloColor(Color.WHITE);
        csb_seekbar.setOnSeekBarChangeListener(myOnCircularSeekBarChangeListener);
        csb_seekbar.setLockEnabled(false);
        btn_ok = (Button)findViewById(R.id.plug_countdown_btn_ok);
        btn_cancle = (Button)findViewById(R.id.plug_countdown_btn_cancle);
        Constant.changeViewRect(btn_ok,Constant.plug_countdown_btnok_rect);
        Constant.changeViewRect(btn_cancle,Constant.plug_countdown_btncancale_rect);
        tv_countdown = (TextView)findViewById(R.id.plug_countdown_tv_countdown);
        tv_status = (TextView)findViewById(R.id.plug_countdown_tv_status);
        btn_ok.setOnClickListener(click_listener);
        btn_cancle.setOnClickListener(click_listener);
        plugCountDownStruct = new PlugCountDownStruct(Constant.account_info.account,plugInfo.getSn(),
                plugInfo.getCountdown());
        int present = Constant.getCurentTime();
        // Example: startTime 1000 and time 5 give an end of 1300; at present 1200, 100 seconds
        // remain.
        int endtime = plugCountDownStruct.startTime +(plugCountDownStruct.time*60);
        if(plugCountDownStruct.isStart!=0){
            if(present>endtime){
                // over time refresh;
                plugCountDownStruct.startTime = present;
                plugCountDownStruct.isStart = 0;
                plugCountDownStruct.time = 0;
                plugCountDownStruct.isOpen = plugInfo.getSwitchstatus().equals("0")?1:0;
            }
            else{
                // can run;
                countdowncnt = endtime-present;
            }
        }
        else{
            // A paused or idle countdown shows its stored whole minutes; time 3 gives 180 seconds.
            countdowncnt = plugCountDownStruct.time*60;
        }

        // countdown_cnt starts from the stored minutes even while running. The dial shows the
        // minutes within the current hour: 3700 seconds is 61 minutes, progress 1.
        countdown_cnt = plugCountDownStruct.time;
        csb_seekbar.setProgress(countdowncnt/60%60);
        if(plugCountDownStruct.isOpen!=0)
            tv_status.setText("距离插座开启倒计时");
        else
            tv_status.setText("距离插座关闭倒计时");
        tv_status.setClickable(true);
        tv_status.setOnClickListener(click_listener);

        updateView();
    }

    /**
     * The seconds left are the end (startTime plus time minutes) minus now. Past the end, it only
     * zeroes the count and starts no thread. Each successful call starts a new ThreadTimer and
     * records it in timer_thread, which makes any older ticker exit at its next loop check.
     */
    public void startTimer() {
        int present = Constant.getCurentTime();
        int endtime = plugCountDownStruct.startTime +(plugCountDownStruct.time*60);
        if(present>endtime){
            // over time refresh;
            countdowncnt = 0;
            timerisruuning = false;
            print("startTimer error");
            }
        else{
            countdowncnt = endtime-present;
            timerisruuning = true;
            Thread thread = new Thread(new ThreadTimer());
            timer_thread = thread;
            thread.start();
            print("startTimer:"+countdowncnt);
        }
    }

    /**
     * Only clears the flag; the ticker notices at its next loop check, at most about a second
     * later.
     */
    public void stopTimer() {
        timerisruuning = false;
        print("stopTimer");
    }

    /**
     * Splits the seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as 1小时2分5秒.
     * Zero hours and zero minutes are left out, while seconds are always shown.
     */
    public void updateView(){
        print(String.valueOf(countdowncnt));
        int hou = countdowncnt/3600;
        int min = (countdowncnt/60)%60;
        int sec = countdowncnt%60;
        // Reaching zero returns the screen to idle. It unlocks the controls, clears time so the
        // next OK starts from the dial, and clears the running flag so the ticker stops.
        if(countdowncnt == 0){
            btn_ok.setText("启动");
            csb_seekbar.setIsTouchEnabled(true);
            tv_status.setClickable(true);
            plugCountDownStruct.time = 0;
            timerisruuning = false;
        }
        String tv_title = (hou>0?String.valueOf(hou)+"小时":"")+((min>0)?String.valueOf(min)+"分":"")+
                String.valueOf(sec)+"秒";
        print(tv_title);
        tv_countdown.setText(tv_title);
        // While running, the pointer follows the minute within the hour and is moved only when
        // that minute differs from its position.
        if(timerisruuning) {
            if (csb_seekbar.getProgress() != min) {
                csb_seekbar.setProgress(min);
            }
        }else{
            csb_seekbar.setProgress(countdowncnt/60%60);
        }
    }

    /**
     * Sends the whole current struct, including any isOpen change made through the status text.
     */
    public void send_countdown_packet(){
        SocketPacket socketPacket = new SocketPacket(4110,plugCountDownStruct.getPackageData());
        control_send(socketPacket.getPackageData());
    }

    /**
     * A reply of type 41100 makes the screen request this plug's status. Other types are ignored,
     * and parse errors are only logged.
     */
    public void OnDataReceived(String dat){
        print("OnDataReceived");
        try
        {
            JSONObject json = new JSONObject(dat);
            String type = json.getString("type");
            if(type.equals("41100")){
                    parse.getplugstatus(Constant.account_info.account,plugInfo.getSn());
                  }
        }catch (Exception e){
            Log.e("omninestapp", "PacketParse:error");
        }
    }

    }
