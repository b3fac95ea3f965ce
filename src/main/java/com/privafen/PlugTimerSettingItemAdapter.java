/*
 * Shows the four setting rows of one timer in the same row layout as the timer list, with the
 * status icon hidden. Each row is given as a "title;value" string. The repeat row's value is a
 * period number that is turned into day names, and a name row with no value shows a default label.
 */
package com.privafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.greenDao.PlugInfo;

import java.util.List;

public class PlugTimerSettingItemAdapter extends OwnBaseAdapter {
    public class viewHolder{
        public TextView tv_title;
        public TextView tv_content;
        public ImageView img_status;
    }
    private LayoutInflater inflater;
    private viewHolder holder;

    public PlugTimerSettingItemAdapter(Context context, List<String> contentList){
        list = contentList;
        inflater = LayoutInflater.from(context);
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new viewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.plug_timer_item_layout, null);
        }
        String itemstr = (String)list.get(position);
        // Only the text before the first ';' is the title, and only the text between the first and
        // second ';' is the value. With no ';' the value stays empty.
        String title = itemstr.split(";")[0];
        String content = "";
        if(itemstr.split(";").length>=2)
            content = itemstr.split(";")[1];
        holder.tv_title = (TextView)convertView.findViewById(R.id.plug_timer_item_title);
        holder.tv_content = (TextView)convertView.findViewById(R.id.plug_timer_item_content);
        holder.img_status = (ImageView)convertView.findViewById(R.id.plug_timer_item_img_btn);
        holder.img_status.setVisibility(View.INVISIBLE);

        holder.tv_title.setText(title);
        if(title.equals("重复"))
            holder.tv_content.setText(ChangeWeek(content));
        else {
            // A name row with no value shows "新定时器", the same label the timer list gives a new
            // timer.
            if(title.equals("智能模式名称") && (content == null || content.equals("")))
                content = "新定时器";
            holder.tv_content.setText(content);
        }
        return convertView;
    }
    /**
     * Each of the low seven bits adds one day label, from bit 1 for Sunday to bit 64 for Saturday.
     * For example, 5 gives Sunday and Tuesday, and 0 or exactly 128 gives "单次" (once). A
     * non-numeric string throws before anything is appended, so the result is empty.
     */
    private String ChangeWeek(String str){
        String res = "";
        try {
            int num = Integer.parseInt(str);

            if ((1 & num) != 0) res += "星期日 ";
            if ((2 & num) != 0) res += "星期一 ";
            if ((4 & num) != 0) res += "星期二 ";
            if ((8 & num) != 0) res += "星期三 ";
            if ((16 & num) != 0) res += "星期四 ";
            if ((32 & num) != 0) res += "星期五 ";
            if ((64 & num) != 0) res += "星期六 ";
            if((num == 0)||(num == 128))
                res += "单次 ";
        }
        catch (Exception e){

        }
        return res;
    }
    public void UpdateView(final viewHolder holder, PlugInfo plugInfo){

    }
    public void UpdateView(final viewHolder holder){

    }
}
