/*
 * Handles clicks that toggle an item's favourite state for rows of a MusicCenterAdapter. onClick
 * picks the delete URL with code 13 when the item is already a favourite, and otherwise the add
 * URL with code 12. It sends the request through ContentRepository, and FavToggleCallback applies
 * the new flag only after the request succeeds.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.View;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.data2.ContentRepository;

class FavToggleListener implements View.OnClickListener {
    private String channelKey = "null";
    Context context;
    private int contentType;
    final MusicCenterAdapter owner;
    MediaItem channel;

    public FavToggleListener(MusicCenterAdapter paramTVEventAdapter, Context paramContext, int paramInt, MediaItem paramMovie)
    {
        this.owner=paramTVEventAdapter;
        this.context = paramContext;
        // The content type comes from the caller and is passed unchanged into both URLs.
        this.contentType = paramInt;
        this.channel = paramMovie;
        // The key is read once, here, and onClick sends this stored value.
        this.channelKey= paramMovie.getId();
    }

    public void onClick(View paramView)
    {
        int i=0;
        String url="";
        // The flag is read but not changed here, so clicks made before a reply arrives repeat the
        // same request.
        if (this.channel.isFavorite()) 
        {
        	i = 13;        		
        	url = ApiConfig.buildFavoriteDeleteUrl(this.context, null,
                    this.channelKey,this.contentType);
        } else {
        	i = 12;
        	url = ApiConfig.buildFavoriteAddUrl(this.context, null,
                    this.channelKey,this.contentType);
        }
        ContentRepository.getInstance(this.context).fetchData(url, i, null, new FavToggleCallback(this),-1);
    }
}
