/*
 * Lists LabelValue entries, showing each label in the info view and its detail in the date view.
 * The list is fixed at construction because there is no setter, and rows are recycled through a
 * NotifyHolder tag.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.tv.model.LabelValue;
import com.zenvenia.tv2.R;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private Context context;
    private List<LabelValue> items;
    /**
     * Reassigned on every getView call.
     */
    private NotifyHolder holder;

    public NotifyAdapter(Context context, List<LabelValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
            holder = new NotifyHolder();
            holder.info = (TextView) convertView.findViewById(R.id.notify_info);
            holder.date = (TextView) convertView.findViewById(R.id.notify_date);
            convertView.setTag(holder);
        } else {
            holder = (NotifyHolder) convertView.getTag();
        }
        // Both texts are re-read from the list on each bind, so in-place edits show once
        // notifyDataSetChanged is called.
        holder.info.setText(items.get(position).getLabel());
        holder.date.setText(items.get(position).getDetail());

        return convertView;
    }
}
