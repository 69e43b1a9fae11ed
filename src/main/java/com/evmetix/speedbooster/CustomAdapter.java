/*
 * Turns each PInfo of the list into one row of list_item, showing its icon, app name and traffic
 * text; the list given to the constructor is what ArrayAdapter counts and indexes for getItem.
 */
package com.evmetix.speedbooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of boosterphone's list: each app's icon, name and traffic text.
 */
public class CustomAdapter extends ArrayAdapter<PInfo> {

    public CustomAdapter(Context context, ArrayList<PInfo> list) {
        super(context, R.layout.list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when the ListView has none to recycle; attachToRoot is false
            // because the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        PInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(info.icon);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.appname);
        ((TextView) convertView.findViewById(R.id.tv_ram)).setText(info.traffic);
        return convertView;
    }
}
