/*
 * Lists language names. The row at the selected position is drawn with the focus background and
 * accent text color, and every other row with the default background and ghost text color.
 * setSelected moves that highlight and redraws. The list must be non-null, since getCount and
 * getItem read it without a check.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.tv2.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private List<String> languages;
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called.
     */
    private int selected;
    /**
     * A scratch slot that each getView call reassigns, so it holds nothing between calls.
     */
    private LanguageHolder holder;
    public LanguageAdapter(Context context, List<String> list) {
        this.context = context;
        this.languages = list;
    }
    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        // Rows are recycled, so both branches below set the background and text color every time.
        if (view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.tv_language_item, vg, false);
            holder = new LanguageHolder();
            holder.label = (TextView)view.findViewById(R.id.text_item);
            holder.background = (LinearLayout)view.findViewById(R.id.lang_bg);
            view.setTag(holder);
        } else {
            holder = (LanguageHolder)view.getTag();
        }
        if (position==selected) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
            holder.label.setTextColor(context.getResources().getColor(R.color.tv_color));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            holder.label.setTextColor(context.getResources().getColor(R.color.ghost_color));
        }
        holder.label.setText(languages.get(position));
        return view;
    }

}
