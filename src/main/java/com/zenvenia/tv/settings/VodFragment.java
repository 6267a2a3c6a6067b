/*
 * Shows TV-series content as pages of 14 posters in a ViewPager, with one GridViewTV per page kept
 * in gridViews, under a scrolling category indicator. Picking a category resets the page and,
 * after a 250 ms debounce through handler message 36866, re-runs onDataLoaded, which rebuilds
 * every page grid from currentContentList. This class, the per-grid listeners and the page
 * listener share currentPage, scrollState, focusedView and lastFocusedView to move a focus frame
 * and scale the selected poster. Clicks on the four panels become callback commands or local
 * actions.
 */
package com.zenvenia.tv.settings;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvenia.tv.adapter.GridPagerAdapter;
import com.zenvenia.tv.adapter.IndicatorAdapter;
import com.zenvenia.tv.adapter.PosterAdapter;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MenuItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;
import com.rohitab.widget.GridViewTV;
import com.rohitab.widget.ScrollIndicatorView;
import com.rohitab.widget.TVFocusView;
import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;
import com.rohitab.widget.bridge.TVEffectNoDrawBridge;
import com.rohitab.widget.listener.OnIndicatorSelectListener;

import java.util.HashMap;
import java.util.Map;

public class VodFragment extends BaseChannelFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, OnIndicatorSelectListener {
    /**
     * Frame drawn over the selected poster; messages 36864 and 36865 show and hide it.
     */
    TVFocusView focusView;
    /**
     * Poster selected while the pager was scrolling; the page listener applies it once the scroll
     * goes idle.
     */
    View focusedView;
    /**
     * Maps each page index to its grid; it is handed to the pager adapter and cleared and refilled
     * on every rebuild.
     */
    Map<Integer, GridViewTV> gridViews;
    /**
     * Poster currently scaled up and framed; the next selection shrinks it back.
     */
    View lastFocusedView;
    /**
     * Position to select in the page being entered, set by the page listener from the page being
     * left.
     */
    int lastSelectPosition = 0;
    private GridPagerAdapter pagerAdapter;
    TextView pageText;
    int pageCount = 0;
    /**
     * Set when the entered page holds fewer than 14 items, so the frame is moved explicitly when
     * the scroll settles.
     */
    boolean needChange = false;
    int currentPage = 0;
    /**
     * 1 while the pager is moving, 0 once it is idle; while it is 1, selections only record
     * focusedView.
     */
    int scrollState = 0;
    private IndicatorAdapter tabAdapter;
    ScrollIndicatorView indicator;
    private ViewPager viewPager;

    /**
     * Selected and unselected tabs use the same 25 dp font size, so only the colour changes
     * between them.
     */
    private void setupIndicator(Resources resources) {
        this.indicator.setScrollBar(new ColorBar(this.activity, R.color.tvs_color, 5));
        int focusColor = resources.getColor(R.color.tvs_color);
        int unfocusColor = resources.getColor(R.color.ghost_color);
        int fontSize = Utils.dpToPx(getActivity(), 25);
        this.indicator.setOnTransitionListener(new OnTransitionTextListener(fontSize, fontSize, focusColor, unfocusColor));
        this.indicator.setAdapter(this.tabAdapter);
    }

    /**
     * Either argument may be null, which skips that half: toView grows to 115 % and fromView
     * returns to normal size, both over 300 ms.
     */
    void animateFocusChange(View toView, View fromView) {
        if (toView != null) {
            toView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
        }
        if (fromView != null) {
            fromView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        }
    }

    private void setupGridView(GridView gridView) {
        // The negative 12 dp vertical spacing pulls the two rows of seven into each other; gravity
        // 17 is Gravity.CENTER.
        gridView.setVerticalSpacing(-Utils.dpToPx(getActivity(), 12));
        gridView.setNumColumns(7);
        gridView.setGravity(17);
        gridView.setPadding(Utils.dpToPx(getActivity(), 28), Utils.dpToPx(getActivity(), 55), Utils.dpToPx(getActivity(), 25), 0);
    }

