/*
 * Turns img tags in HTML that the series fragment renders, such as the play button label, into
 * drawables from the activity's resources.
 */
package com.zenvenia.tv.settings;

import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter {
    final TvSeriesFragment fragment;

    HtmlImageGetter(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    // the img source is a drawable resource id
    @Override
    public Drawable getDrawable(String source) {
        int id = Integer.parseInt(source);
        Drawable d = fragment.getActivity().getResources().getDrawable(id);

        // An image span draws within the drawable's bounds, so they are set to its intrinsic size
        // to show the icon at full size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

}
