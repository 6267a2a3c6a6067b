/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;
import com.rohitab.widget.indicator.BaseIndicatorAdapter;
import com.rohitab.widget.listener.OnIndicatorSelectListener;
import com.rohitab.widget.listener.OnItemSelectListener;
import com.rohitab.widget.listener.OnKeyPreImeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A focusable, scrolling row of tabs from a BaseIndicatorAdapter. DPAD left and right move the
 * selection, wrapping at either end; the selected tab is scrolled into view and underlined with
 * the ColorBar.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private BaseIndicatorAdapter adapter;
    private ColorBar scrollBar;
    private OnTransitionTextListener transition;
    private OnItemSelectListener selectListener;
    private OnKeyPreImeListener preImeListener;
    private int selected;
    private boolean enable = true;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(BaseIndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildTabs();
            }
        });
        buildTabs();
    }

    public void setScrollBar(ColorBar bar) {
        this.scrollBar = bar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transition = listener;
        styleTabs();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnItemSelectListener(OnIndicatorSelectListener listener) {
        this.selectListener = listener::onIndicatorSelected;
    }

    public void setOnItemSelectListener(com.rohitab.widget.indicator.OnItemSelectListener listener) {
        this.selectListener = listener::onItemSelected;
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        this.preImeListener = listener;
    }

    /** While false, DPAD left and right leave the selection alone. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The selected tab's view, null while there are no tabs. */
    public View getTagView() {
        return tabs.getChildAt(selected);
    }

    /** Selects a tab without telling the listener; kept for the tabs to come if there are none yet. */
    public void setDefualtSelect(int item) {
        selected = item;
        styleTabs();
        scrollToSelected(false);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Selects a tab and tells the listener; -1 and the count wrap round to the other end. */
    public void setCurrentItem(int item, boolean smooth) {
        int count = tabs.getChildCount();
        if (count == 0) {
            return;
        }
        int next = (item % count + count) % count;
        if (next == selected) {
            return;
        }
        int preSelect = selected;
        selected = next;
        styleTabs();
        scrollToSelected(smooth);
        if (selectListener != null) {
            selectListener.onIndicatorItemSelected(getTagView(), next, preSelect);
        }
    }

    private void buildTabs() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            old.add(tabs.getChildAt(i));
        }
        tabs.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabs.addView(adapter.getView(i, i < old.size() ? old.get(i) : null, tabs));
        }
        if (selected < 0 || selected >= count) {
            selected = 0;
        }
        styleTabs();
    }

    private void styleTabs() {
        if (transition != null) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                transition.onTransition(tabs.getChildAt(i), i == selected);
            }
        }
        invalidate();
    }

    private void scrollToSelected(boolean smooth) {
        View tab = getTagView();
        if (tab == null) {
            return;
        }
        int x = tabs.getLeft() + tab.getLeft() + (tab.getWidth() - getWidth()) / 2;
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (enable && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            setCurrentItem(selected + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1), true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (preImeListener != null && event.getAction() == KeyEvent.ACTION_DOWN
                && preImeListener.onPreImeKey(this, keyCode)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getTagView();
        if (scrollBar != null && tab != null) {
            paint.setColor(scrollBar.getColor());
            int left = tabs.getLeft() + tab.getLeft();
            canvas.drawRect(left, getHeight() - scrollBar.getHeight(), left + tab.getWidth(), getHeight(), paint);
        }
    }
}
