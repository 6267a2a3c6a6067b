/*
 * Shows a count of season rows, each labelled with the localized season word and a number from 1,
 * using the episode row layout. It holds no data beyond the count, and getItem returns the
 * position itself. As in the episode list, the selected row gets a coloured divider, and the focus
 * row gets a highlighted background only while the list is marked focused.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.tv2.R;

public class SeasonAdapter extends BaseAdapter {
    private Context context;
    private int count;
    /**
     * Reassigned on every getView call.
     */
    private SeasonHolder holder;
    private int selectedIndex;
    private boolean focused = false;
    private int focusIndex;

    public SeasonAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        selectedIndex = 0;
    }

    /**
     * Changing the count rebinds, so the list grows or shrinks at once.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, for example 2 for the third season.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_episode_item,
                    parent, false);
            holder = new SeasonHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tv_episode_item);
            holder.divider = convertView.findViewById(R.id.v_view);
            convertView.setTag(holder);
        } else {
            holder = (SeasonHolder) convertView.getTag();
        }
        if (selectedIndex == position) {
            holder.divider.setBackgroundColor(-7884737);
        } else {
            holder.divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // focusIndex alone isn't enough: once focus leaves the list, every row returns to the
        // normal background.
        if (position == focusIndex && focused) {
            convertView.setBackgroundColor(-14935012);
        } else {
            convertView.setBackgroundColor(-15658735);
        }
        // Row 0 shows the season string, a space and 1.
        holder.title.setText(context.getString(R.string.season) + " " + (position + 1));
        return convertView;
    }
}
