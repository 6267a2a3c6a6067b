/*
 * Handles clicks on a poster's favourite badge. The constructor maps the adapter mode to a content
 * type, mode 1 to 2 and any other mode to 5, and stores the item id. onClick sends a delete
 * request with code 13 if the item is already a favourite, and otherwise an add request with code
 * 12. It sends the request through ContentRepository with a FavoriteCallback built on this
 * listener.
 */
package com.zenvenia.tv.adapter;

import android.content.Context;
import android.view.View;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.data2.ContentRepository;

class PosterFavListener implements View.OnClickListener {
  private String channelKey = "null";
  Context context;
  private int contentType;
  final PosterAdapter owner;
  MediaItem item;

  public PosterFavListener(PosterAdapter paramTVEventAdapter, Context paramContext, int paramInt, MediaItem paramMovie)
  {
      this.owner=paramTVEventAdapter;
      this.channelKey= "null";
      this.context = paramContext;
      if (paramInt == 1) {
          this.contentType = 2;
      } else {
          this.contentType = 5;
      }
      this.item = paramMovie;
      // Replaces the placeholder key set above. The id is read once, here.
      this.channelKey= paramMovie.getId();
  }

  public void onClick(View paramView)
  {
      int i=0;
      String url="";
      // The flag is only read here, so clicks made before a reply arrives send the same request
      // again.
      if (this.item.isFavorite()) 
      {
      	i = 13;        		
      	url = ApiConfig.buildFavoriteDeleteUrl(this.context, null,
                  this.channelKey,this.contentType);
      } else {
      	i = 12;
      	url = ApiConfig.buildFavoriteAddUrl(this.context, null,
                  this.channelKey,this.contentType);
      }
      ContentRepository.getInstance(this.context).fetchData(url, i, null, new FavoriteCallback(this),-1);
  }
}