    /**
     * Passes the item to the callback with code 0 and type 8; without a callback, only an error is
     * logged.
     */
    void onItemClicked(MediaItem movie) {
        if (this.callback != null) {
            DebugLog.debug("redline", "callbackClick type = " + 8 + " id = " + movie.getId());
            this.callback.onFragmentMessage(0, 8, movie);
            return;
        }
        DebugLog.error("-------mCallBack == null");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tv_fragment_vod;
    }

    @Override
    public void initViews(View contentView) {
        // All four panels and their text labels share onClick; the indicator reports focus to
        // onFocusChange and tab moves to onIndicatorSelected.
        this.leftPanel = contentView.findViewById(R.id.tv_lang_c);
        this.rightPanel = contentView.findViewById(R.id.tv_search_c);
        this.bottomPanel = contentView.findViewById(R.id.tv_favl_c);
        this.addFavoritePanel = contentView.findViewById(R.id.tv_favd_c);
        this.leftPanel.setOnClickListener(this);
        this.rightPanel.setOnClickListener(this);
        this.bottomPanel.setOnClickListener(this);
        this.addFavoritePanel.setOnClickListener(this);
        this.languageText = (TextView) contentView.findViewById(R.id.tv_language_name);
        this.searchText = (TextView) contentView.findViewById(R.id.tv_search_name);
        this.favoriteText = (TextView) contentView.findViewById(R.id.tv_favourite_list_name);
        this.addFavoriteText = (TextView) contentView.findViewById(R.id.tv_add_to_favourite);
        this.languageText.setOnClickListener(this);
        this.searchText.setOnClickListener(this);
        this.favoriteText.setOnClickListener(this);
        this.addFavoriteText.setOnClickListener(this);
        this.indicator = (ScrollIndicatorView) contentView.findViewById(R.id.tv_vod_indicator);
        this.focusView = (TVFocusView) contentView.findViewById(R.id.mainUpView1);
        this.focusView.setEffectBridge(new TVEffectNoDrawBridge());
        ((TVEffectNoDrawBridge) this.focusView.getEffectBridge()).setTranDurAnimTime(200);
        this.focusView.setUpRectResource(R.drawable.tvs);
        this.focusView.setDrawUpRectPadding(new Rect(40, 20, 40, 22));
        this.viewPager = (ViewPager) contentView.findViewById(R.id.myviewpager);
        this.pagerAdapter = new GridPagerAdapter(this.activity, this.gridViews);
        // Keeps one neighbouring page on each side alive besides the current one.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(new VodPageChangeListener(this));
        this.indicator.setOnFocusChangeListener(this);
        this.indicator.setOnItemSelectListener(this);
        this.pageText = (TextView) contentView.findViewById(R.id.tv_vod_page_text);
        setupIndicator(getResources());
    }

    @Override
    public void onIndicatorSelected(View view, int pos, int preSelect) {
        DebugLog.debug("redline", " indicator onItemSelected select =" + pos);
        // Switching category always restarts at the first page.
        this.currentPage = 0;
        this.currentCategory = pos;
        // debounce fast indicator moves before reloading the grid pages
        this.handler.removeMessages(36866);
        this.handler.sendEmptyMessageDelayed(36866, 250);
    }

