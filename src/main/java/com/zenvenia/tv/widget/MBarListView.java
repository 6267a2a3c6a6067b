/*
 * Wraps a ListView that it creates itself and shifts it right by barLeft + barWidth + barGap to
 * leave room for the bar, which onDraw paints on this layout. The mark follows the position given
 * to setPosition or the setDefaultSelect methods, and every scroll redraws it so that it moves
 * with its row. When that row is off screen, its place is estimated from position times the mark's
 * height.
 */
package com.zenvenia.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenvenia.tv.util.Utils;

/**
 * A ListView with a bar to its left: a track down its height and, in another colour, a mark beside
 * the current row. Sizes are in dp.
 */
public class MBarListView extends FrameLayout implements AbsListView.OnScrollListener {
    private final ListView listView;
    private final Paint paint = new Paint();
    private int barWidth;
    private int barHeight;
    private int barLeft;
    private int barTop;
    private int barGap;
    private int barBottom;
    private int barColor;
    private int trackColor;
    /**
     * The row the mark follows; it changes only through setPosition and the setDefaultSelect
     * methods, not through the list's own selection.
     */
    private int position;

    public MBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout normally skips onDraw; without this line the bar would never be painted.
        setWillNotDraw(false);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setScrollerBarWidth(int width) {
        barWidth = Utils.dpToPx(getContext(), width);
        placeList();
    }

    public void setScrollerBarBackgroundColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setScrollerBarColor(int color) {
        barColor = color;
        invalidate();
    }

    /**
     * The mark's height (0: the row's), then the bar's offsets from the left, the top, the list
     * and the bottom.
     */
    public void setScrollerBarOffsets(int height, int left, int top, int gap, int bottom) {
        barHeight = Utils.dpToPx(getContext(), height);
        barLeft = Utils.dpToPx(getContext(), left);
        barTop = Utils.dpToPx(getContext(), top);
        barGap = Utils.dpToPx(getContext(), gap);
        barBottom = Utils.dpToPx(getContext(), bottom);
        placeList();
    }

    /** Moves the mark beside the row at position. */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setDefaultSelect(int position) {
        // Takes focus even in touch mode before selecting.
        listView.requestFocusFromTouch();
        setDefaultSelectNotFocus(position);
    }

    public void setDefaultSelectNotFocus(int position) {
        listView.setSelection(position);
        setPosition(position);
    }

    private void placeList() {
        LayoutParams params = (LayoutParams) listView.getLayoutParams();
        // Offsets the list past the bar and its gaps.
        params.leftMargin = barLeft + barWidth + barGap;
        listView.setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - barBottom;
        paint.setColor(trackColor);
        canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, paint);
        // getChildAt counts only visible children, hence the subtraction; row is null when the
        // item is off screen.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // A barHeight of 0 uses the row's height, but if the row is also off screen the height
        // stays 0 and no mark is drawn.
        int height = barHeight > 0 || row == null ? barHeight : row.getHeight();
        // Example: barHeight 20 and a visible row at top 100 with height 60 give 120, centring the
        // mark; off screen, position 7 gives 7 × 20 = 140.
        int top = row == null ? position * height : row.getTop() + (row.getHeight() - height) / 2;
        // Converts from list coordinates to this layout's coordinates.
        top += barTop + listView.getTop();
        paint.setColor(barColor);
        // The mark is cut off at the bottom of the track.
        canvas.drawRect(barLeft, top, barLeft + barWidth, Math.min(top + height, bottom), paint);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row tops shift on every scroll, so the mark is redrawn.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
