/*
 * Pages a ViewPager through prebuilt GridViewTV pages kept in a map keyed by page position.
 * instantiateItem adds the stored grid to the container and returns the grid itself as the page
 * key, so isViewFromObject is a plain identity check. destroyItem removes the grid from the
 * container but keeps it in the map. notifyDataSetChanged arms a counter so that the following
 * getItemPosition calls report every page as gone and the pager rebuilds them.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rohitab.widget.GridViewTV;

import java.util.Map;

public class GridPagerAdapter extends PagerAdapter {
    private int pendingResets = 0;
    private Map<Integer, GridViewTV> pages;
    private Context context;
    public GridPagerAdapter(Context context, Map<Integer, GridViewTV> gridviews) {
        this.pages = gridviews;
        this.context = context;
    }
   
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// Looks the grid up by position, so the map must still hold the same grid for that
    	// position when it is removed.
    	GridViewTV v=pages.get(position);
        ((ViewPager) container).removeView(v);
    }

    @Override
    public int getCount() {
        return pages==null?0:pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // after a data change, force every page to be rebuilt once
        if(pendingResets>0) {
            pendingResets--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The counter is set before calling super, because the pager calls getItemPosition while
        // handling this notification.
        pendingResets = getCount();
        super.notifyDataSetChanged();
    }
}
