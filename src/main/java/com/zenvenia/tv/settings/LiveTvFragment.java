/*
 * Shows live channels grouped into categories beside an optional programme-guide panel, and turns
 * list clicks, remote keys and channel numbers into play requests sent through the fragment's
 * callback. Plays and reloads go through the shared handler as messages, each replacing any queued
 * copy, and handleMessage or onDataLoaded acts on them. playingKey packs the playing channel's
 * category and row, while playKey and categoryKey, written by the two build methods, name the
 * chosen channel for guide loads and for the key saved in onPause. The dataManager value is 1 in
 * channel mode and 12 in guide mode, and message 32778 toggles the panels between them.
 */
package com.zenvenia.tv.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvenia.tv.adapter.ChannelListAdapter;
import com.zenvenia.tv.adapter.EventAdapter;
import com.zenvenia.tv.adapter.IndicatorAdapter;
import com.zenvenia.tv.data.EventPlayData;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.LiveChannel;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MenuItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;
import com.rohitab.widget.ScrollIndicatorView;
import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;
import com.rohitab.widget.listener.OnItemSelectListener;
import com.rohitab.widget.listener.OnKeyPreImeListener;

import java.util.HashMap;
import java.util.List;

public class LiveTvFragment extends BaseChannelFragment
  implements View.OnFocusChangeListener, OnKeyPreImeListener, OnItemSelectListener
{
  /**
   * Direction codes for moveSelection: NEXT steps forward and PREVIOUS back, both wrapping around
   * the visible list.
   */
  public static int NEXT_DIRECTION = 0;
  public static int PREVIOUS_DIRECTION = 1;
  private IndicatorAdapter categoryAdapter;
  ScrollIndicatorView categoryIndicator;
  ChannelListAdapter channelAdapter;
  ListView channelListView;
  /**
   * Channel id, a dot and the current category entry, written by both build methods; saved through
   * recordLastPlay in onPause and copied into pendingChannelId when onDataLoaded handles types
   * 32769 to 32771.
   */
  private String categoryKey = null;
  /**
   * Events for the chosen date of the playKey channel; null when guide mode starts or the channel
   * has no guide.
   */
  List<EpgEvent> eventList;
  EventAdapter epgAdapter;
  ListView epgList;
  TextView modeText;
  ScrollIndicatorView epgIndicator;
  private IndicatorAdapter eventDateAdapter;
  /**
   * Date strings from ContentRepository.epgDatesByChannel; currentEventIndex picks one of them as
   * the shown column.
   */
  private List<String> eventDateList;
  /**
   * -1 until onDataLoaded picks today's column; otherwise set from the date indicator's selection.
   */
  int currentEventIndex;
  ProgressBar epgLoading;
  TextView epgEmptyText;
  /**
   * Channel id, a dot and its EPG id; onDataLoaded cuts it at the first dot to get the channel id,
   * so a build method has to have set it before a guide result is handled.
   */
  String playKey = null;
  
  ImageView bottomImage;
  TextView bottomText;

  private LinearLayout textsLayout;

  private LinearLayout backView;

  private LinearLayout sideLayout;
  
  private LinearLayout epgTitleLayout;
  
  private LinearLayout epgView;
  
  /**
   * Gives the category and date indicators the same look, a colour bar and 25 dp text that
   * switches between the two colours on selection. The fragment is select and focus listener of
   * both, and onIndicatorItemSelected tells them apart by tag view.
   */
  private void setupIndicators(Resources resources)
  {
    this.categoryIndicator.setScrollBar(new ColorBar(this.activity, R.color.tv_color, 5));
    int selectedColor = resources.getColor(R.color.tv_color);
    int normalColor = resources.getColor(R.color.ghost_color);
    int textSizePx = Utils.dpToPx(getActivity(), 25);
    this.categoryIndicator.setOnTransitionListener(new OnTransitionTextListener(textSizePx, textSizePx, selectedColor, normalColor));
    this.categoryIndicator.setAdapter(this.categoryAdapter);
    this.categoryIndicator.setOnItemSelectListener(this);
    this.categoryIndicator.setOnFocusChangeListener(this);
    this.epgIndicator.setScrollBar(new ColorBar(this.activity, R.color.tv_color, 5));
    this.epgIndicator.setOnTransitionListener(new OnTransitionTextListener(textSizePx, textSizePx, selectedColor, normalColor));
    this.epgIndicator.setAdapter(this.eventDateAdapter);
    this.epgIndicator.setOnItemSelectListener(this);
    this.epgIndicator.setOnFocusChangeListener(this);
  }

  /**
   * Hands the event and its channel to the callback as message 3 with argument 10.
   */
  private void playEvent(EventPlayData playData)
  {
    String channelId = playData.channel.getId();
    String channelName = playData.channel.getName();
    DebugLog.debug("redline", "event callbackClick to play channel id = " + channelId + " channel name = " + channelName + " start time = start_ut");
    DebugLog.debug("redline", "event callbackClick to play Link = " + playData.getEventLink());
    this.callback.onFragmentMessage(3, 10, playData);
  }

  /**
   * Persists the key through ApiConfig; onCreate reads it back with getOffLiveInfo.
   */
  private void recordLastPlay(String key)
  {
    ApiConfig.setOffLiveInfo(key);
  }

  /**
   * Builds the channel at once, so playKey and categoryKey change now, but plays it later through
   * message 3.
   */
  void sendPlayPosition(boolean fullScreen, int position)
  {
    Message message = new Message();
    MediaItem channel = buildChannelData(position);
    // A request still queued is replaced by this one, so fast repeated calls play only the latest
    // channel.
    this.handler.removeMessages(3);
    message.what = 3;
    message.obj = channel;
    // Case 3 of handleMessage reads arg1 0 as full screen.
    if (fullScreen) {
      message.arg1 = 0;
    } else {
      message.arg1 = 1;
    }
    this.handler.sendMessage(message);
  }

  /**
   * Full-screen plays go to the callback as message 3, preview plays as message 2.
   */
  private void playChannel(boolean fullScreen, MediaItem channel)
  {
    String channelId = channel.getId();
    String channelName = channel.getName();
    DebugLog.debug("redline", "channel callbackClick to play id = " + channelId + " channel name = " + channelName + " isfull = " + fullScreen);
    this.callback.onFragmentMessage(fullScreen ? 3 : 2, 0, channel);
  }

  /**
   * Pairs the event at eventIndex in eventList with the selected channel, and updates playKey and
   * categoryKey as buildChannelData does. The channel type becomes the 1-based row, e.g. row 4
   * gives "5".
   */
  private EventPlayData buildEventPlayData(int eventIndex)
  {
    int channelPos = this.channelListView.getSelectedItemPosition();
    // With no list selection the adapter's focus index identifies the channel.
    if (channelPos == -1) {
      channelPos = this.channelAdapter.getFocusIndex();
    }
    LiveChannel channel = new LiveChannel((LiveChannel)this.currentContentList.get(channelPos));
    channel.setType(String.valueOf(channelPos + 1));
    EpgEvent event = this.eventList.get(eventIndex);
    this.playKey = (channel.getId() + "." + channel.getEpgId());
    this.categoryKey = (channel.getId() + "." + this.filteredCategories.get(this.currentCategory));
    EventPlayData playData = new EventPlayData();
    playData.setChannel(channel);
    playData.setEvent(event);
    return playData;
  }

  /**
   * Makes a LiveChannel from the list entry at position with its type set to a 1-based number.
   */
  private MediaItem buildChannelData(int position)
  {
    LiveChannel channel = new LiveChannel((LiveChannel)this.currentContentList.get(position));
    DebugLog.debug("getDisPlayData searchMode = " + this.isSearching + this.currentContentList.get(position).getType());
    // In search mode the entry's own type, read as a number, is used plus one, e.g. "7" gives "8";
    // otherwise the row plus one.
    if (this.isSearching) {
      channel.setType("" + (Integer.valueOf(this.currentContentList.get(position).getType()).intValue() + 1));
    } else {
      channel.setType(String.valueOf(position + 1));
    }
    // Building play data also records the channel for guide loads and for the key saved on pause.
    this.playKey = (channel.getId() + "." + channel.getEpgId());
    this.categoryKey = (channel.getId() + "." + this.filteredCategories.get(this.currentCategory));
    return channel;
  }
  
  /**
   * Called by EpgItemClickListener for started events; the play goes through message 4, replacing
   * any queued one, and case 4 drops it if guide mode has ended.
   */
  final void playEventAt(int eventIndex)
  {
    Message message = new Message();
    EventPlayData playData = buildEventPlayData(eventIndex);
    this.handler.removeMessages(4);
    message.what = 4;
    message.obj = playData;
    message.arg1 = 0;
    this.handler.sendMessage(message);
  }

  @Override
  public int getLayoutResId()
  {
    return R.layout.tv_fragment_live;
  }

  /**
   * Steps the playing channel one row within the visible category and returns its play data, or
   * null when the list is null or empty. The new key takes the current category, so a channel
   * played in another category continues from its row number here. With 10 channels, low bits 9
   * and NEXT give 10 % 10 = 0; low bits 0 and PREVIOUS give 9.
   */
  public MediaItem moveSelection(int direction)
  {
    MediaItem channel;
    if ((this.currentContentList != null) && (this.currentContentList.size() > 0))
    {
      int size = this.currentContentList.size();
      // playingKey holds the category in the high 16 bits and the channel position in the low 16 bits
      int position = this.playingKey & 0xFFFF;
      if (direction == NEXT_DIRECTION)
      {
        position++;
        position %= size;
      }
      else if (direction == PREVIOUS_DIRECTION)
      {
        if (position == 0)
          position = size - 1;
        else
          position--;
        // As for next: a position from a longer list, or 65535 before any play, wraps into this one.
        position %= size;
      }
      // E.g. category 2, row 5: 2 << 16 = 131072, plus 5 gives 131077, which >> 16 and & 0xFFFF
      // split back into 2 and 5.
      this.playingKey = ((this.currentCategory << 16) + position);
      DebugLog.debug("redline", "pos = " + position + " size=" + size);
      this.channelListView.setSelection(position);
      this.channelAdapter.setSelectedIndex(this.playingKey);
      channel = buildChannelData(position);
    }
    else
    {
      channel = null;
    }
    return channel;
  }

  /**
   * Finds the views, attaches the adapters made in onCreate and wires the listener classes;
   * setupIndicators runs last because it styles both indicators found above.
   */
  @Override
  public void initViews(View root)
  {
    this.leftPanel = root.findViewById(R.id.tv_lang_c);
    this.rightPanel = root.findViewById(R.id.tv_search_c);
    this.bottomPanel = root.findViewById(R.id.tv_favl_c);
    this.addFavoritePanel = root.findViewById(R.id.tv_favd_c);
    // Each panel and its text label share the fragment as click listener, so onClick maps both ids
    // to one command.
    this.leftPanel.setOnClickListener(this);
    this.rightPanel.setOnClickListener(this);
    this.bottomPanel.setOnClickListener(this);
    this.addFavoritePanel.setOnClickListener(this);
    this.textsLayout = (LinearLayout)root.findViewById(R.id.texts);
    this.sideLayout = (LinearLayout)root.findViewById(R.id.sl);
    this.epgTitleLayout = (LinearLayout)root.findViewById(R.id.tl);
    this.bottomImage = ((ImageView)root.findViewById(R.id.ivb));
    this.bottomText = ((TextView)root.findViewById(R.id.tvb));
    this.languageText = ((TextView)root.findViewById(R.id.tv_language_name));
    this.searchText = ((TextView)root.findViewById(R.id.tv_search_name));
    this.favoriteText = ((TextView)root.findViewById(R.id.tv_favourite_list_name));
    this.addFavoriteText = ((TextView)root.findViewById(R.id.tv_add_to_favourite));
    this.languageText.setOnClickListener(this);
    this.searchText.setOnClickListener(this);
    this.favoriteText.setOnClickListener(this);
    this.addFavoriteText.setOnClickListener(this);
    this.epgLoading = ((ProgressBar)root.findViewById(R.id.epg_loading));
    this.epgEmptyText = ((TextView)root.findViewById(R.id.epg_empty));
    this.modeText = ((TextView)root.findViewById(R.id.tvm));
    this.epgView = (LinearLayout)root.findViewById(R.id.tv_view_epg);
    this.backView = (LinearLayout)root.findViewById(R.id.tv_view_back);
    this.categoryIndicator = ((ScrollIndicatorView)root.findViewById(R.id.tv_indicator));
    this.epgIndicator = ((ScrollIndicatorView)root.findViewById(R.id.epg_indicator));
    this.categoryIndicator.setOnKeyPreImeListener(this);
    this.epgIndicator.setOnKeyPreImeListener(this);
    this.epgList = ((ListView)root.findViewById(R.id.epg_event_list));
    this.epgList.setAdapter(this.epgAdapter);
    this.channelListView = ((ListView)root.findViewById(R.id.tv_channel_list));
    this.channelListView.setAdapter(this.channelAdapter);
    this.epgList.setOnItemSelectedListener(new EpgItemSelectListener(this));
    this.epgList.setOnItemClickListener(new EpgItemClickListener(this));
    this.epgList.setOnFocusChangeListener(new EpgFocusListener(this));
    this.channelListView.setOnItemSelectedListener(new ChannelItemSelectListener(this));
    this.channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
    this.channelListView.setOnFocusChangeListener(new ChannelFocusListener(this));
    this.epgList.setOnKeyListener(new ChannelKeyListener(this));
    this.channelListView.setOnKeyListener(new ChannelRemoteKeyListener(this));
    setupIndicators(getResources());
  }

  /**
   * Reloads are debounced: the pending message is removed and a new one posted, so scrolling
   * through several entries reloads once for the entry that stays selected. A category change
   * waits 250 ms and re-runs onDataLoaded with type 32774; a date change waits 100 ms and
   * redisplays the guide for playKey.
   */
  @Override
  public void onIndicatorItemSelected(View view, int select, int preSelect)
  {
    DebugLog.debug("redline", " indicator onItemSelected select =" + select + " view = " + view);
    if (this.categoryIndicator.getTagView() == view)
    {
      if (select != this.currentCategory)
      {
        this.currentCategory = select;
        this.handler.removeMessages(32774);
        this.handler.sendEmptyMessageDelayed(32774, 250L);
      }
    }
    else if ((this.epgIndicator.getTagView() == view) && (this.currentEventIndex != select))
    {
      this.currentEventIndex = select;
      this.handler.removeMessages(32779);
      this.handler.sendEmptyMessageDelayed(32779, 100L);
    }
  }

  /**
   * Handles both channel-list and guide results. Types other than 1003 and -1003 rebuild the
   * category and channel lists and restore the selection; 1003 and -1003 fill the guide for the
   * playKey channel. handleMessage also calls it with loaded false to redisplay without new data.
   */
  @Override
  public void onDataLoaded(boolean loaded, int type, String id)
  {
    DebugLog.debug("EPG", "flag=" + loaded + " ,tag=" + id + " ,type=" + String.valueOf(type));
    // Type 11 results are ignored entirely.
    if (type == 11)
      return;
    if ((type != 1003) && (type != -1003))
    {
      // A fresh load refreshes the lists first; with no channels at all the callback gets message
      // 12 and nothing is shown.
      if (loaded)
      {
        refreshData();
        if ((this.channelList == null) || (this.channelList.size() == 0))
        {
          if (this.callback != null)
            this.callback.onFragmentMessage(12, 0, null);
          return;
        }
      }
      // Results arriving while the fragment isn't resumed refresh the data only, not the views.
      if (!this.isResumed)
        return;
      // Types 32769 to 32771 restart at category 0, clear contentCache and make the last category
      // key the pendingChannelId; 32770 and 32771 also switch offset numbering on and off.
      if ((type == 32769) || (type == 32770) || (type == 32771))
      {
        this.currentCategory = 0;
        this.pendingChannelId = this.categoryKey;
        this.contentCache.clear();
        if (type == 32770)
          this.channelAdapter.enableOffsetNumbers();
        else if (type == 32771)
          this.channelAdapter.disableOffsetNumbers();
      }
      refreshCategoryList();
      if ((type == 32769) || (type == 32770) || (type == 32771))
      {
        if (this.defaultPos == -1)
        {
          this.channelAdapter.setSelectedIndex(-1);
        }
        else
        {
          // With category 0, defaultPos 7 gives key 7; category 1 would give 65543.
          this.playingKey = (this.defaultPos + (this.currentCategory << 16));
          this.channelAdapter.setSelectedIndex(this.playingKey);
        }
      }
      this.channelAdapter.setChannels(this.currentContentList, this.currentCategory);
      // Type 32774 only changes the shown category, so the indicator and its items stay; type
      // 32770 also leaves focus where it is.
      if (type != 32774)
      {
        this.categoryIndicator.setDefualtSelect(this.currentCategory);
        this.categoryAdapter.setItems(this.filteredCategories);
        if (type != 32770)
          this.channelListView.requestFocusFromTouch();
      }
      // E.g. playingKey 131077 selects row 5 while category 2 is shown and row 0 while category 1
      // is shown.
      if ((type == 32774) || (type == 32769) || (type == 32771))
      {
        int playingCategory = this.playingKey >> 16;
        DebugLog.debug("redline", " playCatogory = " + playingCategory + " currentCatogory = " + this.currentCategory);
        if (playingCategory == this.currentCategory)
        {
          int playingPos = this.playingKey & 0xFFFF;
          DebugLog.debug("redline", " playPos = " + playingPos);
          // After a reload with no default position the first row is chosen instead of the old
          // playing row.
          if (((type != 32769) && (type != 32771)) || (this.defaultPos != -1))
            this.channelListView.setSelection(playingPos);
          else
            this.channelListView.setSelection(0);
        }
        else
        {
          this.channelListView.setSelection(0);
        }
      }
      return;
    }
    // A -1003 result clears the column so today's date is picked again below.
    if (type < 0)
      this.currentEventIndex = -1;
    String channelId = this.playKey.substring(0, this.playKey.indexOf("."));
    // A result with loaded true names a channel id, while the redisplay from message 32779 passes
    // the full playKey; results for any other channel are dropped, so an answer for an earlier
    // channel doesn't replace the current guide.
    if ((loaded && !id.equalsIgnoreCase(channelId)) || (!loaded && !id.equalsIgnoreCase(this.playKey)))
      return;
    // Outside modes 12 and 13 the channel id goes to the callback as message 13 instead of filling
    // the guide.
    if ((this.callback != null) && (this.dataManager.getValue() != 12) && (this.dataManager.getValue() != 13))
    {
      this.callback.onFragmentMessage(13, 0, channelId);
      return;
    }
    // Only guide mode 12 goes on to fill the panel.
    if (this.dataManager.getValue() != 12)
      return;
    if (ContentRepository.epgByChannel.get(channelId) != null)
    {
      this.eventDateList = ContentRepository.epgDatesByChannel.get(channelId);
      long nowMs = System.currentTimeMillis();
      // Only when no column is chosen yet does it look for today's date string; a date picked on
      // the indicator is kept.
      if ((this.eventDateList != null) && (this.eventDateList.size() > 0) && (this.currentEventIndex == -1))
      {
        String today = Utils.formatDay(nowMs);
        for (int j = 0; j < this.eventDateList.size(); j++)
        {
          if (this.eventDateList.get(j).equalsIgnoreCase(today))
          {
            this.currentEventIndex = j;
            DebugLog.debug("EPG", "find event i = " + j);
            break;
          }
        }
        // If today isn't among the dates, column 0 is used and the indicator isn't moved;
        // otherwise message 9 moves it to the found column after 150 ms.
        if (this.currentEventIndex == -1)
        {
          this.currentEventIndex = 0;
        }
        else
        {
          Message message = new Message();
          message.what = 9;
          message.arg1 = this.currentEventIndex;
          this.handler.sendMessageDelayed(message, 150L);
        }
        this.eventDateAdapter.setItems(this.eventDateList);
        DebugLog.debug("EPG", "event1  mEventDateList.size() = " + this.eventDateList.size());
      }
      DebugLog.debug("EPG", "mEventDateList = " + this.eventDateList);
      this.eventList = ContentRepository.epgByChannel.get(channelId).get(this.eventDateList.get(this.currentEventIndex));
      this.epgAdapter.setEvents(this.eventList, this.currentEventIndex);
      // Same fallback as buildEventPlayData: without a list selection the adapter's focus index
      // names the channel whose catchup flag and event cursor the adapter shows.
      int channelPos = this.channelListView.getSelectedItemPosition();
      if (channelPos == -1)
        channelPos = this.channelAdapter.getFocusIndex();
      this.epgAdapter.setDvrEnabled(((LiveChannel)this.currentContentList.get(channelPos)).isCatchup());
      this.epgAdapter.setCursor(((LiveChannel)this.currentContentList.get(channelPos)).getEventCursor());
      this.epgAdapter.notifyDataSetChanged();
      long nowSec = nowMs / 1000L;
      // Times are Unix seconds and both bounds are inclusive; the loop doesn't stop at the first
      // match, so when two events share a boundary second the later one ends up selected.
      if ((this.eventList != null) && (this.eventList.size() > 0))
      {
        for (int m = 0; m < this.eventList.size(); m++)
        {
          if ((nowSec >= this.eventList.get(m).getStartUt()) && (nowSec <= this.eventList.get(m).getStopUt()))
            this.epgList.setSelectionFromTop(m, 0);
        }
      }
      this.epgEmptyText.setVisibility(8);
    }
    else
    {
      // No guide for this channel: the date indicator returns to column 0 with no items and the
      // empty text is shown (visibility 0 is VISIBLE, 8 is GONE).
      this.currentEventIndex = 0;
      this.eventDateList = null;
      this.epgIndicator.setDefualtSelect(this.currentEventIndex);
      this.eventDateAdapter.setItems(this.eventDateList);
      this.eventList = null;
      this.epgAdapter.notifyDataSetChanged();
      this.epgEmptyText.setVisibility(0);
    }
    // The spinner shown when guide mode starts is hidden after either outcome.
    this.epgLoading.setVisibility(8);
  }

  /**
   * Receives keys from both indicators and returns true only for the two cases it handles.
   */
  @Override
  public boolean onPreImeKey(View view, int keyCode)
  {
    boolean handled = true;
    // Key code 19 is DPAD_UP: from either indicator, with channels listed and no search active,
    // focus wraps to the last channel row, e.g. row 49 of 50.
    if ((keyCode == 19) && (!this.isSearching) && (this.channelAdapter != null) && (this.channelAdapter.getCount() > 0))
    {
      view.clearFocus();
      this.channelListView.requestFocusFromTouch();
      this.channelListView.setSelection(-1 + this.channelAdapter.getCount());
    }
    else
    {
      // Key code 4 is BACK: on the date indicator it returns focus to the channel list; on the
      // category indicator it is left unhandled.
      if ((view == this.epgIndicator) && (keyCode == 4))
      {
        this.channelListView.requestFocusFromTouch();
        return handled;
      }
      handled = false;
    }
    return handled;
  }

  /**
   * Plays by a 1-based channel number within the shown category: 3 selects row 2, while 0,
   * negatives or numbers past the list size return null and leave playingKey untouched.
   */
  public MediaItem selectChannel(int number)
  {
    MediaItem channel = null;
    int position = number - 1;
    if ((position >= 0) && (this.currentContentList != null))
    {
      int size = this.currentContentList.size();
      if ((size > 0) && (position < size))
      {
        // The channel comes from the visible category, so its bits replace the category bits.
        this.playingKey = ((this.currentCategory << 16) + position);
        this.channelListView.setSelection(position);
        this.channelAdapter.setSelectedIndex(this.playingKey);
        channel = buildChannelData(position);
      }
    }
    return channel;
  }

  /**
   * Like refreshData but keeps the contentCache entries.
   */
  @Override
  public void reloadData()
  {
    this.channelList = ContentRepository.liveChannelList;
    this.categoryList = ContentRepository.channelCategories;
  }

  /**
   * Removing the queued request first means repeated calls queue a single guide load.
   */
  public void scheduleSearchRefresh()
  {
    this.handler.removeMessages(8);
    this.handler.sendEmptyMessage(8);
  }

  public boolean isChannelFocused()
  {
    return this.channelListView.isFocused();
  }

  /**
   * Mode 1 is channel mode, as set by onResume and message 32778; any other value focuses the
   * guide list.
   */
  public void requestListFocus()
  {
    if (this.dataManager.getValue() == 1)
      this.channelListView.requestFocusFromTouch();
    else
      this.epgList.requestFocusFromTouch();
  }

  /**
   * Moves the category indicator only when the high 16 bits of playingKey differ from the shown
   * category.
   */
  public void syncCategory()
  {
    int playingCategory = this.playingKey >> 16;
    if (playingCategory != this.currentCategory)
    {
      this.categoryIndicator.setCurrentItem(playingCategory);
    }
  }

  /**
   * Handles the fragment's own message codes and passes the rest to the superclass, returning its
   * result.
   */
  @Override
  public boolean handleMessage(Message msg)
  {
    boolean handled = true;
    DebugLog.debug("redline", " handleMessage tv msg.what = " + msg.what);
    switch (msg.what)
    {
    case 3:
      playChannel(msg.arg1 == 0, (MediaItem)msg.obj);
      break;
    // A queued event play is dropped if guide mode was left before the message ran.
    case 4:
      if (this.dataManager.getValue() == 12)
        playEvent((EventPlayData)msg.obj);
      break;
    // Cancels a pending column move from message 9, then asks loadData for type 1003 and playKey.
    case 8:
      this.handler.removeMessages(9);
      loadData(1003, this.playKey);
      break;
    case 9:
      DebugLog.debug("redline", " curEventColomn = " + msg.arg1);
      this.epgIndicator.setCurrentItem(msg.arg1, true);
      break;
    case 32774:
      onDataLoaded(false, 32774, null);
      break;
    case 32775:
      // Pages down 10 rows keeping the selected row's distance from the top; getChildAt takes an
      // index among visible rows, and a selection outside them, or none, gives null and top 0.
      if (this.currentContentList.size() > 0)
      {
        int selectedPos = this.channelListView.getSelectedItemPosition();
        int firstVisiblePos = this.channelListView.getFirstVisiblePosition();
        View selectedRow = this.channelListView.getChildAt(selectedPos - firstVisiblePos);
        int top = 0;
        if (selectedRow != null)
          top = selectedRow.getTop();
        DebugLog.debug("redline", "index = " + selectedPos + " top = " + top);
        // E.g. row 95 of 100 moves to min(105, 99) = 99.
        this.channelListView.setSelectionFromTop(Math.min(10 + selectedPos, this.currentContentList.size() - 1), top);
      }
      break;
    case 32776:
      if (this.currentContentList.size() > 0)
      {
        int selectedPos = this.channelListView.getSelectedItemPosition();
        int firstVisiblePos = this.channelListView.getFirstVisiblePosition();
        View selectedRow = this.channelListView.getChildAt(selectedPos - firstVisiblePos);
        int top = 0;
        if (selectedRow != null)
          top = selectedRow.getTop();
        DebugLog.debug("redline", "index = " + selectedPos + " top = " + top);
        // Pages up, e.g. row 4 goes to max(-6, 0) = 0.
        this.channelListView.setSelectionFromTop(Math.max(selectedPos - 10, 0), top);
      }
      break;
    // Toggles guide mode. Entering it hides the channel-side panels, clears events and sets the
    // column to -1 so onDataLoaded picks today's date, then posts message 8 to load the guide and
    // shows the spinner.
    case 32778:
      if (this.dataManager.getValue() != 12)
      {
        this.dataManager.setValue(12);
        this.textsLayout.setVisibility(8);
        this.sideLayout.setVisibility(8);
        this.epgTitleLayout.setVisibility(0);
        this.bottomImage.setVisibility(8);
        this.bottomText.setVisibility(8);
        this.backView.setVisibility(8);
        this.epgView.setVisibility(0);
        this.eventList = null;
        this.eventDateList = null;
        this.currentEventIndex = -1;
        this.epgAdapter.setEvents(this.eventList, this.currentEventIndex);
        this.epgAdapter.notifyDataSetChanged();
        this.handler.sendEmptyMessage(8);
        this.epgLoading.setVisibility(0);
        this.epgEmptyText.setVisibility(8);
        this.modeText.setText(getActivity().getResources().getString(R.string.go_epg_list));
        break;
      }
      // In guide mode with the channel list focused, and arg1 not 1, a DPAD_RIGHT key-down goes to
      // the channel list and guide mode stays on.
      if ((this.channelListView.isFocused()) && (msg.arg1 != 1))
      {
        this.channelListView.dispatchKeyEvent(new KeyEvent(0, 22));
        break;
      }
      // Leaving guide mode restores the channel panels, focuses the channel list and sets the mode
      // back to 1.
      this.dataManager.setValue(1);
      this.textsLayout.setVisibility(View.VISIBLE);
      this.sideLayout.setVisibility(View.VISIBLE);
      this.epgTitleLayout.setVisibility(View.GONE);
      this.backView.setVisibility(View.VISIBLE);
      this.epgView.setVisibility(View.GONE);
      this.channelListView.requestFocusFromTouch();
      this.modeText.setText("EPG");
      break;
    case 32779:
      onDataLoaded(false, 1003, this.playKey);
      break;
    default:
      handled = super.handleMessage(msg);
      break;
    }
    return handled;
  }

  /**
   * Re-reads the shared channel and category lists from ContentRepository and clears contentCache
   * so lists built from the old data aren't reused.
   */
  public void refreshData()
  {
    DebugLog.debug("redline", "live updateData ");
    this.channelList = ContentRepository.liveChannelList;
    this.contentCache.clear();
    this.categoryList = ContentRepository.channelCategories;
  }

  /**
   * Commands 9 and 10 go to the callback; -1 marks clicks handled here or ignored.
   */
  @Override
  public void onClick(View view)
  {
    DebugLog.debug("redline", " onClick = " + view);
    int cmdId;
    switch (view.getId())
    {
    case R.id.tv_favd_c:
    case R.id.tv_add_to_favourite:
      DebugLog.debug("redline", " onKey add or del");
      // The favourite toggle is done by clicking iconView, only when live channels exist.
      if ((this.iconView != null) && (ContentRepository.liveChannelList.size() > 0))
        this.iconView.performClick();
      cmdId = -1;
      break;
    case R.id.tv_lang_c:
    case R.id.tv_language_name:
      cmdId = 10;
      break;
    case R.id.tv_search_c:
    case R.id.tv_search_name:
      cmdId = 9;
      break;
    case R.id.tv_favl_c:
    case R.id.tv_favourite_list_name:
      // Message 32772 isn't in this class's switch, so it falls to super.handleMessage.
      if (ContentRepository.liveChannelList.size() > 0)
        this.handler.sendEmptyMessage(32772);
      cmdId = -1;
      break;
    default:
      cmdId = -1;
      break;
    }
    if ((this.callback != null) && (cmdId != -1))
      this.callback.onFragmentMessage(cmdId, 0, 0);
  }

  /**
   * pendingChannelId is restored from the key recordLastPlay saved on pause; initViews attaches
   * the adapters built here, so it needs them in place first.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    this.pendingChannelId = ApiConfig.getOffLiveInfo();
    this.loadType = 0;
    super.onCreate(savedInstanceState);
    this.contentCache = new HashMap<>();
    this.currentCategory = 0;
    this.currentEventIndex = -1;
    // -1 marks nothing played yet: -1 >> 16 stays -1 and -1 & 0xFFFF is 65535, the start value
    // moveSelection wraps into the list.
    this.playingKey = -1;
    this.categoryAdapter = new IndicatorAdapter(this.activity, this.filteredCategories, 0);
    this.channelAdapter = new ChannelListAdapter(this.activity, this.currentContentList);
    this.eventDateAdapter = new IndicatorAdapter(this.activity, this.eventDateList, 0);
    this.epgAdapter = new EventAdapter(this.activity, this.eventList);
  }

  /**
   * Registered only on the two indicators in setupIndicators, so the cast holds; each indicator's
   * setEnable follows its focus.
   */
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    ((ScrollIndicatorView)view).setEnable(hasFocus);
  }

  /**
   * Saves categoryKey, which stays null until a channel or event has been built for play.
   */
  @Override
  public void onPause()
  {
    recordLastPlay(this.categoryKey);
    super.onPause();
  }

  /**
   * Each resume returns to channel mode 1 with the back view shown, then sends the title and
   * language to the callback as message 1.
   */
  @Override
  public void onResume()
  {
    this.dataManager.setValue(1);
    this.backView.setVisibility(0);
    super.onResume();
    this.callback.onFragmentMessage(1, 0, new MenuItem(this.activity.getString(R.string.tl_television), this.language));
  }
}
