/*
 * Shows a list of plain strings, one per row, in a single text view; setItems swaps the list and
 * rebinds.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.tv2.R;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Reassigned on every getView call.
     */
    MusicListHolder holder = null;

    public MusicListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder keeps the adapter and the title view it looked up; it is stored as the
            // tag so recycled rows skip findViewById.
            holder = new MusicListHolder(this);
            convertView = View.inflate(context, R.layout.music_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_music_list_item);
            convertView.setTag(holder);
        } else {
            holder = (MusicListHolder) convertView.getTag();
        }
        // The string is shown unchanged, so any formatting is the caller's job.
        holder.title.setText(items.get(position));
        return convertView;
    }
}
