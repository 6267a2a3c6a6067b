/*
 * Shows a list of strings as a single-choice list in a focusable popup and reports the pick
 * through MenuListener. The popup and its ListView are built on the first show and reused
 * afterwards. Each show installs a fresh adapter, checks the selected row, tells the listener the
 * controls are hidden, then places the popup. A click reports the row and dismisses the popup, and
 * every dismissal tells the listener the controls are back and the popup is gone. show must run
 * before any click, since it sets both the popup and items.
 */
package com.zenvenia.tv.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;

import java.util.List;

/**
 * A list of choices in a focusable popup: over the anchor for a language (mode 0), in the middle
 * of the screen for a subtitle (mode 1), as playback shows no titles.
 */
public class OptionsMenu implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private final Activity activity;
    private final ViewGroup root;
    private final TextView anchor;
    private final MenuListener listener;
    private PopupWindow popup;
    private ListView listView;
    /**
     * The list from the latest show, read by position in onItemClick, so it must be the same list
     * the adapter was given.
     */
    private List<String> items;

    public OptionsMenu(Activity activity, ViewGroup root, TextView anchor, MenuListener listener) {
        this.activity = activity;
        this.root = root;
        this.anchor = anchor;
        this.listener = listener;
    }

    public void show(List<String> items, int selected, int mode) {
        this.items = items;
        if (popup == null) {
            listView = new ListView(activity);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(this);
            // Width is 300dp and height wraps the rows; the final true makes the popup focusable
            // so remote keys reach the list.
            popup = new PopupWindow(listView, Utils.dpToPx(activity, 300),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.dialog_bg)));
            popup.setOnDismissListener(this);
        }
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, items));
        // selected indexes items: checking draws the radio mark, and setSelection moves the
        // highlight there so the current choice has focus.
        listView.setItemChecked(selected, true);
        listView.setSelection(selected);
        // Paired with onControlsHidden(false) in onDismiss, which runs once the popup closes.
        listener.onControlsHidden(true);
        // Mode 1 centres on root; any other value drops from the anchor shifted up by its height,
        // so a 40px anchor puts the popup's top 40px up, over the anchor.
        if (mode == 1) {
            popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        } else {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight());
        }
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener hears the click before dismiss, so onPopupItemClick runs ahead of
        // onDismiss's two calls.
        listener.onPopupItemClick(position, items.get(position));
        popup.dismiss();
    }

    @Override
    public void onDismiss() {
        listener.onControlsHidden(false);
        listener.onPopupDismiss();
    }
}
