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

/**
 * Live TV screen with a category indicator, a channel list and an EPG panel. The data manager mode
 * is 1 for the channel list and 12 for the EPG view. Work is posted through the handler, with
 * pending copies removed first, so rapid key presses collapse into one action.
 */
public class LiveTvFragment extends BaseChannelFragment
  implements View.OnFocusChangeListener, OnKeyPreImeListener, OnItemSelectListener
{
  /**
   * Direction codes for moveSelection. Any other value keeps the current position but still
   * rebuilds and returns the channel.
   */
  public static int NEXT_DIRECTION = 0;
  public static int PREVIOUS_DIRECTION = 1;
  private IndicatorAdapter categoryAdapter;
  ScrollIndicatorView categoryIndicator;
  ChannelListAdapter channelAdapter;
  ListView channelList2;
  /**
   * Set to "<channel id>.<category>" whenever a channel is built. It is saved on pause and reused
   * as pendingChannelId after a full reload.
   */
  private String categoryKey = null;
  List<EpgEvent> eventList;
  EventAdapter epgAdapter;
  ListView epgList;
  TextView modeText;
  ScrollIndicatorView epgIndicator;
  private IndicatorAdapter eventDateAdapter;
  private List<String> eventDateList;
  /**
   * Index into eventDateList. -1 means no date has been chosen yet, so the next EPG load picks
   * today's date.
   */
  int currentEventIndex;
  ProgressBar epgLoading;
  TextView epgEmptyText;
  /**
   * Set to "<channel id>.<epg id>" by buildChannelData and buildEventPlayData. The text before the
   * first dot is the channel id used for EPG lookups.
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
   * Both indicators get the same colours and the same 25 dp size converted to pixels, but each
   * gets its own transition listener instance.
   */
  private void setupIndicators(Resources paramResources)
  {
    this.categoryIndicator.setScrollBar(new ColorBar(this.activity, R.color.tv_color, 5));
    int i = paramResources.getColor(R.color.tv_color);
    int j = paramResources.getColor(R.color.ghost_color);
    int k = Utils.dpToPx(getActivity(), 25);
    OnTransitionTextListener localOnTransitionTextListener = new OnTransitionTextListener(k, k, i, j);
    this.categoryIndicator.setOnTransitionListener(localOnTransitionTextListener);
    this.categoryIndicator.setAdapter(this.categoryAdapter);
    this.categoryIndicator.setOnItemSelectListener(this);
    this.categoryIndicator.setOnFocusChangeListener(this);
    this.epgIndicator.setScrollBar(new ColorBar(this.activity, R.color.tv_color, 5));
    this.epgIndicator.setOnTransitionListener(new OnTransitionTextListener(k, k, i, j));
    this.epgIndicator.setAdapter(this.eventDateAdapter);
    this.epgIndicator.setOnItemSelectListener(this);
    this.epgIndicator.setOnFocusChangeListener(this);
  }

  private void playEvent(EventPlayData paramEventPlayData)
  {
    String str1 = paramEventPlayData.channel.getId();
    String str2 = paramEventPlayData.channel.getName();
    EpgEvent localEpgEvent = paramEventPlayData.event;
    DebugLog.debug("redline", "event callbackClick to play channel id = " + str1 + " channel name = " + str2 + " start time = start_ut");
    DebugLog.debug("redline", "event callbackClick to play Link = " + paramEventPlayData.getEventLink());
    this.callback.onFragmentMessage(3, 10, paramEventPlayData);
  }

  private void recordLastPlay(String paramString)
  {
    ApiConfig.setOffLiveInfo(paramString);
  }

  /**
   * Only the latest selection is played because any pending message 3 is dropped first. arg1 0
   * means full screen, which playChannel turns into callback code 3.
   */
  void sendPlayPosition(boolean paramBoolean, int paramInt)
  {
    Message localMessage = new Message();
    MediaItem localMediaItem = buildChannelData(paramInt);
    this.handler.removeMessages(3);
    localMessage.what = 3;
    localMessage.obj = localMediaItem;
    if (paramBoolean) {
      localMessage.arg1 = 0;
    } else {
      localMessage.arg1 = 1;
    }
    this.handler.sendMessage(localMessage);
  }

  private void playChannel(boolean paramBoolean, MediaItem paramMediaItem)
  {
    String str1 = paramMediaItem.getId();
    String str2 = paramMediaItem.getName();
    DebugLog.debug("redline", "channel callbackClick to play id = " + str1 + " channel name = " + str2 + " isfull = " + paramBoolean);
    // Full screen is reported with code 3 and the small player with code 2.
    int i = paramBoolean ? 3 : 2;
    this.callback.onFragmentMessage(i, 0, paramMediaItem);
  }

  /**
   * When the channel list has no selection (-1), for example while focus is in the EPG list, the
   * adapter's focus index is used instead. As a side effect this overwrites playKey and
   * categoryKey.
   */
  private EventPlayData buildEventPlayData(int paramInt)
  {
    int i = this.channelList2.getSelectedItemPosition();
    if (i == -1) {
      i = this.channelAdapter.getFocusIndex();
    }
    LiveChannel localLiveChannel = new LiveChannel((LiveChannel)this.currentContentList.get(i));
    // The channel number is 1-based, e.g. position 4 becomes "5".
    localLiveChannel.setType(String.valueOf(i + 1));
    EpgEvent localEpgEvent = this.eventList.get(paramInt);
    this.playKey = (localLiveChannel.getId() + "." + localLiveChannel.getEpgId());
    this.categoryKey = (localLiveChannel.getId() + "." + this.filteredCategories.get(this.currentCategory));
    EventPlayData localEventPlayData = new EventPlayData();
    localEventPlayData.setChannel(localLiveChannel);
    localEventPlayData.setEvent(localEpgEvent);
    return localEventPlayData;
  }

  /**
   * Returns a copy of the channel at this position, numbered for display, and updates playKey and
   * categoryKey.
   */
  private MediaItem buildChannelData(int paramInt)
  {
    LiveChannel localLiveChannel = new LiveChannel((LiveChannel)this.currentContentList.get(paramInt));
    DebugLog.debug("getDisPlayData searchMode = " + this.isSearching + this.currentContentList.get(paramInt).getType());
    // In search mode the number comes from the item's own type, which must parse as an integer;
    // e.g. type "7" becomes "8". Otherwise the list position plus one is used.
    if (this.isSearching) {
      localLiveChannel.setType("" + (Integer.valueOf(this.currentContentList.get(paramInt).getType()).intValue() + 1));
    } else {
      localLiveChannel.setType(String.valueOf(paramInt + 1));
    }
    this.playKey = (localLiveChannel.getId() + "." + localLiveChannel.getEpgId());
    this.categoryKey = (localLiveChannel.getId() + "." + this.filteredCategories.get(this.currentCategory));
    return localLiveChannel;
  }
  
  /**
   * Any pending event play is dropped, so only the last click starts. handleMessage plays it only
   * if the screen is still in EPG mode.
   */
  final void playEventAt(int paramInt)
  {
    Message localMessage = new Message();
    EventPlayData localEventPlayData = buildEventPlayData(paramInt);
    this.handler.removeMessages(4);
    localMessage.what = 4;
    localMessage.obj = localEventPlayData;
    localMessage.arg1 = 0;
    this.handler.sendMessage(localMessage);
  }

  @Override
  public int getLayoutResId()
  {
    return R.layout.tv_fragment_live;
  }

  /**
   * Moves the played channel one step with wrap-around, e.g. with 5 channels next from 4 gives 0
   * and previous from 0 gives 4. A null or empty list returns null and changes nothing.
   */
  public MediaItem moveSelection(int paramInt)
  {
    MediaItem localMediaItem;
    if ((this.currentContentList != null) && (this.currentContentList.size() > 0))
    {
      int i = this.currentContentList.size();
      // playingKey holds the category in the high 16 bits and the channel position in the low 16 bits
      int j = this.playingKey & 0xFFFF;
      if (paramInt == NEXT_DIRECTION)
      {
        j++;
        j %= i;
      }
      else if (paramInt == PREVIOUS_DIRECTION)
      {
        if (j == 0)
          j = i - 1;
        else
          j--;
        // As for next: a position from a longer list, or 65535 before any play, wraps into this one.
        j %= i;
      }
      // The category bits are replaced with the visible category, e.g. category 2, position 7
      // gives (2 << 16) + 7 = 131079. Positions must stay below 65536 or they spill into the
      // category bits.
      this.playingKey = ((this.currentCategory << 16) + j);
      DebugLog.debug("redline", "pos = " + j + " size=" + i);
      this.channelList2.setSelection(j);
      this.channelAdapter.setSelectedIndex(this.playingKey);
      localMediaItem = buildChannelData(j);
    }
    else
    {
      localMediaItem = null;
    }
    return localMediaItem;
  }

  @Override
  public void initViews(View paramView)
  {
    this.leftPanel = paramView.findViewById(R.id.tv_lang_c);
    this.rightPanel = paramView.findViewById(R.id.tv_search_c);
    this.bottomPanel = paramView.findViewById(R.id.tv_favl_c);
    this.addFavoritePanel = paramView.findViewById(R.id.tv_favd_c);
    this.leftPanel.setOnClickListener(this);
    this.rightPanel.setOnClickListener(this);
    this.bottomPanel.setOnClickListener(this);
    this.addFavoritePanel.setOnClickListener(this);
    this.textsLayout = (LinearLayout)paramView.findViewById(R.id.texts);
    this.sideLayout = (LinearLayout)paramView.findViewById(R.id.sl);
    this.epgTitleLayout = (LinearLayout)paramView.findViewById(R.id.tl);
    this.bottomImage = ((ImageView)paramView.findViewById(R.id.ivb));
    this.bottomText = ((TextView)paramView.findViewById(R.id.tvb));
    this.languageText = ((TextView)paramView.findViewById(R.id.tv_language_name));
    this.searchText = ((TextView)paramView.findViewById(R.id.tv_search_name));
    this.favoriteText = ((TextView)paramView.findViewById(R.id.tv_favourite_list_name));
    this.addFavoriteText = ((TextView)paramView.findViewById(R.id.tv_add_to_favourite));
    this.languageText.setOnClickListener(this);
    this.searchText.setOnClickListener(this);
    this.favoriteText.setOnClickListener(this);
    this.addFavoriteText.setOnClickListener(this);
    this.epgLoading = ((ProgressBar)paramView.findViewById(R.id.epg_loading));
    this.epgEmptyText = ((TextView)paramView.findViewById(R.id.epg_empty));
    this.modeText = ((TextView)paramView.findViewById(R.id.tvm));
    this.epgView = (LinearLayout)paramView.findViewById(R.id.tv_view_epg);
    this.backView = (LinearLayout)paramView.findViewById(R.id.tv_view_back);
    this.categoryIndicator = ((ScrollIndicatorView)paramView.findViewById(R.id.tv_indicator));
    this.epgIndicator = ((ScrollIndicatorView)paramView.findViewById(R.id.epg_indicator));
    this.categoryIndicator.setOnKeyPreImeListener(this);
    this.epgIndicator.setOnKeyPreImeListener(this);
    this.epgList = ((ListView)paramView.findViewById(R.id.epg_event_list));
    this.epgList.setAdapter(this.epgAdapter);
    this.channelList2 = ((ListView)paramView.findViewById(R.id.tv_channel_list));
    this.channelList2.setAdapter(this.channelAdapter);
    this.epgList.setOnItemSelectedListener(new EpgItemSelectListener(this));
    this.epgList.setOnItemClickListener(new EpgItemClickListener(this));
    this.epgList.setOnFocusChangeListener(new EpgFocusListener(this));
    this.channelList2.setOnItemSelectedListener(new ChannelItemSelectListener(this));
    this.channelList2.setOnItemClickListener(new ChannelItemClickListener(this));
    this.channelList2.setOnFocusChangeListener(new ChannelFocusListener(this));
    this.epgList.setOnKeyListener(new ChannelKeyListener(this));
    this.channelList2.setOnKeyListener(new ChannelRemoteKeyListener(this));
    setupIndicators(getResources());
  }

  /**
   * A category change is debounced by 250 ms through 32774, so scrolling across categories
   * rebuilds the list once. A date change is debounced by 100 ms through 32779, which reruns the
   * EPG branch.
   */
  @Override
  public void onIndicatorItemSelected(View paramView, int paramInt1, int paramInt2)
  {
    DebugLog.debug("redline", " indicator onItemSelected select =" + paramInt1 + " view = " + paramView);
    if (this.categoryIndicator.getTagView() == paramView)
    {
      if (paramInt1 != this.currentCategory)
      {
        this.currentCategory = paramInt1;
        this.handler.removeMessages(32774);
        this.handler.sendEmptyMessageDelayed(32774, 250L);
      }
    }
    else if ((this.epgIndicator.getTagView() == paramView) && (this.currentEventIndex != paramInt1))
    {
      this.currentEventIndex = paramInt1;
      this.handler.removeMessages(32779);
      this.handler.sendEmptyMessageDelayed(32779, 100L);
    }
  }

  /**
   * Type 11 is ignored, 1003 and -1003 carry EPG results, and every other type refreshes the
   * channel side. 32769, 32770 and 32771 are full reloads; 32774 is a category switch.
   */
  @Override
  public void onDataLoaded(boolean paramBoolean, int paramInt, String paramString)
  {
    DebugLog.debug("EPG", "flag=" + paramBoolean + " ,tag=" + paramString + " ,type=" + String.valueOf(paramInt));
    if (paramInt == 11)
      return;
    if ((paramInt != 1003) && (paramInt != -1003))
    {
      if (paramBoolean)
      {
        refreshData();
        // A successful load with no channels reports code 12 and stops before any view is touched.
        if ((this.channelList == null) || (this.channelList.size() == 0))
        {
          if (this.callback != null)
            this.callback.onFragmentMessage(12, 0, null);
          return;
        }
      }
      // Views are updated only while resumed; the data itself was already refreshed above.
      if (!this.isResumed)
        return;
      if ((paramInt == 32769) || (paramInt == 32770) || (paramInt == 32771))
      {
        this.currentCategory = 0;
        // A full reload returns to the first category and hands the last played key to
        // pendingChannelId.
        this.pendingChannelId = this.categoryKey;
        this.contentCache.clear();
        if (paramInt == 32770)
          this.channelAdapter.enableOffsetNumbers();
        else if (paramInt == 32771)
          this.channelAdapter.disableOffsetNumbers();
      }
      refreshCategoryList();
      if ((paramInt == 32769) || (paramInt == 32770) || (paramInt == 32771))
      {
        // When defaultPos is -1 there is nothing to restore, so the highlight is cleared.
        if (this.defaultPos == -1)
        {
          this.channelAdapter.setSelectedIndex(-1);
        }
        else
        {
          this.playingKey = (this.defaultPos + (this.currentCategory << 16));
          this.channelAdapter.setSelectedIndex(this.playingKey);
        }
      }
      this.channelAdapter.setChannels(this.currentContentList, this.currentCategory);
      // On a category switch the indicator already shows the chosen category and is left alone. A
      // reload of type 32770 also keeps the current focus.
      if (paramInt != 32774)
      {
        this.categoryIndicator.setDefualtSelect(this.currentCategory);
        this.categoryAdapter.setItems(this.filteredCategories);
        if (paramInt != 32770)
          this.channelList2.requestFocusFromTouch();
      }
      if ((paramInt == 32774) || (paramInt == 32769) || (paramInt == 32771))
      {
        // The played row is restored only when the visible category is the one being played;
        // otherwise the list starts at the top.
        int k = this.playingKey >> 16;
        DebugLog.debug("redline", " playCatogory = " + k + " currentCatogory = " + this.currentCategory);
        if (k == this.currentCategory)
        {
          int m = this.playingKey & 0xFFFF;
          DebugLog.debug("redline", " playPos = " + m);
          if (((paramInt != 32769) && (paramInt != 32771)) || (this.defaultPos != -1))
            this.channelList2.setSelection(m);
          else
            this.channelList2.setSelection(0);
        }
        else
        {
          this.channelList2.setSelection(0);
        }
      }
      return;
    }
    // A negative type resets the date so today's date is searched again.
    if (paramInt < 0)
      this.currentEventIndex = -1;
    String str = this.playKey.substring(0, this.playKey.indexOf("."));
    // Results keyed by channel id (flag true) or by the full playKey (flag false) are dropped when
    // they no longer match the current channel.
    if ((paramBoolean && !paramString.equalsIgnoreCase(str)) || (!paramBoolean && !paramString.equalsIgnoreCase(this.playKey)))
      return;
    // Outside modes 12 and 13, the channel id is passed on with code 13 instead of drawing the EPG
    // here.
    if ((this.callback != null) && (this.dataManager.getValue() != 12) && (this.dataManager.getValue() != 13))
    {
      this.callback.onFragmentMessage(13, 0, str);
      return;
    }
    if (this.dataManager.getValue() != 12)
      return;
    if (ContentRepository.epgByChannel.get(str) != null)
    {
      this.eventDateList = ContentRepository.epgDatesByChannel.get(str);
      long l = System.currentTimeMillis();
      // A date is chosen only on the first load. Today's date is used if present, and the
      // indicator scrolls to it after 150 ms through message 9; otherwise the first date is used
      // without scrolling.
      if ((this.eventDateList != null) && (this.eventDateList.size() > 0) && (this.currentEventIndex == -1))
      {
        String s = Utils.formatDay(l);
        for (int j = 0; j < this.eventDateList.size(); j++)
        {
          if (this.eventDateList.get(j).equalsIgnoreCase(s))
          {
            this.currentEventIndex = j;
            DebugLog.debug("EPG", "find event i = " + j);
            break;
          }
        }
        if (this.currentEventIndex == -1)
        {
          this.currentEventIndex = 0;
        }
        else
        {
          Message localMessage = new Message();
          localMessage.what = 9;
          localMessage.arg1 = this.currentEventIndex;
          this.handler.sendMessageDelayed(localMessage, 150L);
        }
        this.eventDateAdapter.setItems(this.eventDateList);
        DebugLog.debug("EPG", "event1  mEventDateList.size() = " + this.eventDateList.size());
      }
      DebugLog.debug("EPG", "mEventDateList = " + this.eventDateList);
      this.eventList = ContentRepository.epgByChannel.get(str).get(this.eventDateList.get(this.currentEventIndex));
      this.epgAdapter.setEvents(this.eventList, this.currentEventIndex);
      int k = this.channelList2.getSelectedItemPosition();
      if (k == -1)
        k = this.channelAdapter.getFocusIndex();
      // The event cursor comes from the selected channel row, or from the focused row when nothing
      // is selected.
      this.epgAdapter.setDvrEnabled(((LiveChannel)this.currentContentList.get(k)).isCatchup());
      this.epgAdapter.setCursor(((LiveChannel)this.currentContentList.get(k)).getEventCursor());
      this.epgAdapter.notifyDataSetChanged();
      // Event start and stop times are in seconds. The loop keeps the last matching event, so when
      // events overlap the later one is selected.
      long l2 = l / 1000L;
      if ((this.eventList != null) && (this.eventList.size() > 0))
      {
        for (int m = 0; m < this.eventList.size(); m++)
        {
          if ((l2 >= this.eventList.get(m).getStartUt()) && (l2 <= this.eventList.get(m).getStopUt()))
            this.epgList.setSelectionFromTop(m, 0);
        }
      }
      this.epgEmptyText.setVisibility(8);
    }
    else
    {
      this.currentEventIndex = 0;
      this.eventDateList = null;
      this.epgIndicator.setDefualtSelect(this.currentEventIndex);
      this.eventDateAdapter.setItems(this.eventDateList);
      this.eventList = null;
      this.epgAdapter.notifyDataSetChanged();
      this.epgEmptyText.setVisibility(0);
    }
    this.epgLoading.setVisibility(8);
  }

  @Override
  public boolean onPreImeKey(View paramView, int paramInt)
  {
    boolean bool = true;
    // KEYCODE_DPAD_UP (19) on the category indicator, outside search, wraps focus to the last
    // channel. KEYCODE_BACK (4) on the EPG indicator returns focus to the channel list. Returns
    // true when the key is consumed.
    if ((paramInt == 19) && (!this.isSearching) && (this.channelAdapter != null) && (this.channelAdapter.getCount() > 0))
    {
      paramView.clearFocus();
      this.channelList2.requestFocusFromTouch();
      this.channelList2.setSelection(-1 + this.channelAdapter.getCount());
    }
    else
    {
      if ((paramView == this.epgIndicator) && (paramInt == 4))
      {
        this.channelList2.requestFocusFromTouch();
        return bool;
      }
      bool = false;
    }
    return bool;
  }

  /**
   * Takes a 1-based channel number, e.g. 1 selects position 0. Numbers out of range, or a null
   * list, return null and leave the state unchanged.
   */
  public MediaItem selectChannel(int paramInt)
  {
    MediaItem localMediaItem = null;
    int i = paramInt - 1;
    if ((i >= 0) && (this.currentContentList != null))
    {
      int j = this.currentContentList.size();
      if ((j > 0) && (i < j))
      {
        // The channel comes from the visible category, so its bits replace the category bits.
        int m = this.currentCategory << 16;
        this.playingKey = (m + i);
        this.channelList2.setSelection(i);
        this.channelAdapter.setSelectedIndex(this.playingKey);
        localMediaItem = buildChannelData(i);
      }
    }
    return localMediaItem;
  }

  @Override
  public void reloadData()
  {
    this.channelList = ContentRepository.liveChannelList;
    this.categoryList = ContentRepository.channelCategories;
  }

  /**
   * Repeated requests collapse into one message 8, which reloads the EPG for playKey.
   */
  public void scheduleSearchRefresh()
  {
    this.handler.removeMessages(8);
    this.handler.sendEmptyMessage(8);
  }

  public boolean isChannelFocused()
  {
    return this.channelList2.isFocused();
  }

  public void requestListFocus()
  {
    if (this.dataManager.getValue() == 1)
      this.channelList2.requestFocusFromTouch();
    else
      this.epgList.requestFocusFromTouch();
  }

  /**
   * Moves the indicator to the category of the playing channel when it differs from the visible
   * one.
   */
  public void syncCategory()
  {
    int i = this.playingKey >> 16;
    if (i != this.currentCategory)
    {
      this.categoryIndicator.setCurrentItem(i);
    }
  }

  /**
   * Returns true for handled codes; unknown codes go to the base class.
   */
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    boolean bool = true;
    DebugLog.debug("redline", " handleMessage tv msg.what = " + paramMessage.what);
    switch (paramMessage.what)
    {
    case 3:
      playChannel(paramMessage.arg1 == 0, (MediaItem)paramMessage.obj);
      break;
    case 4:
      if (this.dataManager.getValue() == 12)
        playEvent((EventPlayData)paramMessage.obj);
      break;
    case 8:
      // A pending date scroll is dropped because the reload chooses the date again.
      this.handler.removeMessages(9);
      loadData(1003, this.playKey);
      break;
    case 9:
      DebugLog.debug("redline", " curEventColomn = " + paramMessage.arg1);
      this.epgIndicator.setCurrentItem(paramMessage.arg1, true);
      break;
    case 32774:
      onDataLoaded(false, 32774, null);
      break;
    // Page down by 10 rows, keeping the selected row's pixel offset. If that row is off screen,
    // getChildAt returns null and the offset is 0.
    case 32775:
      if (this.currentContentList.size() > 0)
      {
        int j = this.channelList2.getSelectedItemPosition();
        int k = this.channelList2.getFirstVisiblePosition();
        View localView2 = this.channelList2.getChildAt(j - k);
        int m = 0;
        if (localView2 != null)
          m = localView2.getTop();
        DebugLog.debug("redline", "index = " + j + " top = " + m);
        this.channelList2.setSelectionFromTop(Math.min(10 + j, this.currentContentList.size() - 1), m);
      }
      break;
    // Page up by 10 rows, stopping at the first row.
    case 32776:
      if (this.currentContentList.size() > 0)
      {
        int n = this.channelList2.getSelectedItemPosition();
        int i1 = this.channelList2.getFirstVisiblePosition();
        View localView1 = this.channelList2.getChildAt(n - i1);
        int i2 = 0;
        if (localView1 != null)
          i2 = localView1.getTop();
        DebugLog.debug("redline", "index = " + n + " top = " + i2);
        this.channelList2.setSelectionFromTop(Math.max(n - 10, 0), i2);
      }
      break;
    // Toggles EPG mode. On entry, events are cleared, the loading indicator is shown and an EPG
    // load is requested through message 8.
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
      // While in EPG mode with the channel list focused, and arg1 not 1, this sends DPAD_RIGHT
      // (ACTION_DOWN, 22) to the list instead of leaving EPG mode.
      if ((this.channelList2.isFocused()) && (paramMessage.arg1 != 1))
      {
        this.channelList2.dispatchKeyEvent(new KeyEvent(0, 22));
        break;
      }
      this.dataManager.setValue(1);
      this.textsLayout.setVisibility(View.VISIBLE);
      this.sideLayout.setVisibility(View.VISIBLE);
      this.epgTitleLayout.setVisibility(View.GONE);
      this.backView.setVisibility(View.VISIBLE);
      this.epgView.setVisibility(View.GONE);
      this.channelList2.requestFocusFromTouch();
      this.modeText.setText("EPG");
      break;
    case 32779:
      onDataLoaded(false, 1003, this.playKey);
      break;
    default:
      bool = super.handleMessage(paramMessage);
      break;
    }
    return bool;
  }

  public void refreshData()
  {
    DebugLog.debug("redline", "live updateData ");
    this.channelList = ContentRepository.liveChannelList;
    // The cache is cleared so lists built from the previous channel data are not reused.
    this.contentCache.clear();
    this.categoryList = ContentRepository.channelCategories;
  }

  @Override
  public void onClick(View paramView)
  {
    DebugLog.debug("redline", " onClick = " + paramView);
    int i;
    switch (paramView.getId())
    {
    case R.id.tv_favd_c:
    case R.id.tv_add_to_favourite:
      DebugLog.debug("redline", " onKey add or del");
      // Favourites actions run only when channels exist. Callback codes 10 and 9 are sent for the
      // language and search buttons.
      if ((this.iconView != null) && (ContentRepository.liveChannelList.size() > 0))
        this.iconView.performClick();
      i = -1;
      break;
    case R.id.tv_lang_c:
    case R.id.tv_language_name:
      i = 10;
      break;
    case R.id.tv_search_c:
    case R.id.tv_search_name:
      i = 9;
      break;
    case R.id.tv_favl_c:
    case R.id.tv_favourite_list_name:
      if (ContentRepository.liveChannelList.size() > 0)
        this.handler.sendEmptyMessage(32772);
      i = -1;
      break;
    default:
      i = -1;
      break;
    }
    if ((this.callback != null) && (i != -1))
      this.callback.onFragmentMessage(i, 0, 0);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // pendingChannelId and loadType are set before super.onCreate so they are in place when the
    // base class runs. The key comes from what onPause saved.
    this.pendingChannelId = ApiConfig.getOffLiveInfo();
    this.loadType = 0;
    super.onCreate(paramBundle);
    this.contentCache = new HashMap<>();
    this.currentCategory = 0;
    this.currentEventIndex = -1;
    // -1 means no channel has been played yet.
    this.playingKey = -1;
    this.categoryAdapter = new IndicatorAdapter(this.activity, this.filteredCategories, 0);
    this.channelAdapter = new ChannelListAdapter(this.activity, this.currentContentList);
    this.eventDateAdapter = new IndicatorAdapter(this.activity, this.eventDateList, 0);
    this.epgAdapter = new EventAdapter(this.activity, this.eventList);
  }

  /**
   * Registered only on the two indicators, so the cast always holds.
   */
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    ((ScrollIndicatorView)paramView).setEnable(paramBoolean);
  }

  @Override
  public void onPause()
  {
    recordLastPlay(this.categoryKey);
    super.onPause();
  }

  @Override
  public void onResume()
  {
    // Set before super.onResume so the screen always reopens in list mode.
    this.dataManager.setValue(1);
    this.backView.setVisibility(0);
    super.onResume();
    MenuItem localMenuItem = new MenuItem(this.activity.getString(R.string.tl_television), this.language);
    this.callback.onFragmentMessage(1, 0, localMenuItem);
  }
}
