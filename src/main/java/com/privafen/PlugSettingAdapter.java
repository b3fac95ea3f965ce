/*
 * Binds the settings labels to rows of plug_setting_item_layout, one string per row in a single
 * text view. A row view is inflated only when none is offered for reuse. The holder is rebuilt on
 * each call, and only the latest stays in the field. The caller's list is held by reference, so
 * later changes show on the next bind.
 */
package com.privafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.greenDao.PlugInfo;

import java.util.List;

public class PlugSettingAdapter extends OwnBaseAdapter {
    private viewHolder holder;
    private LayoutInflater inflater;

    public PlugSettingAdapter(Context context, List<String> contentList){
        list = contentList;
        inflater = LayoutInflater.from(context);
    }

    public class viewHolder
    {
        public TextView tv_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new viewHolder();
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.plug_setting_item_layout, null);
        }
        holder.tv_item = (TextView) convertView.findViewById(R.id.plug_setting_tv_item);
        holder.tv_item.setText((String)list.get(position));
        return convertView;
    }

    public void UpdateView(viewHolder holder,PlugInfo plugInfo){

    }

    public void UpdateView(viewHolder holder){


    }
}
