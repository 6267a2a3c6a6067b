/*
 * Shows the VOD catalogue as pages of poster grids in a ViewPager under a scrolling category
 * indicator, with panels for language, search, favourite list and add-to-favourite. Each data load
 * rebuilds one GridViewTV for every 14 items of currentContentList and keys it by page index in
 * gridViews, which the GridPagerAdapter displays. Choosing a category on the indicator triggers a
 * delayed rebuild through handler message 2. The selection, click and page listeners in this
 * package share state with it: focusedView, pendingView, scrollState, currentPage,
 * lastSelectPosition and needChange. A TVFocusView frame follows the focused poster and is hidden
 * while the indicator has focus.
 */
package com.zenvenia.tv.settings;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import com.rohitab.widget.indicator.OnItemSelectListener;

import java.util.HashMap;
import java.util.Map;

public class VodFragment2 extends BaseChannelFragment implements View.OnFocusChangeListener,
        View.OnKeyListener, OnItemSelectListener {
    ScrollIndicatorView scrollIndicator;
    TVFocusView focusView;
    /**
     * The poster currently scaled up and framed; null until a grid item is selected.
     */
    View focusedView;
    /**
     * Page index to grid; the pager adapter is built on this same map, so it is cleared and
     * refilled in place rather than replaced.
     */
    Map<Integer, GridViewTV> gridViews;
    TextView pageText;
    private ViewPager viewPager;
    /**
     * 1 while the pager is dragging or settling, 0 when idle; VodPageChangeListener2 keeps it
     * current.
     */
    int scrollState = 0;
    int lastSelectPosition = 0;
    /**
     * A poster selected during a swipe; it gets the frame once the pager goes idle.
     */
    View pendingView;
    /**
     * Set when the page just selected holds fewer than 14 posters, so the frame is moved
     * explicitly when the swipe ends.
     */
    boolean needChange = false;

    int currentPage = 0;
    int pageCount = 0;
    private IndicatorAdapter indicatorAdapter;
    private GridPagerAdapter pagerAdapter;

    private void initIndicator(Resources resources) {
        int focusColor;
        int unfocusColor;
        int fontSize;
        // The indicator gets a 5-unit bar in the VOD colour under the current category.
        scrollIndicator.setScrollBar(new ColorBar(activity, R.color.vod_color, 5));
        focusColor = resources.getColor(R.color.vod_color);
        unfocusColor = resources.getColor(R.color.ghost_color);
        // Focused and unfocused categories use the same 25dp size, so only the colour changes
        // between them.
        fontSize = Utils.dpToPx(getActivity(), 25);
        scrollIndicator.setOnTransitionListener(new OnTransitionTextListener(fontSize, fontSize,
                focusColor, unfocusColor));
        scrollIndicator.setAdapter(indicatorAdapter);
    }

    /**
     * Either view may be null, which lets a caller grow one poster, shrink one, or both over the
     * same 300 ms.
     */
    void animateFocus(final View current, final View previous) {
        if (current != null) {
            current.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
        }

        if (previous != null) {
            previous.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        }
    }

    private void setupGrid(GridView gv) {
        // A negative vertical spacing pulls the rows together; 7 columns give two rows for the 14
        // posters of a page.
        gv.setVerticalSpacing(-Utils.dpToPx(getActivity(), 12));
        gv.setNumColumns(7);
        gv.setGravity(Gravity.CENTER);
        gv.setPadding(Utils.dpToPx(getActivity(), 28), Utils.dpToPx(getActivity(), 55),
                Utils.dpToPx(getActivity(), 25), 0);
    }

    void callbackClick(MediaItem item) {
        if (callback != null) {
            DebugLog.debug("redline", "callbackClick type = 7 id = " + item.getId());
            // The message passes the clicked item with type 7 to the host.
            callback.onFragmentMessage(0, 7, item);
        } else {
            DebugLog.error("-------mCallBack == null");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tv_fragment_vod;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initViews(View view) {
        leftPanel = view.findViewById(R.id.tv_lang_c);
        rightPanel = view.findViewById(R.id.tv_search_c);
        bottomPanel = view.findViewById(R.id.tv_favl_c);
        addFavoritePanel = view.findViewById(R.id.tv_favd_c);

        leftPanel.setOnClickListener(this);
        rightPanel.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        addFavoritePanel.setOnClickListener(this);

        languageText = (TextView) view.findViewById(R.id.tv_language_name);
        searchText = (TextView) view.findViewById(R.id.tv_search_name);
        favoriteText = (TextView) view.findViewById(R.id.tv_favourite_list_name);
        addFavoriteText = (TextView) view.findViewById(R.id.tv_add_to_favourite);
        languageText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        addFavoriteText.setOnClickListener(this);

        scrollIndicator = (ScrollIndicatorView) view.findViewById(R.id.tv_vod_indicator);
        focusView = (TVFocusView) view.findViewById(R.id.mainUpView1);

        // The frame slides to a newly focused poster in 200 ms.
        focusView.setEffectBridge(new TVEffectNoDrawBridge());
        ((TVEffectNoDrawBridge) focusView.getEffectBridge()).setTranDurAnimTime(200);

        focusView.setUpRectResource(R.drawable.vod);
        // Padding between the frame image and the poster it surrounds.
        focusView.setDrawUpRectPadding(new Rect(40, 20, 40, 22));

        viewPager = (ViewPager) view.findViewById(R.id.myviewpager);
        // gridViews is created in onCreate, so onCreate must have run before this.
        pagerAdapter = new GridPagerAdapter(activity, gridViews);
        // The neighbouring page is laid out as well, which is why VodItemSelectListener2 ignores
        // selections from any grid other than the current page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new VodPageChangeListener2(this));

        scrollIndicator.setOnFocusChangeListener(this);
        scrollIndicator.setOnItemSelectListener(this);

        pageText = (TextView) view.findViewById(R.id.tv_vod_page_text);

        initIndicator(getResources());
    }

    @Override
    public void onItemSelected(View view, int select, int preSelect) {
        DebugLog.debug("redline", " indicator onItemSelected select =" + select);
        // A new category always starts at its first page.
        currentPage = 0;
        currentCategory = select;
        // Message 2 is debounced by 250 ms, so quick moves across the indicator rebuild the pages
        // only once, after the last move.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 250L);
    }

    @Override
    public void onDataLoaded(boolean result, int action, String target) {
        DebugLog.debug("redline", "enter refresh vod flag = " + result);
        // Action 11 is ignored entirely.
        if (action == 11) {
            return;
        }

        // References are refreshed even when not resumed; only the view work below waits for the
        // resumed state.
        if (result) {
            updateData();
        }

        if (!isResumed) {
            return;
        }

        // 32769 resets page, category and the content cache.
        if (action == 32769) {
            currentPage = 0;
            currentCategory = 0;
            contentCache.clear();
        }

        refreshCategoryList();
        if (action == 32777) {
            scrollIndicator.requestFocusFromTouch();
        }

        // Action -1, the debounced category change, leaves the indicator's items alone so its
        // current selection is not reset.
        if (action != -1) {
            indicatorAdapter.setItems(filteredCategories);
        }

        // 14 posters per page
        if (currentContentList != null && currentContentList.size() > 0) {
            // Example: 30 items give ceil(30 / 14) = 3 pages holding 14, 14 and 2 posters.
            pageCount = (int) Math.ceil(currentContentList.size() / 14.0F);
        } else {
            pageCount = 0;
        }

        DebugLog.debug("redline", " refresh tvs PageCount = " + pageCount);

        if (action == -1 || action == 0) {
            currentPage = 0;
        }

        // The old page grids are dropped before new ones are built, so no grid from the previous
        // list stays in the pager.
        viewPager.removeAllViews();

        gridViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridViewTV gridView = new GridViewTV(activity);
            setupGrid(gridView);
            // Each grid gets the whole list together with its own page index.
            gridView.setAdapter(new PosterAdapter(activity, currentContentList, i, loadType));
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            gridView.setOnItemSelectedListener(new VodItemSelectListener2(this));

            gridView.setOnItemClickListener(new VodItemClickListener2(this));

            // Each grid reports its keys to onKey, which decides whether the indicator can take
            // focus.
            gridView.setOnKeyListener(this);

            gridViews.put(i, gridView);
        }

        pagerAdapter.notifyDataSetChanged();
        // Focus moves to the pager after a successful load and for actions 32777 and 0; a
        // debounced category change leaves focus where it is.
        if (action == 32777 || action == 0 || result) {
            viewPager.requestFocusFromTouch();
        }

        // The counter is 1-based: with 3 pages and currentPage 0 it reads "1/3".
        pageText.setText((currentPage + 1) + "/" + pageCount);
    }

    @Override
    public void reloadData() {
        channelList = ContentRepository.vodList;
        categoryList = ContentRepository.vodCategories;
    }

    public void updateData() {

        DebugLog.debug("redline", "vod ->vod updateData ");
        channelList = ContentRepository.vodList;
        contentCache.clear();
        categoryList = ContentRepository.vodCategories;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 shows the frame, 1 hides it and 2 runs the debounced rebuild; every message is
        // then passed on to the base class.
        switch (msg.what) {
            case 0:
                focusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                focusView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                onDataLoaded(false, -1, null);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        DebugLog.debug("redline", " onClick = " + view);
        // -1 means the click sends no callback message.
        int action = -1;
        switch (view.getId()) {
            // Each panel and its label fall through to the same case, so both give the same
            // result.
            case R.id.tv_lang_c:
                // click language
            case R.id.tv_language_name:
                action = 10;
                break;
            case R.id.tv_search_c:
                // click search
            case R.id.tv_search_name:
                action = 9;
                break;
            case R.id.tv_favl_c:
                // click fav list
            case R.id.tv_favourite_list_name:
                // Message 32772 is sent only when the VOD list has items.
                if (ContentRepository.vodList.size() > 0) {
                    // enter list
                    handler.sendEmptyMessage(32772);
                }
                break;
            case R.id.tv_favd_c:
                // add or remove favourite
            case R.id.tv_add_to_favourite:
                DebugLog.debug("redline", " onKey add or del");
                // iconView is the favourite icon of the poster last selected, set by
                // VodItemSelectListener2.
                if (iconView != null && ContentRepository.vodList.size() > 0) {
                    iconView.performClick();
                }
                break;
        }
        if (callback != null && action != -1) {
            // The host receives the chosen action with 1 and 0.
            callback.onFragmentMessage(action, 1, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadType is set before super.onCreate runs and is later given to each PosterAdapter.
        loadType = 1;
        super.onCreate(savedInstanceState);

        contentCache = new HashMap<>();
        currentCategory = 0;
        focusedView = null;
        gridViews = new HashMap<Integer, GridViewTV>();
        // The indicator is built on filteredCategories, and onDataLoaded later replaces its items.
        indicatorAdapter = new IndicatorAdapter(activity, filteredCategories, 1);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Handles the indicator's focus. Losing it grows the last poster back and shows the frame;
        // gaining it shrinks the poster and hides the frame after 250 ms.
        scrollIndicator.setEnable(hasFocus);
        if (!hasFocus) {
            animateFocus(focusedView, null);
            // A hide still pending from a quick focus visit is cancelled so it cannot hide the
            // frame after it has been shown again.
            handler.removeMessages(1);
            handler.sendEmptyMessage(0);
        } else {
            animateFocus(null, focusedView);
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.debug("redline", "onKey MyKeyListener");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.debug("redline", "onKey v = " + v);
            switch (keyCode) {
                // Only a Down press leaves the indicator focusable, so focus can pass from a grid
                // to the indicator only on that key.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    scrollIndicator.setFocusable(true);
                    break;
                case KeyEvent.KEYCODE_PROG_RED: // 183
                    DebugLog.debug("redline", " onKey add or del");
                    if (iconView != null) {
                        // The red key reaches the selected poster's favourite icon, the same as
                        // the add-to-favourite panel.
                        iconView.performClick();
                    }
                    break;
                default:
                    scrollIndicator.setFocusable(false);
                    break;
            }
        }

        // Returning false lets the grid and the pager still handle every key.
        return false;
    }

    @Override
    public void onResume() {
        // setValue(3) runs before super.onResume, and the host is then given the VOD menu title
        // and the current language.
        dataManager.setValue(3);
        super.onResume();
        DebugLog.debug("redline", "vod onResume");
        callback.onFragmentMessage(1, 0, new MenuItem(activity.getString(R.string.tl_vod), language));
    }
}