    @Override
    public void onDataLoaded(boolean refresh, int type, String data) {
        DebugLog.debug("redline", "enter refresh tvseries flag = " + refresh);
        if (type != 11) {
            if (refresh) {
                resetData();
            }
            if (this.isResumed) {
                GridViewTV gridView;
                // Type 32769 starts from scratch: first page, first category and an empty content
                // cache.
                if (type == 32769) {
                    this.currentPage = 0;
                    this.currentCategory = 0;
                    this.contentCache.clear();
                }
                refreshCategoryList();
                // A debounced category reload (36866) leaves the indicator's tab items as they
                // are.
                if (type != 36866) {
                    this.tabAdapter.setItems(this.filteredCategories);
                }
                // 14 posters per page (two rows of seven)
                if (this.currentContentList == null || this.currentContentList.size() <= 0) {
                    this.pageCount = 0;
                } else {
                    // For example, 30 items give ceil(30 / 14.0) = 3 pages, the last one holding
                    // 2.
                    this.pageCount = (int) Math.ceil(this.currentContentList.size() / 14.0f);
                }
                DebugLog.debug("redline", " refresh tvs PageCount = " + this.pageCount);
                if (type == -1 || type == 0) {
                    this.currentPage = 0;
                }
                // Every grid is discarded and rebuilt; each PosterAdapter gets the whole list plus
                // its page index i.
                this.viewPager.removeAllViews();
                this.gridViews.clear();
                for (int i = 0; i < this.pageCount; i++) {
                    gridView = new GridViewTV(this.activity);
                    setupGridView(gridView);
                    gridView.setAdapter(new PosterAdapter(this.activity, this.currentContentList, i, this.loadType));
                    // ColorDrawable(0) is fully transparent, so the default selector is not drawn.
                    gridView.setSelector(new ColorDrawable(0));
                    gridView.setOnItemSelectedListener(new VodItemSelectListener(this));
                    gridView.setOnItemClickListener(new VodItemClickListener(this));
                    gridView.setOnKeyListener(this);
                    this.gridViews.put(i, gridView);
                }
                this.pagerAdapter.notifyDataSetChanged();
                // Focus goes to the pager only for types 32777 and 0 or on refresh; other types,
                // such as the debounced 36866, leave focus where it is.
                if (type == 32777 || type == 0 || refresh) {
                    this.viewPager.requestFocusFromTouch();
                }
                // With no content this reads 1/0.
                this.pageText.setText((this.currentPage + 1) + "/" + this.pageCount);
            }
        }
    }

    @Override
    public void reloadData() {
        this.channelList = ContentRepository.tvServicesList;
        this.categoryList = ContentRepository.tvServicesCategories;
    }

    public void resetData() {
        DebugLog.debug("redline", "vod->tvseries updateData ");
        this.channelList = ContentRepository.tvServicesList;
        this.contentCache.clear();
        this.categoryList = ContentRepository.tvServicesCategories;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 36864:
                this.focusView.setVisibility(View.VISIBLE);
                break;
            case 36865:
                this.focusView.setVisibility(View.INVISIBLE);
                break;
            case 36866:
                onDataLoaded(false, 36866, null);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int cmdId = -1;
        DebugLog.debug("redline", " onClick = " + v);
        switch (v.getId()) {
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
                if (ContentRepository.tvServicesList.size() > 0) {
                    // Favourites open through handler message 32772 instead of the callback.
                    this.handler.sendEmptyMessage(32772);
                    break;
                }
                break;
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                DebugLog.debug("redline", " onKey add or del");
                if (this.iconView != null && ContentRepository.tvServicesList.size() > 0) {
                    this.iconView.performClick();
                    break;
                }
        }
        if (this.callback != null && cmdId != -1) {
            this.callback.onFragmentMessage(cmdId, 2, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.loadType = 2;
        super.onCreate(savedInstanceState);
        this.contentCache = new HashMap();
        this.currentCategory = 0;
        this.lastFocusedView = null;
        this.gridViews = new HashMap();
        this.tabAdapter = new IndicatorAdapter(this.activity, this.filteredCategories, 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.indicator.setEnable(hasFocus);
        if (hasFocus) {
            animateFocusChange(null, this.lastFocusedView);
            this.handler.sendEmptyMessageDelayed(36865, 250);
            return;
        }
        animateFocusChange(this.lastFocusedView, null);
        this.handler.removeMessages(36865);
        this.handler.sendEmptyMessage(36864);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.debug("redline", "onKey tvs MyKeyListener");
        if (event.getAction() == 0) {
            DebugLog.debug("redline", "onKey v = " + v);
            switch (keyCode) {
                case 20:
                    this.indicator.setFocusable(true);
                    break;
                case 183:
                    DebugLog.debug("redline", " onKey add or del");
                    if (this.iconView != null) {
                        this.iconView.performClick();
                        break;
                    }
                    break;
                default:
                    this.indicator.setFocusable(false);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        this.dataManager.setValue(6);
        super.onResume();
        DebugLog.debug("redline", "tvseries onResume");
        this.callback.onFragmentMessage(1, 0, new MenuItem(this.activity.getString(R.string.tl_tvseries), this.language));
    }
}
