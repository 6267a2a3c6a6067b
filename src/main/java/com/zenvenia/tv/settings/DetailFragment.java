/*
 * Shows the detail page for the movie held in the static selectedMovie: poster, title, genre,
 * language, year, synopsis and favourite marker, plus a grid of subtitle choices. onCreate copies
 * that movie's id into lastLoadId. reloadData and onResume read the detail list and subtitles
 * cached in ContentRepository for that id, and onResume requests whatever is missing through
 * loadData with action 1001 or 9. onDataLoaded then refreshes those references and fills the
 * views. The listener classes in this package read playButton, subtitleGrid, subtitleAdapter and
 * movieList directly, and play hands a VodPlayData with the chosen subtitle to the callback.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv.adapter.SubtitleAdapter;
import com.zenvenia.tv.data.VodPlayData;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.SelectOption;
import com.zenvenia.tv.model.VodItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class DetailFragment extends BaseChannelFragment {
    /**
     * Must be set before onCreate, which reads its id; onDataLoaded also reads its category,
     * language, year and favourite flag.
     */
    public static MediaItem selectedMovie = null;
    /**
     * Null means no detail has been loaded for lastLoadId yet; only element 0 is ever shown or
     * played.
     */
    List<MediaItem> movieList;
    private TextView titleView;
    private Button addFavButton;
    private TextView genreView;
    private ImageView posterView;
    ImageView favIcon;
    private TextView languageLabel;
    private TextView yearLabel;
    private TextView languageView;
    private TextView yearView;
    private TextView synopsisView;
    Button playButton;
    private Button trailerButton;
    GridView subtitleGrid;
    private List<SelectOption> subtitles;
    SubtitleAdapter subtitleAdapter;
    private Map<String, List<SelectOption>> subtitleMap;

    void playMovie(MediaItem item) {
        DebugLog.debug("redline", "vod callbackClick to play id = " + item.getId()
                + " channel name = " + item.getName());
        VodPlayData data = new VodPlayData();
        data.setParentData(selectedMovie);
        data.setSpecificData(item);
        // -1 means no subtitle is chosen, so the play data goes out without subtitle value or
        // language.
        int index = subtitleAdapter.getSelectedPosition();
        if (index != -1) {
            data.setSubtitle(subtitles.get(index).getValue());
            data.setSubtitleLanguage(subtitles.get(index).getName());
        }
        // The message carries both the parent movie and the entry to play.
        callback.onFragmentMessage(3, 1, data);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vod_colonia;
    }

    @Override
    public void initViews(View rootView) {
        subtitleGrid = (GridView) rootView.findViewById(R.id.vod_subtitles_gridview);
        posterView = (ImageView) rootView.findViewById(R.id.iv_tv_img);
        trailerButton = (Button) rootView.findViewById(R.id.btn_trailer);
        addFavButton = (Button) rootView.findViewById(R.id.btn_add_fav);
        playButton = (Button) rootView.findViewById(R.id.btn_play);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        languageLabel = (TextView) rootView.findViewById(R.id.textView3);
        // Both labels stay hidden until onDataLoaded finds a real language or year.
        languageLabel.setVisibility(View.INVISIBLE);
        yearLabel = (TextView) rootView.findViewById(R.id.textView5);
        yearLabel.setVisibility(View.INVISIBLE);
        genreView = (TextView) rootView.findViewById(R.id.tv_genre);
        favIcon = (ImageView) rootView.findViewById(R.id.tv_vod_movie_fav);
        languageView = (TextView) rootView.findViewById(R.id.tv_language);
        yearView = (TextView) rootView.findViewById(R.id.tv_waati);
        synopsisView = (TextView) rootView.findViewById(R.id.tv_synopsis);

        // subtitleAdapter is created in onCreate, so onCreate must run before this for the grid to
        // get an adapter.
        subtitleGrid.setAdapter(subtitleAdapter);

        subtitleGrid.setOnItemSelectedListener(new DetailItemSelectListener(this));
        subtitleGrid.setOnItemClickListener(new DetailItemClickListener(this));

        subtitleGrid.setOnFocusChangeListener(new DetailFocusListener(this));

        playButton.setOnClickListener(new DetailPlayClickListener(this));
        addFavButton.setOnClickListener(new FavoriteClickListener(this));

    }

    @Override
    public void onClick(View paramView) {

    }

    @Override
    public void onDataLoaded(boolean result, int action, String target) {

        DebugLog.debug("redline", "enter refresh sound flag = " + result);

        // While not resumed the whole update is skipped, including the cache refresh, so onResume
        // has to pick the data up again.
        if (!isResumed) {
            return;
        }

        if (result) {
            // 1001 answers the detail request and 9 the subtitle request; a call with result false
            // only redraws from the lists already held.
            if (action == 1001) {
                refreshMovies();
            } else if (action == 9) {
                refreshSubtitles();
            }
        }

        if (movieList != null && movieList.size() > 0) {
            // Elements of the detail list are expected to be VodItem instances; the cast fails
            // otherwise.
            final VodItem vod = (VodItem) movieList.get(0);
            if (!TextUtils.isEmpty(vod.getLogoUrl())) {
                Picasso.with(activity).load(vod.getLogoUrl())
                        .placeholder(R.drawable.poster_default).into(posterView);
            }
            titleView.setText(vod.getName());
            // The text "null" in any case counts as missing, the same as a real null.
            if (selectedMovie.getCategory() != null
                    && !selectedMovie.getCategory().equalsIgnoreCase("null")) {
                genreView.setText(selectedMovie.getCategory());
            }
            if (selectedMovie.getLanguage() != null
                    && !selectedMovie.getLanguage().equalsIgnoreCase("null")) {
                languageLabel.setVisibility(View.VISIBLE);
                languageView.setText(selectedMovie.getLanguage());
            } else {
                languageLabel.setVisibility(View.INVISIBLE);
            }
            if (selectedMovie.getYear() != null
                    && !selectedMovie.getYear().equalsIgnoreCase("null")) {
                yearView.setText(selectedMovie.getYear());
                yearLabel.setVisibility(View.VISIBLE);
            } else {
                yearLabel.setVisibility(View.INVISIBLE);
            }
            synopsisView.setText(vod.getDescription());

            if (selectedMovie.isFavorite()) {
                favIcon.setVisibility(View.VISIBLE);
            } else {
                favIcon.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void reloadData() {
        movieList = ContentRepository.vodDetailList;
        // A cached list whose first entry has a different id, compared without case, belongs to
        // another movie and is dropped so it gets loaded again.
        if (movieList.size() < 1 || !movieList.get(0).getId().equalsIgnoreCase(lastLoadId)) {
            movieList = null;
        }

        if (ContentRepository.vodSubtitles.get(lastLoadId) != null) {
            subtitles = ContentRepository.vodSubtitles.get(lastLoadId);
            refreshSubtitles();
        } else {
            subtitles = null;
            // Clearing stops the previous movie's subtitles from showing when none are cached for
            // this one.
            subtitleAdapter.clear();
        }

    }

    public List<SelectOption> getSubtitles() {
        return subtitles;
    }

    public void refreshMovies() {
        movieList = ContentRepository.vodDetailList;
    }

    public void refreshSubtitles() {
        subtitleMap = ContentRepository.vodSubtitles;
        subtitles = subtitleMap.get(lastLoadId);
        // A null lookup leaves the adapter's current items in place.
        if (subtitles != null) {
            subtitleAdapter.setItems(subtitles);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadType is set before super.onCreate runs and is then given to the subtitle adapter.
        loadType = 1001;
        super.onCreate(savedInstanceState);
        // On a first creation subtitles is still null here; refreshSubtitles fills the adapter
        // later.
        subtitleAdapter = new SubtitleAdapter(activity, subtitles, loadType);
        lastLoadId = selectedMovie.getId();
    }

    @Override
    public void onResume() {
        // Pending repository requests are cancelled before this screen starts its own loads.
        ContentRepository.getInstance(this.getActivity()).cancelRequests();

        dataManager.setValue(4);
        super.onResume();
        // Example: with a cached detail list but no subtitles, only loadData(9, lastLoadId) is
        // issued, and the views are filled when that load reports back.
        if (movieList == null || subtitles == null) {
            if (movieList == null) {
                loadData(1001, lastLoadId);
            }

            if (subtitles == null) {
                loadData(9, lastLoadId);
            }
        } else {
            refreshMovies();
            refreshSubtitles();
            // With result false and action 0, neither refresh branch runs, so this call only fills
            // the views.
            onDataLoaded(false, 0, null);
        }

    }
}
