/*
 * Renders each timer entry of a plug as a list row showing its name, its open and close times, and
 * an open or closed icon chosen from its period flags. getView binds one PlugScriptStruct from the
 * shared list per call. A tap on the row's button area reports the row position to the
 * Click_CallBack given at construction, which the owner uses to change that entry.
 */
package com.privafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PellaLix.PlugScriptStruct;
import com.greenDao.PlugInfo;

import java.util.List;

public class PlugTimerItemAdapter extends OwnBaseAdapter {
    public class viewHolder{
        public TextView tv_title;
        public TextView tv_content;
        public ImageView img_status;
        public RelativeLayout rl_button;
    }
    private LayoutInflater inflater;
    private viewHolder holder;
    private MainPlugListAdapter.Click_CallBack mCallback;

    public PlugTimerItemAdapter(Context context, List<PlugScriptStruct> contentList, MainPlugListAdapter.Click_CallBack callback){
        // The adapter keeps the caller's list object itself, so changes the owner makes to that
        // list show after notifyDataSetChanged.
        list = contentList;
        inflater = LayoutInflater.from(context);
        mCallback = callback;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new viewHolder();
        if(convertView == null){
            // A recycled row is reused, but its child views are still looked up again on every
            // call.
            convertView = inflater.inflate(R.layout.plug_timer_item_layout, null);
        }
        holder.tv_title = (TextView)convertView.findViewById(R.id.plug_timer_item_title);
        holder.tv_content = (TextView)convertView.findViewById(R.id.plug_timer_item_content);
        holder.img_status = (ImageView)convertView.findViewById(R.id.plug_timer_item_img_btn);
        holder.rl_button = (RelativeLayout)convertView.findViewById(R.id.plug_timer_item_rlbutton);
        PlugScriptStruct script = (PlugScriptStruct)list.get(position);
        holder.tv_title.setText(script.maskname);
        // The content line is the two times joined by " - ", for example "08:00 - 18:00".
        holder.tv_content.setText(script.opentime + " - " + script.closetime);
        // bit 0x80 of period marks the timer as enabled
        if((script.period & 0x80) == 0)
            holder.img_status.setImageResource(R.drawable.close);
        else
            holder.img_status.setImageResource(R.drawable.open);
        holder.rl_button.setClickable(true);
        // A new listener is attached on each bind, so the captured position matches the entry a
        // recycled row now shows.
        holder.rl_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null)
                    mCallback.click(position);
            }
        });
        // Resizes the status icon to the rectangle that Constant sets for list item buttons.
        UpdateView(holder);
        return convertView;
    }
    public int string2int(String dat){
        return 1400;
    }
    public String int2time(int time){
        return "14:00";
    }
    public void UpdateView(final viewHolder holder, PlugInfo plugInfo){

    }
    public void UpdateView(final viewHolder holder){
        Constant.changeViewRect(holder.img_status, Constant.pluglist_item_imgbutton_rect);
    }
}
