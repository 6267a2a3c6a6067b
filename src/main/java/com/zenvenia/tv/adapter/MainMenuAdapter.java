/*
 * Builds the home menu grid from three parallel resource arrays, labels, icons and underline
 * colors, all read by position. The count is fixed at 7, so each array must hold at least seven
 * entries. setSelectedIndex marks one item: its label gets the selected state and its underline
 * takes that item's color, while every other item gets a transparent line. The initial index of -1
 * matches no item, so nothing is marked at first.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv2.R;

public class MainMenuAdapter extends BaseAdapter {
    
    private Context context;
    private int itemCount;
    private TypedArray icons;
    private String[] labels;
    private TypedArray lineColors;
    private int selectedIndex;
    MainMenuHolder holder = null;
    private String tag = "MyGridViewAdapter";
    public MainMenuAdapter(Context ctx) {
        super();
        // Positions 0 to 6 index all three arrays directly.
        this.itemCount = 7;
        this.selectedIndex = -1;
        this.context = ctx;
        this.labels =  this.context.getResources().getStringArray(R.array.default_home_text);
        // The TypedArrays are kept for the adapter's lifetime because getView reads icons and
        // colors from them on every bind.
        this.icons = this.context.getResources().obtainTypedArray(R.array.default_home_images);
        this.lineColors =  this.context.getResources().obtainTypedArray(R.array.default_home_line_color);
    }
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }
    public int getCount() {
        return itemCount;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
		    holder = new MainMenuHolder(this);

			// Inflated with no parent, so layout parameters declared on the item's root element
			// are not applied.
			convertView = View.inflate(this.context,
					R.layout.relativelayout_main_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.main_item_image);
			holder.label = (TextView) convertView
					.findViewById(R.id.main_item_textview);
			holder.line = convertView.findViewById(R.id.main_item_line);
			convertView.setTag(holder);
		} else {
			holder = (MainMenuHolder) convertView.getTag();
		}
		// Rows are recycled, so both branches set the label state and the line color.
		if (this.selectedIndex == position) {
			holder.label.setSelected(true);
			// The fallback of 0 is a fully transparent color, used if the entry at this position
			// is not a color.
			holder.line.setBackgroundColor(lineColors.getColor(position, 0));
		} else {
			holder.line.setBackgroundColor(Color.TRANSPARENT);
			holder.label.setSelected(false);
		}

		holder.label.setText(this.labels[position]);
		holder.icon.setImageDrawable(this.icons.getDrawable(position));

		return convertView;
	}
}
