/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rohitab.widget.bridge.TVEffectNoDrawBridge;

/**
 * Laid over the views it marks: draws the up-rect drawable as a frame on the focused view's
 * bounds, and moves it there over the bridge's transition time.
 */
public class TVFocusView extends View {
    private final Rect frame = new Rect();
    private final Rect padding = new Rect();
    private Drawable upRect;
    private TVEffectNoDrawBridge bridge;
    private ValueAnimator move;

    public TVFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectBridge(TVEffectNoDrawBridge bridge) {
        this.bridge = bridge;
    }

    public TVEffectNoDrawBridge getEffectBridge() {
        return bridge;
    }

    public void setUpRectResource(int drawableRes) {
        upRect = getContext().getDrawable(drawableRes);
        invalidate();
    }

    /** How far the frame reaches out past the focused view on each side, in pixels. */
    public void setDrawUpRectPadding(Rect rect) {
        padding.set(rect);
    }

    /** Moves the frame onto newView, scaled about its centre and padded; oldView is where it was. */
    public void setFocusView(View newView, View oldView, float scale) {
        int[] target = new int[2];
        int[] self = new int[2];
        newView.getLocationInWindow(target);
        getLocationInWindow(self);
        float width = newView.getWidth() * scale;
        float height = newView.getHeight() * scale;
        float left = target[0] - self[0] - (width - newView.getWidth()) / 2;
        float top = target[1] - self[1] - (height - newView.getHeight()) / 2;
        Rect to = new Rect(Math.round(left) - padding.left, Math.round(top) - padding.top,
                Math.round(left + width) + padding.right, Math.round(top + height) + padding.bottom);
        if (move != null) {
            move.cancel();
        }
        if (bridge == null || bridge.getTranDurAnimTime() <= 0 || frame.isEmpty()) {
            frame.set(to);
            invalidate();
            return;
        }
        move = ValueAnimator.ofObject(new RectEvaluator(), new Rect(frame), to);
        move.setDuration(bridge.getTranDurAnimTime());
        move.addUpdateListener(animation -> {
            frame.set((Rect) animation.getAnimatedValue());
            invalidate();
        });
        move.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (upRect != null && !frame.isEmpty()) {
            upRect.setBounds(frame);
            upRect.draw(canvas);
        }
    }
}
