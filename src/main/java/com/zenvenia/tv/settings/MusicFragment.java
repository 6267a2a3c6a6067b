/*
 * Runs the music screen: a category bar list beside a song list, with playback requested from the
 * host through callback messages of type 4. playingKey packs the category and row of the current
 * song. onResume sets it to -1, so the first song selected afterwards starts playing, and clicks
 * either switch songs or toggle playing. scheduleAdvance posts message 256, and handleMessage then
 * calls advanceSelection to start the next row. onDataLoaded feeds both adapters from the base
 * class's filtered lists, and onCreate builds the adapters that initViews attaches.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.os.Message;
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

public class MusicFragment extends BaseChannelFragment implements View.OnKeyListener {
    /**
     * Package-private so the listener classes can move its selection.
     */
    ListView contentList;
    private ListView listView;
    MusicCenterAdapter contentAdapter;
    private MusicListAdapter categoryAdapter;
    /**
     * The bar list around listView; the category listeners keep its position equal to
     * currentCategory.
     */
    MBarListView categoryList2;
    ImageView posterView;
    /**
     * True while the song in playingKey is playing; clicks toggle it, and playSong reads it to
     * choose message 8 or 7.
     */
    boolean playing = false;

    /**
     * With forceStart set, asks the host with message 4 to start the given item. Otherwise it
     * sends 8 if playing is true and 7 if false, with no item. Callers set playing first, so the
     * message follows the new state.
     */
    void playSong(MediaItem item, boolean forceStart) {
        if (forceStart) {
            DebugLog.debug("redline", "music callbackClick to play id = " + item.getId() + " music name = " + item.getName());
            this.callback.onFragmentMessage(4, 4, item);
            return;
        }
        DebugLog.debug("redline", "music callbackClick to play id = " + item.getId() + " pause/resume " + this.playing);
        this.callback.onFragmentMessage(this.playing ? 8 : 7, 4, null);
    }

    /**
     * Wraps the entry at that row of currentContentList in a new MediaItem; the row must be inside
     * the list.
     */
    private MediaItem songAt(int listIndex) {
        return new MediaItem(this.currentContentList.get(listIndex));
    }

    /**
     * Moves to the row after the playing one, wrapping to row 0, then stores the new key,
     * highlights it and starts that song. A null or empty list does nothing, which also keeps the
     * modulo from dividing by zero.
     */
    private void advanceSelection() {
        if (this.currentContentList != null && this.currentContentList.size() > 0) {
            int newSelection;
            int size = this.currentContentList.size();
            // playingKey keeps the category in the high 16 bits and the item position in the low 16 bits
            newSelection = ((this.playingKey & 65535) + 1) % size;
            // Worked numbers: size 5, low bits 4 and category 2 give (4+1)%5 = 0 and 2<<16 + 0 =
            // 131072. When playingKey is -1 the mask gives 65535, so the index is 65536 % size.
            // Rows must stay below 65536 or they spill into the category bits.
            this.playingKey = (this.currentCategory << 16) + newSelection;
            DebugLog.debug("redline", "pos = " + newSelection + " size=" + size);
            this.contentList.setSelection(newSelection);
            this.contentAdapter.setPlaying(this.playingKey, true);
            playSong(songAt(newSelection), true);
        }
    }

    /**
     * Posts message 256 rather than advancing directly, so the move happens later in
     * handleMessage, outside the caller's stack.
     */
    public void scheduleAdvance() {
        this.handler.sendEmptyMessage(256);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.music;
    }

    @Override
    public void initViews(View v) {
        // The four panels and their four labels all route to this fragment's onClick, which tells
        // them apart by view id.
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
        this.categoryList2 = (MBarListView) v.findViewById(R.id.lv_music_list);
        this.categoryList2.setScrollerBarWidth(5);
        this.categoryList2.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        this.categoryList2.setScrollerBarColor(getActivity().getResources().getColor(R.color.music_color));
        this.categoryList2.setScrollerBarOffsets(40, 0, 0, 0, 0);
        this.contentList = (ListView) v.findViewById(R.id.lv_music_centent_list);
        this.posterView = (ImageView) v.findViewById(R.id.iv_image);
        // Key and selection listeners go on this inner ListView, not on the bar list itself.
        this.listView = this.categoryList2.getListView();
        // These adapters are the ones onCreate builds; initViews only attaches them.
        this.listView.setAdapter(this.categoryAdapter);
        this.contentList.setAdapter(this.contentAdapter);
        this.contentList.setOnKeyListener(this);
        this.listView.setOnKeyListener(this);
        this.listView.setOnItemSelectedListener(new MusicCategorySelectListener(this));
        this.listView.setOnItemClickListener(new MusicCategoryClickListener(this));
        this.contentList.setOnItemSelectedListener(new MusicItemSelectListener(this));
        this.contentList.setOnItemClickListener(new MusicItemClickListener(this));
        this.contentList.setOnFocusChangeListener(new MusicFocusChangeListener(this));
    }

    /**
     * Points the base lists at the repository's music lists and empties contentCache; reloadData
     * repoints without emptying it.
     */
    public void updateData() {
        DebugLog.debug("redline", "sound music updateData ");
        this.channelList = ContentRepository.musicList;
        this.contentCache.clear();
        this.categoryList = ContentRepository.musicCategories;
    }

    @Override
    public void reloadData() {
        this.channelList = ContentRepository.musicList;
        this.categoryList = ContentRepository.musicCategories;
    }

    /**
     * Gives the category adapter the full repository category list, not the filteredCategories
     * that onDataLoaded uses.
     */
    public void refreshFavourites() {
        this.categoryAdapter.setItems(ContentRepository.musicCategories);
    }

    /**
     * Handles 256 from scheduleAdvance, then still passes every message, 256 included, on to the
     * base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                advanceSelection();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Flag 11 is ignored. With refresh set, updateData repoints the data first, and all view work
     * runs only while isResumed. Flag 32769 also resets to category 0 with an empty cache.
     * refreshCategoryList runs before filteredCategories and currentContentList reach the
     * adapters.
     */
    @Override
    public void onDataLoaded(boolean refresh, int flag, String extras) {
        DebugLog.debug("redline", "enter refresh music flag = " + refresh);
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
                    this.categoryList2.setDefaultSelectNotFocus(this.currentCategory);
                } else {
                    this.categoryList2.setDefaultSelect(this.currentCategory);
                }
                if (flag == 32777) {
                    this.contentList.requestFocusFromTouch();
                }
                // This runs for every flag, so after the focusing select above, the category list
                // still ends with a no-focus select of currentCategory.
                this.categoryList2.setDefaultSelectNotFocus(this.currentCategory);
                this.contentAdapter.setItems(this.currentContentList, this.currentCategory);
            }
        }
    }

    /**
     * Search and language views send 9 and 10 to the host with type 4, provided a callback is set.
     * The favourite-toggle views click the selected row's iconView, and the favourite-list views
     * post 32772 to the handler. Both of these act only when musicList has at least one song.
     */
    @Override
    public void onClick(View view) {
        DebugLog.debug("redline", " onClick = " + view);
        int cmdId = -1;
        switch (view.getId()) {
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                DebugLog.debug("redline", " onKey add or del");
                if (this.iconView != null && ContentRepository.musicList.size() > 0) {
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
                if (ContentRepository.musicList.size() > 0) {
                    this.handler.sendEmptyMessage(32772);
                    break;
                }
                break;
        }

        if (this.callback != null && cmdId != -1) {
            this.callback.onFragmentMessage(cmdId, 4, 0);
        }
    }

    /**
     * loadType is set to 3 before super.onCreate, and the song adapter is built with it. Both
     * adapters start over the current filteredCategories and currentContentList, and onDataLoaded
     * later swaps their items through setItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.loadType = 3;
        super.onCreate(savedInstanceState);
        this.contentCache = new HashMap<>();
        this.currentCategory = 0;
        this.categoryAdapter = new MusicListAdapter(this.activity, this.filteredCategories);
        this.contentAdapter = new MusicCenterAdapter(this.activity, this.currentContentList, this.loadType);
    }

    /**
     * Only key-down events (action 0) are handled. DPAD right (22) on the category list moves
     * focus to the song list, and DPAD left (21) on the song list moves it back; false is still
     * returned, so the list handles the key too.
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
        // The keys below apply only to the song list. A wrap takes the key; otherwise the list
        // still does its own key handling.
        if (v != this.contentList) {
            return false;
        }
        // DPAD up (19) on row 0 wraps to the last row unless a search is active, and DPAD down
        // (20) on the last row wraps to row 0. With 8 rows, for example, up on row 0 selects row
        // 7. Key 183 clicks the selected row's favourite icon and still returns false.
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
        DebugLog.debug("redline", "music onPause");
        super.onPause();
    }

    /**
     * Sets data manager value 9 and clears playing before the base resume. It then sends the music
     * title and language to the host and resets playingKey to -1, so the next song selection
     * starts playback. Last, it reloads the category items.
     */
    @Override
    public void onResume() {
        this.dataManager.setValue(9);
        this.playing = false;
        super.onResume();
        this.callback.onFragmentMessage(1, 0, new MenuItem(this.activity.getString(R.string.tl_music), this.language));
        DebugLog.debug("redline", "sound onResume");
        this.playingKey = -1;
        refreshFavourites();
    }
}
