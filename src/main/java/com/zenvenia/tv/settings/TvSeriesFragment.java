/*
 * Shows one TV series taken from the static currentSeries: its detail text and poster, a season
 * list, the episodes of the chosen season and that episode's subtitle options, and it hands play
 * data for an episode to the host through callback. Data is requested with loadData, and the
 * results come back through onDataLoaded with type 1002 for detail, 8 for seasons and 10 for
 * subtitles, each read from static ContentRepository collections. The listener classes in this
 * package hold the fragment and change its package-private fields directly, so selectedSeason,
 * selectedEpisode, curEpisodes and the adapters are shared state. The firstLoad flag keeps the
 * first subtitle load after a season change or a resume from moving focus; later loads move focus
 * to the subtitle grid or to the play button.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvenia.tv.adapter.EpisodeAdapter;
import com.zenvenia.tv.adapter.SeasonAdapter;
import com.zenvenia.tv.adapter.SubtitleAdapter;
import com.zenvenia.tv.data.TvSeriesPlayData;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.Episode;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MovieItem;
import com.zenvenia.tv.model.SelectOption;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class TvSeriesFragment extends BaseChannelFragment implements View.OnKeyListener {
    /**
     * The series whose page is shown; onCreate reads its id, and FavClickListener and FavCallback
     * read and flip its favorite flag, so it must be set before the fragment is created.
     */
    public static MediaItem currentSeries = null;
    /**
     * The repository's detail list for the series; only element 0 is used, and null means onResume
     * fetches detail again.
     */
    List<MediaItem> detailList;
    /**
     * The episodes of the season at selectedSeason, looked up in seasonEpisodeMap; null until
     * showSeason or getAdjacentPlayData fills it.
     */
    List<Episode> curEpisodes;
    /**
     * A zero-based season index; its map key is one higher, so season 0 is read under "1".
     */
    int selectedSeason = 0;
    /**
     * The index into curEpisodes of the episode that PlayClickListener plays and that
     * getAdjacentPlayData steps from.
     */
    int selectedEpisode = 0;
    /**
     * The number of entries in seasonEpisodeMap; getAdjacentPlayData treats index seasonCount - 1
     * as the last season.
     */
    private int seasonCount = 0;

    SeasonAdapter seasonAdapter;

    EpisodeAdapter episodeAdapter;

    GridView subtitleGrid;

    ListView episodeList;

    private ListView seasonList;

    SubtitleAdapter subtitleAdapter;

    Button playButton;

    ImageView favIcon;

    private ImageView posterView;

    private Button trailerButton;

    private Button favButton;

    private TextView titleView;

    private TextView genreView;

    private TextView languageLabel;

    private TextView yearLabel;

    private TextView languageView;

    private TextView yearView;

    private TextView synopsisView;

    private ProgressBar loadingBar;

    /**
     * The subtitle options of the episode last loaded; buildPlayData indexes this list with the
     * subtitle adapter's selected position.
     */
    private List<SelectOption> curSubtitles;

    /**
     * Subtitle options cached by episode id, read from the repository.
     */
    private Map<String, List<SelectOption>> subtitleMap;

    /**
     * Episode lists cached by season number as a string, counting from "1".
     */
    private Map<String, List<Episode>> seasonEpisodeMap;
    /**
     * True while the next subtitle load should not move focus; showSeason and onResume set it, and
     * the first completed load clears it.
     */
    private boolean firstLoad = true;

    /**
     * Bundles the series and the episode, plus the subtitle value and language name when a
     * subtitle is chosen and cached; a null episode gives null.
     */
    private TvSeriesPlayData buildPlayData(Episode episode) {
        TvSeriesPlayData data;
        if (episode == null) {
            data = null;
        } else {
            data = new TvSeriesPlayData();
            data.setParentData(currentSeries);
            data.setSpecificData(episode);
            int focus = subtitleAdapter.getSelectedPosition();
            String episodeId = episode.getId();
            // With no subtitle chosen, or none cached for this episode, the data goes out without
            // a subtitle; a chosen but uncached subtitle only starts a fetch, so this play still
            // has none.
            if (focus == -1 || subtitleMap.get(episodeId) == null) {
                if (focus != -1) {
                    loadSubtitles(episodeId);
                }
            } else {
                data.setSubtitle(curSubtitles.get(focus).getValue());
                data.setSubtitleLanguage(curSubtitles.get(focus).getName());
            }
        }
        return data;
    }

    /**
     * Shows the cached subtitles for an episode; when none are cached it shows the spinner and
     * requests them with type 10, and onDataLoaded passes that result to updateSubtitles.
     */
    void loadSubtitles(String episodeId) {
        if (subtitleMap == null || subtitleMap.get(episodeId) == null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadData(10, episodeId);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
            curSubtitles = subtitleMap.get(episodeId);
            subtitleAdapter.setItems(curSubtitles);
            // The first load after showSeason or onResume leaves focus alone; later loads send
            // focus to the grid when no subtitle is chosen, and otherwise to the play button.
            if (firstLoad) {
                firstLoad = false;
            } else {
                if (subtitleAdapter.getSelectedPosition() == -1) {
                    subtitleGrid.requestFocusFromTouch();
                } else {
                    playButton.requestFocusFromTouch();
                }
            }
        }
    }

    /**
     * Sends the episode's play data to the host through callback.onFragmentMessage with codes 3
     * and 2.
     */
    final void playEpisode(Episode e) {
        DebugLog.debug("tvplayer", "vod callbackClick to play id = " + e.getId() + " channel name = " + e.getName());
        TvSeriesPlayData data = buildPlayData(e);
        callback.onFragmentMessage(3, 2, data);
        DebugLog.debug("tvplayer", "vod callbackClick to play url = " + data.getLink() + "subtilte = "
                + data.getSubtitle());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tv_series;
    }

    // direction 0 moves to the next episode, 1 to the previous one, crossing season boundaries
    public TvSeriesPlayData getAdjacentPlayData(int direction) {
        // Moves selectedEpisode and selectedSeason as it steps, so repeated calls walk through the
        // series and a later press on play starts from the new episode.
        TvSeriesPlayData data;
        Episode episode = null;
        // With no episodes loaded, nothing moves and null is returned.
        if (curEpisodes == null || curEpisodes.size() <= 0) {
            data = null;
        } else {
            // A direction other than 0 or 1 matches no case and leaves episode null, so
            // buildPlayData returns null.
            switch (direction) {
                case 0:
                case 1:
                    if (direction == 0) {
                        if (selectedEpisode < curEpisodes.size() - 1) {
                            selectedEpisode++;
                            episode = curEpisodes.get(selectedEpisode);
                        } else if (selectedSeason != seasonCount - 1) {
                            // Example: season index 0 holds three episodes and selectedEpisode is
                            // 2; direction 0 moves to season index 1, reads key "2" and starts at
                            // episode 0.
                            selectedSeason++;
                            curEpisodes = seasonEpisodeMap.get(String.valueOf(selectedSeason + 1));
                            // If the next season has no episodes, episode stays null and
                            // buildPlayData returns null.
                            if (curEpisodes != null && curEpisodes.size() > 0) {
                                selectedEpisode = 0;
                                episode = curEpisodes.get(selectedEpisode);
                            }
                        } else {
                            // At the last episode of the last season there is nothing further, so
                            // null is returned with no state changed.
                            return null;
                        }
                    } else {
                        if (selectedEpisode > 0) {
                            selectedEpisode--;
                            episode = curEpisodes.get(selectedEpisode);
                        } else if (selectedSeason != 0) {
                            selectedSeason--;
                            curEpisodes = seasonEpisodeMap.get(String.valueOf(selectedSeason + 1));
                            if (curEpisodes != null && curEpisodes.size() > 0) {
                                // Stepping back into the previous season lands on its last
                                // episode.
                                selectedEpisode = curEpisodes.size() - 1;
                                episode = curEpisodes.get(selectedEpisode);
                            }
                        } else {
                            return null;
                        }
                    }
                    break;
            }
            data = buildPlayData(episode);
        }
        return data;
    }

    @Override
    public void initViews(View root) {
        // Binds the views, builds the play label and wires every listener; the adapters attached
        // here are the ones created in onCreate.
        seasonList = (ListView) root.findViewById(R.id.lv_season);
        episodeList = (ListView) root.findViewById(R.id.lv_episode);
        posterView = (ImageView) root.findViewById(R.id.iv_tv_img);
        trailerButton = (Button) root.findViewById(R.id.btn_trailer);
        favButton = (Button) root.findViewById(R.id.btn_add_fav);
        favIcon = (ImageView) root.findViewById(R.id.tv_vod_movie_fav);
        playButton = (Button) root.findViewById(R.id.btn_play);
        loadingBar = (ProgressBar) root.findViewById(R.id.sub_loading);

        HtmlImageGetter imageGetter = new HtmlImageGetter(this);
        String playText = getActivity().getString(R.string.play);
        StringBuffer sb = new StringBuffer();
        // The img source is the drawable's numeric resource id, which HtmlImageGetter parses back
        // with Integer.parseInt, so the label shows the play icon before the text.
        sb.append("<img src=\"" + R.drawable.black_play + "\"/>").append(
                "<font color=\"ffffff\">" + playText + "</font>");
        playButton.setText(Html.fromHtml(sb.toString(), imageGetter, null));
        titleView = (TextView) root.findViewById(R.id.tv_title);
        languageLabel = (TextView) root.findViewById(R.id.textView3);
        // The language and year labels start hidden; onDataLoaded shows each one only when the
        // series has a value for it.
        languageLabel.setVisibility(View.INVISIBLE);
        yearLabel = (TextView) root.findViewById(R.id.textView5);
        yearLabel.setVisibility(View.INVISIBLE);
        genreView = (TextView) root.findViewById(R.id.tv_genre);
        languageView = (TextView) root.findViewById(R.id.tv_language);
        yearView = (TextView) root.findViewById(R.id.tv_waati);
        synopsisView = (TextView) root.findViewById(R.id.tv_synopsis);
        subtitleGrid = (GridView) root.findViewById(R.id.tv_subtitles_gridview);

        subtitleGrid.setAdapter(subtitleAdapter);
        seasonList.setAdapter(seasonAdapter);
        episodeList.setAdapter(episodeAdapter);
        subtitleGrid.setOnItemSelectedListener(new SubtitleSelectListener(this));
        subtitleGrid.setOnItemClickListener(new SubtitleClickListener(this));
        subtitleGrid.setOnFocusChangeListener(new SubtitleFocusListener(this));
        seasonList.setOnItemSelectedListener(new SeasonSelectListener(this));
        seasonList.setOnItemClickListener(new SeasonClickListener(this));
        seasonList.setOnFocusChangeListener(new SeasonFocusListener(this));
        episodeList.setOnItemSelectedListener(new EpisodeSelectListener(this));
        episodeList.setOnItemClickListener(new EpisodeClickListener(this));
        episodeList.setOnFocusChangeListener(new EpisodeFocusListener(this));
        // Only the season and episode lists get the key listener, which moves focus left and right
        // between them.
        seasonList.setOnKeyListener(this);
        episodeList.setOnKeyListener(this);

        playButton.setOnClickListener(new PlayClickListener(this));
        trailerButton.setOnClickListener(new TrailerClickListener(this));
        favButton.setOnClickListener(new FavClickListener(this));
    }

    @Override
    public void onDataLoaded(boolean hasNew, int type, String id) {
        DebugLog.debug("tvplayer", "enter refresh tv detail flag = " + hasNew + " type = " + type);
        // Results that arrive while the fragment is not resumed are dropped; onResume reads the
        // caches again instead.
        if (isResumed) {
            // hasNew picks which cache to reread by type: 1002 detail, 8 seasons, 10 subtitles;
            // the view fill below runs even when hasNew is false, which onResume relies on.
            if (hasNew) {
                if (type == 1002) {
                    refreshDetailCache();
                } else if (type == 8) {
                    loadSeasons();
                } else if (type == 10) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    updateSubtitles();
                }
            }
            if (detailList != null && detailList.size() > 0) {
                // Only the first detail entry is shown, and it is cast to MovieItem for its logo
                // URL.
                MovieItem detail = (MovieItem) detailList.get(0);
                // An empty logo URL leaves the poster view as it was; otherwise Picasso shows the
                // default poster until the image loads.
                if (!(TextUtils.isEmpty(detail.getLogoUrl()))) {
                    Picasso.with(activity)
                            .load(detail.getLogoUrl())
                            .placeholder(R.drawable.poster_default)
                            .into(posterView);
                }
                titleView.setText(detail.getName());
                synopsisView.setText(detail.getDescription());
                // A field holding the text "null" counts as missing; a missing genre keeps the old
                // text, while a missing language or year hides its label.
                if (currentSeries.getCategory() != null &&
                        !(currentSeries.getCategory().equalsIgnoreCase("null"))) {
                    genreView.setText(currentSeries.getCategory());
                }
                if (currentSeries.getLanguage() != null &&
                        !(currentSeries.getLanguage().equalsIgnoreCase("null"))) {
                    languageLabel.setVisibility(View.VISIBLE);
                    languageView.setText(currentSeries.getLanguage());
                } else {
                    languageLabel.setVisibility(View.INVISIBLE);
                }
                if (currentSeries.getYear() != null &&
                        !(currentSeries.getYear().equalsIgnoreCase("null"))) {
                    yearView.setText(currentSeries.getYear());
                    yearLabel.setVisibility(View.VISIBLE);
                } else {
                    yearLabel.setVisibility(View.INVISIBLE);
                }
                if (currentSeries.isFavorite()) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void reloadData() {
        // Takes the repository's cached detail, season and subtitle collections, and keeps them
        // only if the detail belongs to lastLoadId.
        detailList = ContentRepository.tvServiceDetailList;
        seasonEpisodeMap = ContentRepository.episodesBySeason;
        subtitleMap = ContentRepository.seriesSubtitles;
        // Example: with cached detail for id "a" and lastLoadId "b", detail, seasons and
        // curSubtitles are dropped, and the null detailList makes onResume fetch types 1002 and 8
        // again; ids match ignoring case, and subtitleMap is kept because it is keyed by episode.
        if (detailList.size() < 1 || (!detailList.get(0).getId()
                .equalsIgnoreCase(lastLoadId))) {
            DebugLog.debug("tvplayer", " getData loaddata");
            detailList = null;
            seasonEpisodeMap = null;
            curSubtitles = null;
        }
    }

    /**
     * Returns the subtitle options of the current episode; null before any load or after
     * reloadData drops them.
     */
    public List<SelectOption> getSubtitles() {
        return curSubtitles;
    }

    public void refreshDetailCache() {
        // Rereads the repository's detail list after a type 1002 load or on resume.
        detailList = ContentRepository.tvServiceDetailList;
    }

    public void showSeason() {
        // Looks up the season under key selectedSeason + 1 and needs a non-empty list there,
        // because the episode at the adapter's selected index is read straight away.
        curEpisodes = seasonEpisodeMap.get(String.valueOf(selectedSeason + 1));
        DebugLog.debug("tvplayer", " curEpisodeList.size = "
                + curEpisodes.size() + "curSeason = " + selectedSeason);
        episodeAdapter.setItems(curEpisodes);
        subtitleAdapter.clear();
        // The episode comes from the adapter's selected index, which SeasonClickListener resets to
        // 0 when the season changes.
        int selectedEpisodePos = episodeAdapter.getSelectedIndex();
        // The season's first subtitle load should not pull focus, so firstLoad is reset before it.
        firstLoad = true;
        loadSubtitles(curEpisodes.get(selectedEpisodePos).getId());
    }

    public void loadSeasons() {
        seasonEpisodeMap = ContentRepository.episodesBySeason;
        // A null or empty map leaves seasons and episodes as they were; otherwise the count
        // assumes keys "1" to seasonCount, the range that showSeason and getAdjacentPlayData read.
        if (seasonEpisodeMap != null && seasonEpisodeMap.size() > 0) {
            seasonCount = seasonEpisodeMap.size();
            seasonAdapter.setCount(seasonCount);
            showSeason();
        }
    }

    public void updateSubtitles() {
        // Refreshes the subtitle cache and shows the options for the episode the list has
        // selected, which may differ from selectedEpisode.
        subtitleMap = ContentRepository.seriesSubtitles;
        if (curEpisodes != null) {
            int size = curEpisodes.size();
            int episodePos = episodeList.getSelectedItemPosition();
            // A list position outside curEpisodes, such as -1 when the list has no selection,
            // skips everything and leaves firstLoad set.
            if (size > 0 && episodePos < size && episodePos >= 0) {
                String episodeId = curEpisodes.get(episodePos).getId();
                curSubtitles = subtitleMap.get(episodeId);
                if (curSubtitles != null && curSubtitles.size() > 0) {
                    subtitleAdapter.setItems(curSubtitles);
                    if (!firstLoad) {
                        if (subtitleAdapter.getSelectedPosition() == -1) {
                            subtitleGrid.requestFocusFromTouch();
                        } else {
                            playButton.requestFocusFromTouch();
                        }
                    }
                } else if (!firstLoad) {
                    // With no options for the episode, focus still moves on to the play button
                    // once the first load is past.
                    playButton.requestFocusFromTouch();
                }
                // firstLoad is cleared after the first in-range pass, whether or not subtitles
                // were found.
                if (firstLoad) {
                    firstLoad = false;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // curEpisodes is null here, so the episode adapter is given a null list, as the subtitle
        // adapter is with curSubtitles still unset.
        curEpisodes = null;
        // loadType 8 is the season load, the type that ReloadClickListener repeats with lastLoadId
        // on a retry.
        loadType = 8;
        super.onCreate(bundle);

        seasonAdapter = new SeasonAdapter(activity, 0);
        episodeAdapter = new EpisodeAdapter(activity, curEpisodes);
        subtitleAdapter = new SubtitleAdapter(activity, curSubtitles, loadType);

        selectedSeason = 0;
        selectedEpisode = 0;

        seasonCount = 0;
        // currentSeries must be set before the fragment is created, because its id becomes the id
        // for the detail and season loads.
        lastLoadId = currentSeries.getId();
    }

    /**
     * D-pad right moves from seasons to episodes, and left moves back. A move it makes takes the
     * key, so focus does not travel on past the other list; other keys go on as usual.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events always return false here, so only the key press moves focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.debug("tvplayer", "onKey v = " + v);
            if (v == seasonList) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return episodeList.requestFocusFromTouch();
                }
            } else if (v == episodeList) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return seasonList.requestFocusFromTouch();
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // firstLoad is set so the first subtitle result after returning does not move focus.
        firstLoad = true;
        // Pending repository requests are cancelled before any new loads are sent.
        ContentRepository.getInstance(getActivity()).cancelRequests();
        dataManager.setValue(7);
        subtitleAdapter.notifyDataSetChanged();
        super.onResume();
        // Three paths: with no detail it fetches detail and seasons; with detail but no seasons it
        // fetches seasons; with both cached it rebuilds the page from cache, and onDataLoaded with
        // hasNew false only refills the detail views.
        if (detailList == null) {
            loadData(1002, lastLoadId);
            loadData(8, lastLoadId);
        } else {
            if (seasonEpisodeMap == null || seasonEpisodeMap.size() <= 0) {
                loadData(8, lastLoadId);
            } else {
                refreshDetailCache();
                loadSeasons();
                updateSubtitles();
                onDataLoaded(false, 0, null);
            }
        }
    }
}
