/*
 * Backs a list of episode rows, each showing "N.name" for an Episode with N counted from 1.
 * Callers set the selected row and the focus row through setters that each trigger a rebind. The
 * selected row gets a coloured divider, and the focus row gets a distinct background only while
 * the list itself is marked focused. Views are recycled through an EpisodeHolder stored as the
 * row's tag.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.tv.model.Episode;
import com.zenvenia.tv2.R;

import java.util.List;

public class EpisodeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Typed loosely, yet every element must be an Episode because getView casts it.
     */
    private List<?> items;
    /**
     * Overwritten on every getView call; it only matters inside that call.
     */
    private EpisodeHolder holder;
    private int selectedIndex;
    private boolean focused = false;
    private int focusIndex;

    public EpisodeAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
        selectedIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        notifyDataSetChanged();
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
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
            holder = new EpisodeHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_episode_item);
            holder.divider = convertView.findViewById(R.id.v_view);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeHolder) convertView.getTag();
        }
        if (selectedIndex == position) {
            holder.divider.setBackgroundColor(-7884737);
        } else {
            holder.divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // Both conditions are needed, so once focus leaves the list no row keeps the focus
        // background, even though focusIndex is still set.
        if (position == focusIndex && focused) {
            convertView.setBackgroundColor(-14935012);
        } else {
            convertView.setBackgroundColor(-15658735);
        }
        Object item = items.get(position);
        String episodeTitle = ((Episode) item).getName();
        // Position 0 with the name "Pilot" shows "1.Pilot".
        holder.title.setText((position + 1) + "." + episodeTitle);
        return convertView;
    }
}
