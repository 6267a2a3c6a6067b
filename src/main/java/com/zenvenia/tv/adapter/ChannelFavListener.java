/*
 * Handles clicks on a channel row's favourite icon. It reads the channel's current flag, builds a
 * delete or add URL for the channel's id with content type 1, and sends it through
 * ContentRepository. A ChannelFavCallback attached to the request flips the flag once the server
 * answers. onClick itself does not change the flag, so clicks made before a reply arrives all send
 * the same request.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.View;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.data2.ContentRepository;

class ChannelFavListener implements View.OnClickListener {
    private String channelKey = "null";
    /**
     * The context, owner and channel fields are package-visible so that ChannelFavCallback can
     * show toasts, redraw the list and update the flag.
     */
    Context context;
    private int contentType;
    final ChannelListAdapter owner;
    MediaItem channel;

    public ChannelFavListener(ChannelListAdapter paramTVEventAdapter, Context paramContext,MediaItem paramMovie)
    {
        this.owner=paramTVEventAdapter;
        this.context = paramContext;
        this.contentType = 1; //live content
        this.channel = paramMovie;
        // The key is read once, here, and onClick uses this stored value.
        this.channelKey= paramMovie.getId();
    }

    public void onClick(View paramView)
    {
        int i=0;
        String url="";
        // Code 13 goes with the delete URL and 12 with the add URL. ChannelFavCallback switches on
        // the same two codes to set the flag.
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
        ContentRepository.getInstance(this.context).fetchData(url, i, null, new ChannelFavCallback(this),-1);
    }
}
