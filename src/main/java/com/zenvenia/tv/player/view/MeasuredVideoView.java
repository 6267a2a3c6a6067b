/*
 * A VideoView that takes exactly the given size when the parent fixes both width and height,
 * instead of keeping the video's aspect ratio. Under any other measure mode it uses VideoView's
 * own measuring.
 */
package com.zenvenia.tv.player.view;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

public class MeasuredVideoView extends VideoView {

    public MeasuredVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
        int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightSpec);

        if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY)
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
