/*
 * Shows one page of posters for a grid. The constructor copies at most fourteen items, starting at
 * page × 14, from the given list into its own list, so later additions to or removals from the
 * caller's list do not reach this adapter. Each cell loads the item's logo URL scaled to 138×204
 * dp, or shows a default poster. Each cell also has a favourite badge that starts a
 * PosterFavListener toggle when clicked. The mode chooses the badge image and the content type
 * that the listener sends.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends BaseAdapter {
    private Context context;
    private List<MediaItem> movies;
    private ImageHolder holder;
    private int page;
    private int mode;
    private int selected=0;
    
    public PosterAdapter(Context context, List<MediaItem> movies, int page, int mode) {
        this.context = context;
        this.page = page;
        this.mode = mode;
        this.movies = new ArrayList<MediaItem>();
        // each page holds 14 posters
        int startIndex = page*14;
        int endIndex=startIndex+14;
        // Example: page 1 of a 20-item list copies items 14 to 19, which is six posters. A page
        // past the end copies nothing, and the grid is empty.
        for (int i=startIndex; i<movies.size(); i++) {
            if (i>=endIndex) {
                break;
            } else {
                this.movies.add(movies.get(i));
            }
        }
    }
    public int getSelected() {
        return selected;
    }
    public void setSelected(int selected) {
        this.selected = selected;
    }
   
    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        if (view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.tv_movie_item, vg, false);
            holder = new ImageHolder();
            holder.thumbnail = (ImageView)view.findViewById(R.id.tv_vod_movie_poster);
            holder.badge= (ImageView)view.findViewById(R.id.tv_vod_movie_fav);
            view.setTag(holder);
        } else {
            holder = (ImageHolder)view.getTag();
        }
        if (movies.get(position).isFavorite()) {
            // Only mode 2 replaces the badge image. Because mode is fixed for each adapter,
            // recycled cells never need that image reset.
            if (mode==2) {
                holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.tvs_fav));
            }
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        if(movies!=null &&  movies.size()>0) {
            // A new listener on every bind keeps a recycled badge tied to the item now shown.
            holder.badge.setOnClickListener(new PosterFavListener(this,this.context,mode,movies.get(position)));
        }
        String url = movies.get(position).getLogoUrl();
        if (!TextUtils.isEmpty(url)) {
            // Decodes each poster at the fixed cell size in RGB_565, which uses two bytes per
            // pixel, to keep the bitmaps small.
            Picasso.with(context).load(url)
                    .resize(Utils.dpToPx(context, 138), Utils.dpToPx(context, 204))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.poster_default)
                    .into(holder.thumbnail);
        } else {
            // A recycled cell drops the poster it showed, and any load still under way for it.
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.poster_default);
        }
        return view;
    }

}
