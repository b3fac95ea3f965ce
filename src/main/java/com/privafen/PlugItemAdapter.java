/*
 * Binds a list of strings to rows of plug_setting_item_layout and writes each row's string into
 * both the title and the content text views. A row view is inflated only when none is offered for
 * reuse. The holder is rebuilt on every call, and only the latest one stays in the field.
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

public class PlugItemAdapter extends OwnBaseAdapter {
    private viewHolder holder;
    private LayoutInflater inflater;

    /**
     * list is inherited from OwnBaseAdapter and holds the caller's list by reference, so later
     * changes to it show on the next bind.
     */
    public PlugItemAdapter(Context context, List<String> contentList){
        list = contentList;
        inflater = LayoutInflater.from(context);
    }

    public class viewHolder
    {
        public TextView tv_item_title;
        public TextView tv_item_content;
        public ImageView img_item_status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new viewHolder();
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.plug_setting_item_layout, null);
        }
        holder.tv_item_title = (TextView) convertView.findViewById(R.id.plug_timer_item_title);
        holder.tv_item_title.setText((String)list.get(position));
        holder.tv_item_content = (TextView) convertView.findViewById(R.id.plug_timer_item_content);
        holder.tv_item_content.setText((String)list.get(position));
        holder.img_item_status = (ImageView) convertView.findViewById(R.id.plug_timer_item_img_btn);
        return convertView;
    }

    public void UpdateView(viewHolder holder,PlugInfo plugInfo){

    }

    public void UpdateView(viewHolder holder){


    }
}
