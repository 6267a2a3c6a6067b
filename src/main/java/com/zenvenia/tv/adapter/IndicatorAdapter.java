/*
 * Supplies the text tabs of an indicator strip from a list of strings. The type given at
 * construction picks the tab layout: 0 selects the live layout, 1 the vod layout, and any other
 * value the tvs layout. setItems replaces the labels and redraws.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.tv2.R;
import com.rohitab.widget.indicator.BaseIndicatorAdapter;

import java.util.List;

public class IndicatorAdapter extends BaseIndicatorAdapter{
    
    private List<String> items;
    private Context context;
    private int type;
    public IndicatorAdapter(Context context, List<String> list, int type) {
        this.context = context;
        this.items = list;
        this.type = type;
    }
    
    @Override
    public int getCount() {
        return items==null?0:items.size();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup vg) {
       // A recycled view keeps the layout it was inflated with. Since type is fixed for each
       // adapter, every view matches it.
       if (view==null) {
           if (type==0) {
               view = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_live, vg, false);
           } else if (type==1){
               view = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_vod, vg, false);
           } else {
               view = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_tvs, vg, false);
           }
       }
       // The label view is looked up on each call, with no holder caching, and its side padding is
       // reset each time to 30 pixels.
       TextView tv=(TextView) view.findViewById(R.id.indicator_item);
       tv.setText(items.get(position));
       tv.setPadding(30, 0, 30, 0);
       return view;
    }
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
