package com.zenvenia.tv.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.MusicCenterAdapter;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

class ItemSelectImageListener implements AdapterView.OnItemSelectedListener {

    final RadioFragment channelFragment;

    ItemSelectImageListener(final RadioFragment radioFragment) {
        channelFragment = radioFragment;
    }

    @Override()
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // iconView is re-read from each newly selected row, so it always refers to the row that is
        // currently selected.
        channelFragment.iconView = view.findViewById(R.id.tv_music_fav);
        final MediaItem mediaItem = ((MediaItem) adapterView.getItemAtPosition(i));
        final String logoUrl = mediaItem.getLogoUrl();
        ((MusicCenterAdapter) adapterView.getAdapter()).setSelectedIndex(i);
        // A null or empty logo URL skips Picasso and shows the default poster as a background
        // instead, in place of the last station's poster and any load under way for it.
        if (!TextUtils.isEmpty(logoUrl)) {
            Picasso.with(channelFragment.activity).load(logoUrl).placeholder(R.drawable.poster_default).into(channelFragment.posterView);
        } else {
            Picasso.with(channelFragment.activity).cancelRequest(channelFragment.posterView);
            channelFragment.posterView.setImageDrawable(null);
            channelFragment.posterView.setBackgroundResource(R.drawable.poster_default);
        }
        // A playingKey of -1 means nothing has played yet. The first selection therefore starts
        // playback by itself, without a click, keyed as a click keys it.
        if (channelFragment.playingKey == -1) {
            channelFragment.playingKey = (channelFragment.currentCategory << 16) + i;
            channelFragment.playing = true;
            ((MusicCenterAdapter) adapterView.getAdapter()).setPlaying(channelFragment.playingKey, channelFragment.playing);
            channelFragment.playItem((MediaItem) adapterView.getAdapter().getItem(i), true);
        }
    }

    @Override()
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
