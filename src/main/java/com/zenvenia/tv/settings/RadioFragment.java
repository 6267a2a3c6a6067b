/*
 * Runs the radio screen on the music layout: a category bar list beside a station list, with
 * playback requested from the host through callback messages of type 5. It follows the music
 * screen's flow, using the repository's radio lists, loadType 4 and data manager value 10. Unlike
 * the music screen, it has no handler-driven advance, and onResume leaves playing unchanged. The
 * item listeners attached in initViews share this fragment's package-private fields.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.tv.adapter.MusicCenterAdapter;
import com.zenvenia.tv.adapter.MusicListAdapter;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MenuItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MBarListView;
import com.zenvenia.tv2.R;

import java.util.HashMap;

public class RadioFragment extends BaseChannelFragment implements View.OnKeyListener {
    /**
     * Package-private so the listener classes can move its selection.
     */
    ListView contentList;
    private ListView listView;
    MusicCenterAdapter contentAdapter;
    private MusicListAdapter categoryAdapter;
    /**
     * The bar list around listView; RadioCategorySelectListener keeps its position equal to
     * currentCategory.
     */
    MBarListView categoryList3;
    ImageView posterView;
    /**
     * True while the station in playingKey is playing; playItem reads it to choose message 8 or 7.
     */
    boolean playing = false;

    /**
     * With forceStart set, asks the host with message 4 for type 5 to start the item. Otherwise it
     * sends 8 if playing is true and 7 if false, with no item.
     */
    void playItem(MediaItem item, boolean forceStart) {
        if (forceStart) {
            DebugLog.debug("redline", "music callbackClick to play id = " + item.getId() + " music name = " + item.getName());
            this.callback.onFragmentMessage(4, 5, item);
            return;
        }
        DebugLog.debug("redline", "music callbackClick to play id = " + item.getId() + " pause/resume " + this.playing);
        this.callback.onFragmentMessage(this.playing ? 8 : 7, 5, null);
    }

    @Override
    public int getLayoutResId() {
        // Uses the music layout, so every view id below is one of the music ids.
        return R.layout.music;
    }

    @Override
    public void initViews(View v) {
        // The four panels and their four labels all route to onClick, which tells them apart by
        // view id.
        this.leftPanel = v.findViewById(R.id.tv_lang_c);
        this.rightPanel = v.findViewById(R.id.tv_search_c);
        this.bottomPanel = v.findViewById(R.id.tv_favl_c);
        this.addFavoritePanel = v.findViewById(R.id.tv_favd_c);
        this.leftPanel.setOnClickListener(this);
        this.rightPanel.setOnClickListener(this);
        this.bottomPanel.setOnClickListener(this);
        this.addFavoritePanel.setOnClickListener(this);
        this.languageText = (TextView) v.findViewById(R.id.tv_language_name);
        this.searchText = (TextView) v.findViewById(R.id.tv_search_name);
        this.favoriteText = (TextView) v.findViewById(R.id.tv_favourite_list_name);
        this.addFavoriteText = (TextView) v.findViewById(R.id.tv_add_to_favourite);
        this.languageText.setOnClickListener(this);
        this.searchText.setOnClickListener(this);
        this.favoriteText.setOnClickListener(this);
        this.addFavoriteText.setOnClickListener(this);
        this.categoryList3 = (MBarListView) v.findViewById(R.id.lv_music_list);
        this.categoryList3.setScrollerBarWidth(5);
        this.categoryList3.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        // The scroll bar colour uses radio_color.
        this.categoryList3.setScrollerBarColor(getActivity().getResources().getColor(R.color.radio_color));
        this.categoryList3.setScrollerBarOffsets(40, 0, 0, 0, 0);
        this.contentList = (ListView) v.findViewById(R.id.lv_music_centent_list);
        this.posterView = (ImageView) v.findViewById(R.id.iv_image);
        // Key and selection listeners go on this inner ListView, not on the bar list.
        this.listView = this.categoryList3.getListView();
        this.listView.setAdapter(this.categoryAdapter);
        this.contentList.setAdapter(this.contentAdapter);
        this.contentList.setOnKeyListener(this);
        this.listView.setOnKeyListener(this);
        this.listView.setOnItemSelectedListener(new RadioCategorySelectListener(this));
        this.listView.setOnItemClickListener(new MenuItemClickListener(this));
        this.contentList.setOnItemSelectedListener(new ItemSelectImageListener(this));
        this.contentList.setOnItemClickListener(new ItemClickFocusListener(this));
        this.contentList.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * Points the base lists at the repository's radio lists and empties contentCache; reloadData
     * repoints without emptying it.
     */
    public void updateData() {
        DebugLog.debug("redline", "sound radio updateData ");
        this.channelList = ContentRepository.radioList;
        this.contentCache.clear();
        this.categoryList = ContentRepository.radioCategories;
    }

    @Override
    public void reloadData() {
        this.channelList = ContentRepository.radioList;
        this.categoryList = ContentRepository.radioCategories;
    }

    /**
     * Gives the category adapter the full repository radio categories, not the filteredCategories
     * that onDataLoaded uses.
     */
    public void refreshFavourites() {
        this.categoryAdapter.setItems(ContentRepository.radioCategories);
    }

    /**
     * Flag 11 is ignored, refresh calls updateData first, and view work runs only while isResumed.
     * Flag 32769 resets to category 0 with an empty cache before refreshCategoryList fills the
     * lists the adapters get.
     */
    @Override
    public void onDataLoaded(boolean refresh, int flag, String extras) {
        DebugLog.debug("redline", "enter refresh radio flag = " + refresh);
        if (flag != 11) {
            if (refresh) {
                updateData();
            }
            if (this.isResumed) {
                if (flag == 32769) {
                    this.currentCategory = 0;
                    this.contentCache.clear();
                }
                refreshCategoryList();
                this.categoryAdapter.setItems(this.filteredCategories);
                // Flags 32770 and 32773 select without taking focus; any other flag uses
                // setDefaultSelect.
                if (flag == 32770 || flag == 32773) {
                    this.categoryList3.setDefaultSelectNotFocus(this.currentCategory);
                } else {
                    this.categoryList3.setDefaultSelect(this.currentCategory);
                }
                if (flag == 32777) {
                    this.contentList.requestFocusFromTouch();
                }
                // There is no trailing NotFocus call here, so other flags keep the
                // setDefaultSelect selection made above.
                this.contentAdapter.setItems(this.currentContentList, this.currentCategory);
            }
        }
    }

    /**
     * Search and language views send 9 and 10 to the host with type 5, provided a callback is set.
     * The favourite-toggle views click iconView, and the favourite-list views post 32772. Both of
     * these need radioList to hold at least one entry.
     */
    @Override
    public void onClick(View view) {
        DebugLog.debug("redline", " onClick = " + view);
        int cmdId = -1;
        switch (view.getId()) {
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                DebugLog.debug("redline", " onKey add or del");
                if (this.iconView != null && ContentRepository.radioList.size() > 0) {
                    this.iconView.performClick();
                }
                break;
            case R.id.tv_search_c:
            case R.id.tv_search_name:
                cmdId = 9;
                break;
            case R.id.tv_lang_c:
            case R.id.tv_language_name:
                cmdId = 10;
                break;
            case R.id.tv_favl_c:
            case R.id.tv_favourite_list_name:
                if (ContentRepository.radioList.size() > 0) {
                    this.handler.sendEmptyMessage(32772);
                    break;
                }
                break;
        }
        if (this.callback != null && cmdId != -1) {
            this.callback.onFragmentMessage(cmdId, 5, 0);
        }
    }

    /**
     * loadType is set to 4 before super.onCreate, and the station adapter is built with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.loadType = 4;
        super.onCreate(savedInstanceState);
        this.contentCache = new HashMap<>();
        this.currentCategory = 0;
        this.categoryAdapter = new MusicListAdapter(this.activity, this.filteredCategories);
        this.contentAdapter = new MusicCenterAdapter(this.activity, this.currentContentList, this.loadType);
    }

    /**
     * Only key-down events (action 0) are handled. DPAD right (22) on the category list moves
     * focus to the stations, and DPAD left (21) moves it back, with false returned in both cases.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        DebugLog.debug("redline", "onKey v = " + v);
        if (v == this.listView) {
            if (event.getKeyCode() == 22) {
                this.contentList.requestFocusFromTouch();
            }
        } else if (v == this.contentList && event.getKeyCode() == 21) {
            this.listView.requestFocusFromTouch();
        }
        // The keys below apply only to the station list. A wrap takes the key; otherwise default
        // handling still runs.
        if (v != this.contentList) {
            return false;
        }
        // Up (19) on row 0 wraps to the last row unless a search is active, and down (20) on the
        // last row wraps to 0. Key 183 clicks the row's favourite icon without consuming the key.
        switch (keyCode) {
            case 19:
                if (this.contentList.getSelectedItemPosition() == 0 && !this.isSearching) {
                    this.contentList.setSelection(this.contentAdapter.getCount() - 1);
                    return true;
                }
                break;
            case 20:
                if (this.contentList.getSelectedItemPosition() == this.contentAdapter.getCount() - 1) {
                    this.contentList.setSelection(0);
                    return true;
                }
                break;
            case 183:
                DebugLog.debug("redline", " onKey add or del");
                if (this.iconView != null) {
                    this.iconView.performClick();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        DebugLog.debug("redline", "radio onPause");
        super.onPause();
    }

    /**
     * Sets data manager value 10 before the base resume, then sends the radio title to the host
     * and resets playingKey to -1. playing isn't cleared here, so it keeps its value across a
     * pause.
     */
    @Override
    public void onResume() {
        this.dataManager.setValue(10);
        super.onResume();
        this.callback.onFragmentMessage(1, 0, new MenuItem(this.activity.getString(R.string.tl_radio), this.language));
        DebugLog.debug("redline", "radio onResume");
        this.playingKey = -1;
        refreshFavourites();
    }
}
