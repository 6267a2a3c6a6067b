/*
 * Binds MediaItem rows for a music or radio list, marking the row now playing, the focused row and
 * favourite items. The playing row is found by a packed id built from the current group and the
 * row position, so setItems must pass the list's group and setPlaying must pass an id packed the
 * same way. Colours are read from resources once, in the constructor; the styling is re-applied on
 * every bind so recycled views lose what they showed before.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

import java.util.List;

public class MusicCenterAdapter extends BaseAdapter {
    private Context context;
    private List<MediaItem> items;
    /**
     * Reassigned on every getView call; it holds no state between calls.
     */
    GridItemHolder holder = null;
    private int selectedIndex;
    private boolean focused = false;
    private int normalColor;
    private int focusColor;
    private int accentColor;
    private int type;
    /**
     * Packed id of the playing row, not a plain position; see getView.
     */
    private int playPosition;
    private boolean playing;
    /**
     * High half of the packed id, so the same position in another group doesn't match.
     */
    private int group;

    public MusicCenterAdapter(Context context, List<MediaItem> items, int type) {
        playing = false;
        this.context = context;
        this.items = items;
        this.group = 0;
        this.playPosition = 0;
        Resources resource = context.getResources();
        normalColor = resource.getColor(R.color.default_bg);
        focusColor = resource.getColor(R.color.focus_bg);
        this.type = type;
        // type 3 is music, anything else is radio
        if (type == 3) {
            accentColor = context.getResources().getColor(R.color.music_color);
        } else {
            accentColor = context.getResources().getColor(R.color.radio_color);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * The position must be packed as (group << 16) + row; for example, group 1 row 3 gives 65539.
     */
    public void setPlaying(int position, boolean playing) {
        this.playPosition = position;
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setItems(List<MediaItem> items, int group) {
        this.items = items;
        this.group = group;
        notifyDataSetChanged();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            holder = new GridItemHolder(this);
            convertView = View.inflate(context, R.layout.music_list_centent_item, null);
            holder.root = (LinearLayout) convertView.findViewById(R.id.music_item_handle);
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.tv_music_list_item_num);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_music_list_item_songName);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_music_list_item);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.tv_music_fav);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.tv_music_play);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // The icon follows the item's own favourite flag on each bind.
        if (items.get(position).isFavorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // the playing id packs the group in the high 16 bits and the row in the low ones
        int id = (group << 16) + position;
        // With group 2 and row 5 the id is 131077; rows only stay distinct while the position is
        // below 65536.
        if (id == playPosition) {
            holder.numberView.setTextColor(accentColor);
            holder.nameView.setTextColor(accentColor);
            holder.timeView.setTextColor(accentColor);
            holder.playIcon.setVisibility(View.VISIBLE);
            DebugLog.debug("redline", " playpostion = " + playPosition + " state = " + playing);
            // The playing row shows a pause drawable while playing and a play drawable while
            // paused.
            if (playing) {
                holder.playIcon
                        .setBackgroundResource(R.drawable.tv_music_pause);
            } else {
                holder.playIcon
                        .setBackgroundResource(R.drawable.tv_music_play);
            }
        } else {
            // Non-playing rows reset their colours and hide the icon, since a recycled view may
            // still carry the playing row's styling.
            holder.playIcon.setVisibility(View.GONE);
            holder.numberView.setTextColor(Color.WHITE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.timeView.setTextColor(Color.WHITE);
        }
        // The focus background needs both the selected index and list focus.
        if (position == selectedIndex && focused) {
            convertView.setBackgroundColor(focusColor);
        } else {
            convertView.setBackgroundColor(normalColor);
        }
        if (items != null && items.size() > 0) {
            // A new listener holding this row's item and the list type is attached on every bind,
            // so a recycled view acts on its current item.
            holder.favIcon.setOnClickListener(new FavToggleListener(this, context, type, items.get(position)));
        }
        // Three digits with zero padding: row 0 shows 001 and row 99 shows 100; from 1000 on the
        // number widens.
        String number = String.format("%03d", (position + 1));
        holder.numberView.setText(number);
        holder.nameView.setText(items.get(position).getName());
        // Long names use marquee truncation instead of an ellipsis.
        holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return convertView;
    }
}
