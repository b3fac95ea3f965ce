/*
 * Shows a plug's settings as a two-entry list for renaming and sharing. Rename opens a text prompt
 * whose input goes out through parse.resetdevicemaskname. Share opens PlugQRcodeShowActivity with
 * the same plug. Replies come back through OnHttpReceived and OnDataReceived, which refresh the
 * shared device list or read from it, then point plugInfo at the entry with the same sn so the
 * title shows the current name.
 */
package com.privafen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.greenDao.PlugInfo;
import com.zennovio.SettingPickerView;
import com.zennovio.utils.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlugSettingActivity extends BaseActivity {
    private ListView lv_setting;
    /**
     * Row labels, held by the adapter too; a click compares only the part before any ':'.
     */
    private List<String> list;
    private PlugInfo plugInfo;
    OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    PlugSettingAdapter adapter;

    @Override
    public void InitCustomTitleBar() {
        this.EnablePsetting(false);
        this.set_custom_title(plugInfo.getRemarks().toString());
    }

    @Override
    public void InitView() {
        setContentView(R.layout.plug_setting_layout);
        plugInfo = (PlugInfo) getIntent().getSerializableExtra("pluginfo");
        list = new ArrayList<String>();
        list.add("重命名");
        list.add("分享设备");
        lv_setting = (ListView)findViewById(R.id.plug_setting_lv_setting);
        adapter = new PlugSettingAdapter(this,list);
        lv_setting.setAdapter(adapter);
        lv_setting.setClickable(true);
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                print("On click!\n");
                // Splitting on ':' lets a label with a trailing value still match by its leading
                // word; a label without ':' matches as it is.
                final  String[] strtmp = list.get(position).split(":");
                if(strtmp[0].equals("重命名")){
                    print("重命名 **** !\n");
                    SettingPickerView view_t = new SettingPickerView(PlugSettingActivity.this,"请输入新的名称");
                    view_t.setOnButtonClickListener(new SettingPickerView.OnButtonClickListener() {
                        @Override
                        public void onbtnclick(String dat) {
                            // The new name is only sent here. The title changes only when a later
                            // reply handled below re-reads the device list.
                            parse.resetdevicemaskname(Constant.account_info.account,plugInfo.getSn(),
                            plugInfo.getTypecode(),dat);
                        }
                    });
                    view_t.show();
                }else if (strtmp[0].equals("分享设备")){
                    print("分享设备 **** !\n");
                    // The plug goes as a Serializable extra under pluginfo, the same key InitView
                    // reads.
                    Intent i = new Intent(PlugSettingActivity.this, PlugQRcodeShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pluginfo", plugInfo);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    void OnHttpReceived(String str) {
        print(str);
        print("OnDataReceived");
        try
        {
            JSONObject json = new JSONObject(str);
            String type = json.getString("type");
            // A 10000130 reply triggers a follow-up POST of type 1000009 for this account with
            // typecode 2.
            if(type.equals("10000130")){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", "1000009");
                    obj.put("account",Constant.account_info.account);
                    obj.put("typecode", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                print(obj.toString());
                HttpPost(obj);
            }

            // Copies remarks, connect, holenum and switchstatus from each reply entry into the
            // shared-list device with the same sn. Reply entries with no matching sn are skipped.
            if(type.equals("10000090")){
                JSONArray jsonArray = json.getJSONArray("msg");
                if(jsonArray.length()>0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.optJSONObject(i);
                        for(int j=0;j<Constant.account_info.list_dev.size();j++){
                            if(Constant.account_info.list_dev.get(j).getSn().equals(jsonObj.getString("sn"))) {
                                PlugInfo plug = Constant.account_info.list_dev.get(j);
                                plug.setRemarks(jsonObj.getString("remarks"));
                                plug.setConnect(jsonObj.getString("connect"));
                                plug.setHolenum(jsonObj.getString("holenum"));
                                plug.setSwitchstatus(jsonObj.getString("switchstatus"));
                                Constant.account_info.list_dev.set(j, plug);
                            }
                        } //更新相应的数据;
                    }
                    // plugInfo is replaced with the refreshed list entry before the title is set,
                    // so later clicks send the updated record. If no sn matches, plugInfo keeps
                    // its old value.
                    for(int i=0;i<Constant.account_info.list_dev.size();i++){
                        if((Constant.account_info.list_dev.get(i).getSn().equals(plugInfo.getSn()))){
                            print(plugInfo.getSn());
                            print(plugInfo.getScript());
                            plugInfo = Constant.account_info.list_dev.get(i);
                            print(plugInfo.getScript());
                            break;
                        }
                    }
                    set_custom_title(plugInfo.getRemarks());
                }
            }
        }catch (Exception e){
            Log.e("omninestapp", "PacketParse:error");
        }
    }

    @Override
    public void OnDataReceived(String dat) {
        print("OnDataReceived");
        try
        {
            JSONObject json = new JSONObject(dat);
            String type = json.getString("type");
            // This handler changes nothing in the shared list. For these two types it only points
            // plugInfo at the entry with the same sn and resets the title.
            if(type.equals("43530")||type.equals("4354")){
                for(int i=0;i<Constant.account_info.list_dev.size();i++){
                    if((Constant.account_info.list_dev.get(i).getSn().equals(plugInfo.getSn()))){
                        print(plugInfo.getSn());
                        print(plugInfo.getScript());
                        plugInfo = Constant.account_info.list_dev.get(i);
                        print(plugInfo.getScript());
                        break;
                    }
                }
                set_custom_title(plugInfo.getRemarks());
            }
        }catch (Exception e){
            Log.e("omninestapp", "PacketParse:error");
        }
    }
}
