/*
 * Shows and edits the timers stored on one plug. Timers are parsed from the plug's comma-separated
 * script into PlugScriptStruct entries held in list_timer, which the adapter shows directly.
 * Swipe-delete and the per-row enable toggle change that list and then push the whole list to the
 * device through send_timer_struct. Tapping a row or the add button opens
 * PlugTimerSettingListActivity with the plug and one timer entry. updateView refills the list in
 * place from the plug info.
 */
package com.privafen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.PellaLix.PlugScriptStruct;
import com.PellaLix.PlugTimerStruct;
import com.PellaLix.SocketPacket;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.greenDao.PlugInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlugTimerListActivity extends BaseActivity{
    private PlugInfo plugInfo;
    private List<PlugScriptStruct> list_timer; // 用于对各个定时器项的管理
    private SwipeMenuListView lv_timer;
    public PlugTimerItemAdapter adapter;
    private M_ClickBack m_clickBack;
    ImageView img_addtimer;
    @Override
    public void InitCustomTitleBar() {
        EnablePsetting(false);
        // The title is the plug's remarks, so plugInfo must already be set by InitView.
        set_custom_title(plugInfo.getRemarks().toString());
    }
    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for this screen, e.g. 90dp becomes 270px
        // at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Splits the plug script on commas and builds one PlugScriptStruct per piece, so "a,b" yields
     * two entries in that order. A null or empty script gives an empty list, not null.
     */
    public static List<PlugScriptStruct> getTimerList(PlugInfo plug){
        List<PlugScriptStruct> res = new ArrayList<PlugScriptStruct>();
        String script = plug.getScript();
        if(script!=null && script.equals("")==false){
            String[] str_timer = script.split(",");
            if(str_timer.length > 0){
                for ( int i = 0; i < str_timer.length; i ++){
                    PlugScriptStruct scriptStruct = new PlugScriptStruct(str_timer[i]);
                    res.add(scriptStruct);
                }
            }
        }
        return res;
    }
    @Override
    public void InitView() {
        setContentView(R.layout.plug_timer_layout);
        plugInfo = (PlugInfo)getIntent().getSerializableExtra("pluginfo");
        Constant.account_info.getPlugInfo(plugInfo);

        lv_timer = (SwipeMenuListView) findViewById(R.id.plug_timer_lv_timerlist);
        list_timer = getTimerList(plugInfo);
        m_clickBack = new M_ClickBack();
        // The adapter shares list_timer, and row-button taps go to M_ClickBack.
        adapter = new PlugTimerItemAdapter(this, list_timer, m_clickBack);
        lv_timer.setAdapter(adapter);

        img_addtimer = (ImageView) findViewById(R.id.plug_timer_addtimer);
        img_addtimer.setOnClickListener(click_listener);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // The delete button is 90dp wide, converted to pixels for this screen.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_timer.setMenuCreator(creator);
        lv_timer.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        print("delete the device !：" + position);
                        // Order matters: the entry is removed, the remaining entries are
                        // renumbered so each index matches its new position, the full list is sent
                        // to the device, and then the rows are redrawn.
                        list_timer.remove(position);
                        updatelist(list_timer);
                        send_timer_struct();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        lv_timer.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        lv_timer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                print(" long click");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        lv_timer.setClickable(true);
        lv_timer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("pluginfo",plugInfo);
                // The tapped entry goes to the settings screen, which replaces the list item with
                // the same index when saving.
                bundle.putSerializable("plugtimerscript",list_timer.get(position));
                i.putExtras(bundle);
                i.setClass(PlugTimerListActivity.this, PlugTimerSettingListActivity.class);
                startActivity(i);
                print("On click!\n");
            }
        });
    }
    View.OnClickListener click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = null;
            switch (v.getId()){
                case R.id.plug_timer_addtimer:
                    print("添加定时器");
                    Intent i = new Intent();
                    // The current list is also passed, cast to Serializable; list_timer is the
                    // ArrayList that getTimerList builds.
                    i.putExtra("plugtimerlist", (Serializable) PlugTimerListActivity.this.list_timer);
                    bundle = new Bundle();
                    bundle.putSerializable("pluginfo", plugInfo);
                    PlugScriptStruct plugScriptStruct = new PlugScriptStruct();
                    // A new timer starts with bit 0x80 set and no times. The settings screen
                    // refuses to save it until both times are chosen.
                    plugScriptStruct.period = 0x80;
                    plugScriptStruct.maskname = "新定时器";
                    plugScriptStruct.closetime = null;
                    plugScriptStruct.opentime = null;
                    bundle.putSerializable("plugtimerscript",plugScriptStruct);
                    i.putExtras(bundle);
                    i.setClass(PlugTimerListActivity.this, PlugTimerSettingListActivity.class);
                    startActivity(i);
                    break;
            }
        }
    };
    @Override
    public void OnDataReceived(String dat) {
        print("OnDataReceived");
        try {
            JSONObject jsonObject = new JSONObject(dat);
            String type = jsonObject.getString("type");
            // A reply of type 41080 triggers a new plug status request for this account and plug
            // serial. Malformed JSON or a missing type field only logs an error.
            if(type.equals("41080")){
                parse.getplugstatus(Constant.account_info.account,plugInfo.getSn());
            }
        } catch (Exception e) {
            Log.e("omninestapp", "PacketParse:error");
        }
    }
    /**
     * Sets each entry's index to its list position. For example, after the middle of three entries
     * is removed, the other two get 0 and 1. It runs before every send, so the indices stay
     * contiguous.
     */
    public static void updatelist(List<PlugScriptStruct> list){
        for(int i = 0;i < list.size(); i++)
            list.get(i).index = i;
    }
    /**
     * Refills des_list from src_list in place instead of replacing the reference, so an adapter
     * holding des_list keeps seeing the current entries.
     */
    public static void updatelist(List<PlugScriptStruct> des_list, List<PlugScriptStruct> src_list){
        des_list.clear();
        for(int i = 0;i < src_list.size(); i++)
            des_list.add(src_list.get(i));
    }
    @Override
    public void updateView() {
        print("updateView");
        Constant.account_info.getPlugInfo(plugInfo);
        updatelist(list_timer, getTimerList(plugInfo));
        adapter.notifyDataSetChanged();
        TextView tv_notimer = (TextView) findViewById(R.id.plug_timer_tv_notimer);
        // The "no timer" notice shows only when the list is empty.
        if(list_timer.size() >= 1)
            tv_notimer.setVisibility(View.INVISIBLE);
        else
            tv_notimer.setVisibility(View.VISIBLE);
    }
    public class M_ClickBack implements MainPlugListAdapter.Click_CallBack{
        @Override
        public void click(int position) {
            PlugScriptStruct plugScriptStruct = list_timer.get(position);
            // XOR flips bit 0x80, so period 0x85 becomes 0x05 and back again. This is the same bit
            // the adapter reads to choose the open or closed icon.
            plugScriptStruct.period ^= 0x80;
            list_timer.set(position,plugScriptStruct);
            send_timer_struct();
        }
    }


    /**
     * Renumbers the entries, wraps the whole timer list for this account and plug serial into a
     * packet of type 4108, and sends it through control_send.
     */
    public void send_timer_struct(){
        updatelist(list_timer);
        PlugTimerStruct plugTimerStruct = new PlugTimerStruct(Constant.account_info.account,plugInfo.getSn(),list_timer);
        SocketPacket socketPacket = new SocketPacket(4108, plugTimerStruct.getPackageData());
        control_send(socketPacket.getPackageData());
    }
}
