/*
 * Feeds a list view of channel rows. Each row shows a four-digit number, the channel name, a logo
 * and a favourite icon that can be clicked to toggle the channel's favourite state. Callers swap
 * the list and page with setChannels and move the highlights with setSelectedIndex, setFocusIndex
 * and setFocused, and each of these redraws the list. Selection is matched against a page-encoded
 * index, while focus is matched against the plain row position. Favourite clicks go through a
 * ChannelFavListener bound to the row's item, and its callback redraws this adapter when the
 * server confirms.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;
    private List<MediaItem> channels;
    /**
     * Packed as (page << 16) + row. For page 2, row 3 that is 131072 + 3 = 131075, so it
     * highlights a row only while that page is shown.
     */
    private int selectedIndex;
    /**
     * Set together with the list, and used only to build the packed index that is compared with
     * selectedIndex.
     */
    private int pageOffset;
    /**
     * When true, row numbers come from the item's type field instead of the row position.
     */
    private boolean showOffsetNumbers = false;
    /**
     * A scratch slot that every getView call reassigns, so it holds nothing between calls.
     */
    ChannelHolder holder = null;
    private int highlightColor;
    private boolean focused = false;
    /**
     * A plain row position, unlike selectedIndex. This row gets the focus background only while
     * focused is true.
     */
    private int focusIndex;

    public ChannelListAdapter(Context context, List<MediaItem> channels) {
        super();
        this.context = context;
        this.channels = channels;
        this.pageOffset=0;
        this.selectedIndex = 0;
        highlightColor = context.getResources().getColor(R.color.tv_color);
    }
    
    /**
     * Unlike the setters below, the two number-mode toggles do not redraw, so the change appears
     * on the next refresh.
     */
    public void enableOffsetNumbers() {
        this.showOffsetNumbers = true;
    }
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
    /**
     * The page must match the page the caller packs into setSelectedIndex, or no row is
     * highlighted.
     */
    public void setChannels(List<MediaItem> channels, int page) {
        this.channels = channels;
        this.pageOffset = page;
        notifyDataSetChanged();
    }
    public void setFocused(boolean focus) {
        this.focused = focus;
        notifyDataSetChanged();
    }
    public void disableOffsetNumbers() {
        this.showOffsetNumbers = false;
    }
    public void setFocusIndex(int index) {
        this.focusIndex = index;
        notifyDataSetChanged();
    }
    public int getFocusIndex() {
        return focusIndex;
    }

    @Override
    public int getCount() {
        return channels==null?0:channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels==null?null:channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are stored in a holder on its tag, and
        // recycled rows reuse that holder. Because of this recycling, every branch below must set
        // each view again.
        if (convertView == null) {
            holder = new ChannelHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_channel_item, parent, false);
            holder.numberView = (TextView)convertView.findViewById(R.id.tv_channel_no);
            holder.logoView = (ImageView)convertView.findViewById(R.id.tv_channel_logo);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_channel_name);
            holder.underline = convertView.findViewById(R.id.tv_underline);
            holder.favIcon = (ImageView)convertView.findViewById(R.id.tv_channel_fav);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        // the selected index carries the page in its upper 16 bits
        if ((pageOffset<<16)+position == selectedIndex) {
            holder.numberView.setTextColor(highlightColor);
            holder.nameView.setTextColor(highlightColor);
        } else {
            holder.numberView.setTextColor(Color.WHITE);
            holder.nameView.setTextColor(Color.WHITE);
        }

        if (channels.get(position).isFavorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }

        if (position == focusIndex) {
            if (focused) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            }
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        }
        String nu;
        // Example: an item whose type is "41" shows as 0042, while without offset numbers row 0
        // shows as 0001. The type must parse as an integer, or Integer.valueOf throws.
        if (showOffsetNumbers) {
            int no = Integer.valueOf(channels.get(position).getType())+1;
            nu = String.format("%04d", no);
        } else {
            nu = String.format("%04d", position+1); 
        }
        
        holder.numberView.setText(nu);
        holder.nameView.setText(channels.get(position).getName());
        holder.nameView.setEllipsize(TruncateAt.MARQUEE);
        String url = channels.get(position).getLogoUrl();
        // A new listener is attached on every bind, so a recycled icon always toggles the item now
        // shown in the row.
        if(channels != null && channels.size() >0) {
            holder.favIcon.setOnClickListener(new ChannelFavListener(this,this.context,channels.get(position)));
        }
        // A remote logo is used only when the URL is non-empty and is not the configured default
        // URL. Otherwise a recycled row drops its logo and any load under way for it, and a
        // bundled logo is set, but only on devices whose Build.BRAND matches the checked value.
        if(!TextUtils.isEmpty(url) && !ApiConfig.isNemoDefaultUrl(url)) {
            Picasso.with(context).load(url).placeholder(R.drawable.poster_default)
                    .into(holder.logoView);
        } else {
            Picasso.with(context).cancelRequest(holder.logoView);
            holder.logoView.setImageDrawable(null);
            if(Build.BRAND.equals("NEMO")) {
             Drawable nemo=context.getResources().getDrawable(R.drawable.nemoplogo);
                holder.logoView.setImageDrawable(nemo);
            }
        }

        return convertView;
    }
    
}
