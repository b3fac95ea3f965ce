/*
 * Edits one timer's name, repeat days, open time and close time, then saves it into the plug's
 * timer list and sends that list to the device. InitView loads the plug and the chosen entry from
 * the intent, rebuilds the full list from the plug script, and shows four "title;value" rows. Each
 * row tap opens a picker whose result updates both the row text and the entry. Saving through the
 * title-bar button validates the entry, replaces or appends it by index and sends the list. The
 * screen closes when a reply of type 41080 arrives.
 */
package com.privafen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.PellaLix.PlugScriptStruct;
import com.PellaLix.PlugTimerStruct;
import com.PellaLix.SocketPacket;
import com.greenDao.PlugInfo;
import com.zennovio.RepittionPickerView;
import com.zennovio.SettingPickerView;
import com.zennovio.utils.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PlugTimerSettingListActivity extends BaseActivity {
    private ListView settinglist;
    private PlugTimerSettingItemAdapter adapter;
    private PlugInfo plugInfo;
    private List<String> list_item;
    /**
     * The entry being edited. An index of -1 marks a timer that is not yet in the list.
     */
    private PlugScriptStruct plugScriptStruct = null;
    /**
     * A copy of the plug's timers, built from its script, into which the edited entry is merged on
     * save.
     */
    private List<PlugScriptStruct> plugtimerlist = null;
    @Override
    public void InitCustomTitleBar() {
        EnablePsetting(true);
        ImageView img_setting = (ImageView)findViewById(R.id.custom_title_imgpsetting);
        img_setting.setImageResource(R.drawable.save_new);
        Constant.changeViewRect(img_setting, Constant.settimer_title_save_rect);
        // Shows the timer's name, or an empty title when no entry is set.
        set_custom_title(plugScriptStruct!= null?plugScriptStruct.getMaskname():"");
    }
    @Override
    public void OnSettingClick() {
        print("保存设置");
        String timerscript = "";
        // Saving needs both times, a name and a nonzero period. Otherwise a prompt asks for all
        // settings and nothing is sent.
        if(plugScriptStruct.opentime==null || plugScriptStruct.closetime==null || plugScriptStruct.maskname==null || plugScriptStruct.period==0)
        {
            ShowMsg("请将参数设置完整后保存！");
            return;
        }
        // An existing entry replaces the list item whose index matches. If no item matches, the
        // list is left unchanged.
        if(-1 != plugScriptStruct.index){
            for (int i = 0; i < plugtimerlist.size(); i++){
                PlugScriptStruct plugScriptStruct_tmp = plugtimerlist.get(i);
                if(plugScriptStruct_tmp.index == plugScriptStruct.index) {
                    plugtimerlist.set(i, plugScriptStruct);
                    break;
                }
            }
        }else{
            // A new entry gets the next index and is appended, e.g. index 3 when three timers
            // already exist.
            plugScriptStruct.index = plugtimerlist.size();
            if(plugScriptStruct.opentime!=null && plugScriptStruct.closetime!=null)
                plugtimerlist.add(plugScriptStruct);
        }
        int list_cnt = plugtimerlist.size();
        // Joins each entry's JSON form with commas for the log line.
        for(int i = 0; i < list_cnt; i++){
            timerscript += plugtimerlist.get(i).getJsonPackageData();
            if (i < plugtimerlist.size()-1)
                timerscript += ",";
        }
        print("timerscript:" + timerscript);
        send_timer_struct();
    }
    @Override
    public void InitView() {
        setContentView(R.layout.plug_timer_settinglist_layout);
        Intent intent = getIntent();
        plugInfo = (PlugInfo) intent.getSerializableExtra("pluginfo");
        plugScriptStruct = (PlugScriptStruct)intent.getSerializableExtra("plugtimerscript");
        // The list is rebuilt from the plug object in the intent, not taken from the list screen.
        plugtimerlist = PlugTimerListActivity.getTimerList(plugInfo);
        print("plugtimerlist:" + plugtimerlist.size());
        // If the intent holds no entry, a blank one with index -1 is made, so saving appends it.
        if(plugScriptStruct == null) {
            plugScriptStruct = new PlugScriptStruct();
            plugScriptStruct.period = 0;
            plugScriptStruct.index = -1;
            plugScriptStruct.closetime = null;
            plugScriptStruct.opentime = null;
            plugScriptStruct.maskname = null;
        }
        settinglist = (ListView) findViewById(R.id.plug_timer_settinglists_lvsetting);
        list_item = new ArrayList<String>();
        // The row order fixes the positions the callbacks below write back to by number: 0 name, 1
        // repeat, 2 open time, 3 close time.
        list_item.add("智能模式名称;" + (plugScriptStruct.getMaskname()!=null?plugScriptStruct.getMaskname():""));
        list_item.add("重复;" + (plugScriptStruct!=null?plugScriptStruct.getPeriod():""));
        list_item.add("开启时间;" + (plugScriptStruct.getOpentime()!=null?plugScriptStruct.getOpentime():""));
        list_item.add("关闭时间;" + (plugScriptStruct.getClosetime()!=null?plugScriptStruct.getClosetime():""));
        adapter = new PlugTimerSettingItemAdapter(this, list_item);
        settinglist.setAdapter(adapter);
        settinglist.setClickable(true);
        settinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                print("On click!\n");
                // Rows are told apart by the title before ';', not by position.
                String[] strtmp = list_item.get(position).split(";");
                if(strtmp[0].equals("智能模式名称")) {
                    SettingPickerView view_t = new SettingPickerView(PlugTimerSettingListActivity.this, "输入智能模式名称");
                    view_t.show();
                    view_t.setOnButtonClickListener(new SettingPickerView.OnButtonClickListener() {
                        @Override
                        public void onbtnclick(String dat) {
                            list_item.set(0,"智能模式名称;" + dat);
                            plugScriptStruct.maskname = dat;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if(strtmp[0].equals("开启时间")) {
                    TimePickerView view_t = new TimePickerView(PlugTimerSettingListActivity.this, TimePickerView.Type.HOURS_MINS);
                    view_t.setCancelable(true);
                    Date date = new Date();
                    // Presets the picker from a stored "HH:mm" time. For example, "07:30" sets 7
                    // hours 30 minutes on today's date. With no stored time the picker starts at
                    // the current time.
                    if(plugScriptStruct != null && plugScriptStruct.opentime != null) {
                        String[] m_opentime_tmp = plugScriptStruct.opentime.split(":");
                        date.setHours(Integer.parseInt(m_opentime_tmp[0]));
                        date.setMinutes(Integer.parseInt(m_opentime_tmp[1]));
                        view_t.setTime(date);
                    }
                    view_t.show();
                    view_t.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // The chosen time is stored as zero-padded 24-hour text, e.g. 7:05 PM
                            // becomes "19:05".
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String time_str = sdf.format(date);
                            list_item.set(2, "开启时间;" + time_str);
                            plugScriptStruct.opentime = time_str;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if(strtmp[0].equals("关闭时间")) {
                    TimePickerView view_t = new TimePickerView(PlugTimerSettingListActivity.this,TimePickerView.Type.HOURS_MINS);
                    view_t.setCancelable(true);
                    Date date = new Date();
                    if (plugScriptStruct != null && plugScriptStruct.closetime!=null) {
                        String[] closetime_tmp = plugScriptStruct.closetime.split(":");
                        date.setHours(Integer.parseInt(closetime_tmp[0]));
                        date.setMinutes(Integer.parseInt(closetime_tmp[1]));
                        view_t.setTime(date);
                    }
                    view_t.show();
                    view_t.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String time_str = sdf.format(date);
                            list_item.set(3,"关闭时间;" + time_str);
                            plugScriptStruct.closetime = time_str;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if(strtmp[0].equals("重复")) {
                    // The picker starts from the current period bits and returns the new value as
                    // a decimal string. That string is stored as the row text, which the adapter
                    // shows as day names, and as the parsed period.
                    RepittionPickerView view_t = new RepittionPickerView(PlugTimerSettingListActivity.this,plugScriptStruct.period);
                    view_t.setCancelable(true);
                    view_t.show();
                    view_t.setOnButtonClickListener(new RepittionPickerView.OnButtonClickListener() {
                        @Override
                        public void onbtnclick(String dat) {
                            list_item.set(1,"重复;" + dat);
                            plugScriptStruct.period = Integer.parseInt(dat);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    @Override
    public void OnDataReceived(String dat) {
        try {
            JSONObject jsonObject = new JSONObject(dat);
            String type = jsonObject.getString("type");
            // A reply of type 41080 after a send closes the screen. Malformed JSON or a missing
            // type only logs an error.
            if(type.equals("41080")){
                finish();
            }
        } catch (Exception e) {
            Log.e("omninestapp", "PacketParse:error");
        }
    }
    @Override
    public void updateView() {

    }
    public void send_timer_struct(){
        // Renumbers indices by position, then packs the list into a type 4108 packet for this
        // account and plug serial and sends it.
        PlugTimerListActivity.updatelist(plugtimerlist);
        PlugTimerStruct plugTimerStruct = new PlugTimerStruct(Constant.account_info.account,plugInfo.getSn(),plugtimerlist);
        SocketPacket socketPacket = new SocketPacket(4108, plugTimerStruct.getPackageData());
        control_send(socketPacket.getPackageData());
    }
}
