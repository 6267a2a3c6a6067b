package com.zenvenia.tv.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvenia.tv.adapter.MusicCenterAdapter;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

/**
 * Keeps iconView and the poster in step with the highlighted song.
 */
class MusicItemSelectListener implements AdapterView.OnItemSelectedListener {
    final MusicFragment owner;

    MusicItemSelectListener(MusicFragment musicFragment) {
        this.owner = musicFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String logoUrl;
        // The fragment's favourite button and key 183 click this icon.
        this.owner.iconView = (ImageView) view.findViewById(R.id.tv_music_fav);
        logoUrl = ((MediaItem) parent.getItemAtPosition(position)).getLogoUrl();
        ((MusicCenterAdapter) parent.getAdapter()).setSelectedIndex(position);
        // A null or empty logo URL falls back to the default poster as a background, in place of
        // the last song's poster and any load under way for it.
        if (!TextUtils.isEmpty(logoUrl)) {
            Picasso.with(this.owner.activity).load(logoUrl).placeholder(R.drawable.poster_default).into(this.owner.posterView);
        } else {
            Picasso.with(this.owner.activity).cancelRequest(this.owner.posterView);
            this.owner.posterView.setImageDrawable(null);
            this.owner.posterView.setBackgroundResource(R.drawable.poster_default);
        }
        // The first selection after onResume starts that song, keyed as a click keys it: the
        // category in the high 16 bits and the position in the low ones.
        if (this.owner.playingKey == -1) {
            this.owner.playingKey = (this.owner.currentCategory << 16) + position;
            this.owner.playing = true;
            ((MusicCenterAdapter) parent.getAdapter()).setPlaying(this.owner.playingKey, this.owner.playing);
            this.owner.playSong((MediaItem) parent.getAdapter().getItem(position), true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
