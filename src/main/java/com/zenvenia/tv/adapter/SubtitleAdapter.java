/*
 * Lists selectable options as text rows with three backgrounds. The selected row is drawn in the
 * accent color, the focus row in the focus color while focused is true, and all other rows in the
 * default color. Selection wins over focus when both fall on the same row. Items are cast to
 * SelectOption and show its name, so the list must hold only that type.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.tv.model.SelectOption;
import com.zenvenia.tv2.R;

import java.util.List;

public class SubtitleAdapter extends BaseAdapter {
	private List<?> items;
	private int selectedColor;
	private int defaultColor;
	private int focusColor;
	private Context context;
	private boolean focused = false;
	private int selectedPosition;
	private int focusPosition;
	SubtitleHolder holder = null;
	private String tag = "TVButtonGridViewAdapter";

	public SubtitleAdapter(Context context,
			List<?> items, int poolType) {
		super();
		this.context = context;
		this.items = items;
		// poolType 8 picks the tvs accent color for the selected row, and any other value picks
		// the vod color.
		if (poolType == 8) {
			this.selectedColor = context.getResources().getColor(
					R.color.tvs_color);
		} else {
			this.selectedColor = context.getResources().getColor(
					R.color.vod_color);
		}
		this.defaultColor = context.getResources()
				.getColor(R.color.default_bg);
		this.focusColor = context.getResources().getColor(R.color.focus_bg);
		// -1 matches no row, so nothing is highlighted until a position is set.
		this.focusPosition = -1;
		this.selectedPosition = -1;
	}

	/**
	 * selectedPosition survives clear, so the same row is selected again once items are set.
	 */
	public void clear() {
		this.focusPosition = -1;
		this.items = null;
		notifyDataSetChanged();
	}

	public void setFocusPosition(int position) {
		this.focusPosition = position;
		notifyDataSetChanged();
	}

	public void setItems(List<?> items) {
		this.items = items;
		// A selection beyond the list's end is pulled back to its last row. An empty list clears
		// the selection to -1. A null list leaves it unchanged.
		if(this.items != null && this.selectedPosition >= this.items.size()){
			// Example: a selection of 5 with a new three-item list becomes 2.
			this.selectedPosition = this.items.size() - 1;
		} else if(this.items != null && this.items.size() == 0){
			this.selectedPosition = -1;
		}
		notifyDataSetChanged();
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	public void setSelectedPosition(int pos) {
		this.selectedPosition= pos;
		notifyDataSetChanged();
	}
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int item) {
		return (items == null) ? null : items.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new SubtitleHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.tv_subtitle_item, parent, false);
			holder.textView = (TextView) view.findViewById(R.id.subtitil_item);
			view.setTag(holder);
		} else {
			holder = (SubtitleHolder) view.getTag();
		}
		// Rows are recycled, so every branch sets the background.
		if (selectedPosition == position) {
			holder.textView.setBackgroundColor(selectedColor);
		} else if (focusPosition == position && focused) {
			holder.textView.setBackgroundColor(focusColor);
		} else {
			holder.textView.setBackgroundColor(defaultColor);
		}
		holder.textView.setText(((SelectOption) items.get(position)).name);
		return view;
	}

}
