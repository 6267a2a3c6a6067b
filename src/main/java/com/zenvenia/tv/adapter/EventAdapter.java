/*
 * Feeds a list of programme guide events. Each row shows a start-stop time range, the event
 * description, and a DVR icon for recent events when DVR is enabled. setEvents swaps the list and
 * page, while setFocusPosition and setFocused move the focus background, and each of these redraws
 * the list.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;

import java.util.List;

public class EventAdapter extends BaseAdapter{
    private Context context;
    private List<EpgEvent> events;
    private int cursor;
    private int page;
    private int accentColor;
    private String language;
    EventHolder holder=null;
    private boolean dvrEnabled=false;
    private int focusPosition;
    private boolean focused = false;
    
    public EventAdapter(Context ctx,List<EpgEvent> events) {
        super();
        this.context = ctx;
        this.events = events;
        this.cursor=0;
        this.page = 0;
        accentColor = context.getResources().getColor(R.color.tv_color);
        language = context.getResources().getConfiguration().locale.getLanguage();;
    }
    public void setCursor(int cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }
    public void setEvents(List<EpgEvent> events, int page) {
        this.events = events;
        this.page = page;
        notifyDataSetChanged();
    }
    /**
     * Does not redraw, so the icons change on the next refresh.
     */
    public void setDvrEnabled(boolean enabled) {
        this.dvrEnabled = enabled;
    }
    public void setFocusPosition(int pos) {
        this.focusPosition = pos;
        notifyDataSetChanged();
    }
    public void setFocused(boolean focus) {
        this.focused = focus;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return events==null?0:events.size();
    }

    @Override
    public Object getItem(int pos) {
        return events==null?null:events.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        // A new row is inflated and its views are stored in a holder on its tag, and recycled rows
        // reuse that holder. Because rows are recycled, each view below is set again on every
        // bind.
        if (view == null) {
            holder = new EventHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tv_event_item, vg, false);
            holder.timeView = (TextView)view.findViewById(R.id.event_time);
            holder.titleView = (TextView)view.findViewById(R.id.event_title);
            holder.underline = view.findViewById(R.id.tv_underline);
            holder.dvrIcon = (ImageView)view.findViewById(R.id.event_dvr_icon);
            view.setTag(holder);
        } else {
            holder = (EventHolder) view.getTag();
        }
        // Only the focus row gets focus_bg, and only while focused is true. Every other row,
        // including the focus row while unfocused, is reset to default_bg so that a recycled row
        // does not keep an old background.
        if (position == focusPosition) {
            if (focused) {
                view.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            }
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        }
        // show the DVR icon for events that started within the last 24 hours
        int currUt =(int) (System.currentTimeMillis()/1000);
        // Times are whole seconds since the epoch, and the window is inclusive at both ends. An
        // event starting at 1000 shows the icon from 1000 through 87400.
        if (dvrEnabled && currUt>=events.get(position).getStartUt() && 
                currUt<=(events.get(position).getStartUt()+86400)) {
            holder.dvrIcon.setVisibility(View.VISIBLE);
        } else {
            holder.dvrIcon.setVisibility(View.GONE);
        }

        // Both ends are formatted with Utils.formatTime and joined with a hyphen.
        holder.timeView.setText(Utils.formatTime(events.get(position).getStartUt())+"-"+
                Utils.formatTime(events.get(position).getStopUt()));
        holder.titleView.setText(events.get(position).getDescription());
        return view;
    }
    
}
