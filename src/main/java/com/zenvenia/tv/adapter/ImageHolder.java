/*
 * Groups a thumbnail and a badge image view for one item.
 */
package com.zenvenia.tv.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView thumbnail;
    ImageView badge;
}
