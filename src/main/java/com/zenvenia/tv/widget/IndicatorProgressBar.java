/*
 * onDraw draws the ordinary horizontal bar first and then moves the canvas so the indicator
 * drawable sits centred over the progress point, clamped inside the view and centred vertically.
 * The formatter's text is drawn in the middle of the indicator. Each setter redraws at once, and
 * nothing extra is drawn without an indicator or with a max of zero or below.
 */
package com.zenvenia.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar that draws an indicator at the current progress, with the progress as
 * text on it.
 */
public class IndicatorProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable indicator;
    private ProgressTextProvider textFormatter;

    public IndicatorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The drawable's bounds give the indicator's size. */
    public void setProgressIndicator(Drawable drawable) {
        indicator = drawable;
        invalidate();
    }

    public void setTextFormatter(ProgressTextProvider formatter) {
        textFormatter = formatter;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator == null || getMax() <= 0) {
            return;
        }
        Rect bounds = indicator.getBounds();
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Multiplying as long avoids int overflow. Example: track 600, progress 30 and max 120
        // give a centre of paddingLeft + 150.
        int center = getPaddingLeft() + (int) ((long) track * getProgress() / getMax());
        // Clamped so the indicator stays inside the view: a 60 px indicator centred at 10 starts
        // at 0, not -20.
        int left = Math.max(0, Math.min(center - bounds.width() / 2, getWidth() - bounds.width()));
        canvas.save();
        // Subtracting bounds.left and bounds.top makes the drawable's own bounds start at the
        // computed point.
        canvas.translate(left - bounds.left, (getHeight() - bounds.height()) / 2 - bounds.top);
        indicator.draw(canvas);
        if (textFormatter != null) {
            // The text size is a third of the indicator's height.
            textPaint.setTextSize(bounds.height() / 3f);
            // Moving by half of ascent plus descent centres the glyphs vertically on the
            // indicator.
            float baseline = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(textFormatter.formatProgress(getProgress()), bounds.exactCenterX(),
                    baseline, textPaint);
        }
        canvas.restore();
    }
}
