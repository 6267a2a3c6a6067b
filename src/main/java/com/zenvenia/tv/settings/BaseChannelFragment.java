/*
 * Base for fragments that load a channel list, split it into categories and react to search,
 * favorites and language changes. loadData asks DataLoader for a request type and reports back
 * through onDataLoaded, either at once when ContentRepository has no request data or later through
 * requestSuccess and requestFail, since this class is itself the CallbackRequest. handleMessage
 * runs on the Handler created in onCreateView; it changes the search key, favorites flag or
 * language and then calls onDataLoaded so the subclass can rebuild. refreshCategoryList feeds
 * categoryList, channelList and contentCache into updateCategoryContent, which sets
 * currentContentList and defaultPos.
 */
package com.zenvenia.tv.settings;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.data2.DataLoader;
import com.zenvenia.tv.data2.ObservableValue;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv2.R;

import java.util.HashMap;
import java.util.List;

public abstract class BaseChannelFragment extends ResumeStateFragment implements Handler.Callback,
		View.OnClickListener, CallbackRequest {
	public Handler handler;
	public FragmentActivity activity;
	public ObservableValue dataManager;
	protected IFCallback callback;
	protected String language;
	/**
	 * The four-letter string "null", not a null reference; onResume passes it to loadData as the
	 * id.
	 */
	protected String lastLoadId = "null";
	/**
	 * Compared with the request type in requestFail and requestSuccess, and with Utils.mapCode of
	 * dataManager's value, to decide whether progress is hidden.
	 */
	protected int loadType = -1;
	/**
	 * A non-null key makes updateCategoryContent bypass contentCache and keeps its result out of
	 * the cache.
	 */
	protected String searchKey = null;
	protected boolean isSearching = false;
	protected View leftPanel;
	protected ImageView iconView;
	protected TextView languageText;
	protected View rightPanel;
	protected View bottomPanel;
	protected View addFavoritePanel;
	protected TextView searchText;
	protected TextView favoriteText;
	protected TextView addFavoriteText;
	protected List<MediaItem> channelList;
	protected List<MediaItem> languageChannelList;
	public boolean showFavorites = false;
	protected boolean isResumed = false;
	/**
	 * Read only when loadType is 0, and cleared once the channel lookup has run, so it is applied
	 * a single time.
	 */
	protected String pendingChannelId = null;
	/**
	 * Index of the pending channel within currentContentList, or -1 when that channel is not in
	 * the chosen category.
	 */
	protected int defaultPos = 0;
	protected int playingKey = -1;
	protected int currentCategory = -1;
	protected List<String> categoryList;
	protected List<MediaItem> currentContentList;
	/**
	 * Category name to filtered channel list; handleMessage clears it when search ends or
	 * favorites toggle, so lists built under the old filter are not reused.
	 */
	protected HashMap<String, List<MediaItem>> contentCache;
	protected List<String> filteredCategories;
	private View rootView;

	/**
	 * Recomputes currentContentList for currentCategory. A list cached under the category name is
	 * used unless a search is active. Otherwise channels are filtered by search key, language and
	 * favorites, and the categories are rebuilt from that result. currentCategory must be a valid
	 * index into categories.
	 */
	private void updateCategoryContent(List<String> categories,
			List<MediaItem> channels,
			HashMap<String, List<MediaItem>> cache) {
		List<MediaItem> categoryContent = null;
		// The whole computation holds the fragment's monitor, so the fields it reads and writes
		// change together.
		synchronized (this) {
			if (channels != null) {
				// The cache key comes from the categories argument, so currentCategory must index
				// that list, not only filteredCategories.
				String category = categories.get(currentCategory);
				DebugLog.debug("tvplayer", "structure catogorysize = "
						+ categories.size() + "currentCatogory = "
						+ currentCategory + "lang = " + language
						+ "searchKey = " + searchKey);
				currentContentList = cache.get(category);
				// A cache hit with no search keeps the cached list and skips all filtering below.
				if (currentContentList == null || searchKey != null) {
					languageChannelList = Utils.filterChannels(channels,searchKey, null, language, showFavorites);
					DebugLog.debug("tvplayer", "mContentLangList size = "
							+ languageChannelList.size());
					filteredCategories = Utils.getCategories(languageChannelList,showFavorites);
					DebugLog.debug("tvplayer", "mCurrentCatogory size = "
							+ filteredCategories.size());
					// With no categories left only a toast is shown, and currentCategory is left
					// unchanged.
					if (filteredCategories.size() == 0) {
						DebugLog.debug("tvplayer", "mCurrentCatogory FavSate = "
								+ showFavorites);
						if (showFavorites) {
							ToastHelper.makeToast(activity, "no fav item").show();
						} else {
							ToastHelper.makeToast(activity,"sorry,can not find no item").show();
						}
					} else if (currentCategory > filteredCategories.size() - 1) {
						currentCategory = 0;
						category = categories.get(currentCategory);
					}
					// pendingChannelId has the form "<channel id>.<category>"
					if ((filteredCategories != null) && (pendingChannelId != null)) {
						if (loadType == 0) {
							int size = filteredCategories.size();
							String[] parts = pendingChannelId.split("\\.");
							// Example: "ch.12.News" gives category "News" here and channel id
							// "ch.12" from the text before the last dot.
							String cat = parts[(parts.length - 1)];
							DebugLog.debug("tvplayer", "off info category = "
									+ cat
									+ " channelid = "
									+ pendingChannelId.substring(0,pendingChannelId.lastIndexOf(".")));
							// On a device whose model is X2 the category search is skipped and
							// category 0 is used.
							if (!Build.MODEL.equalsIgnoreCase("X2")) {
								int i = 0;
								while (i < size) {
									if (filteredCategories.get(i).equalsIgnoreCase(cat)) {
										currentCategory = i;
										category = categories.get(currentCategory);
										DebugLog.debug("tvplayer","find off info category currentCatogory = "+ currentCategory);
										break;
									}
									i++;
								}
								// A pending category that is not found also falls back to 0.
								if (i >= size) {
									currentCategory = 0;
								}
							} else {
								currentCategory = 0;
							}
						}
					}
					// Keeps only the channels of the chosen category from the language-filtered
					// list.
					if ((this.languageChannelList != null) && (this.languageChannelList.size() > 0)) {
						DebugLog.debug("tvplayer", "currentCatogory = "
								+ this.filteredCategories.get(this.currentCategory));
						categoryContent = Utils.filterChannels(languageChannelList, null,
								filteredCategories.get(currentCategory), null,
								showFavorites);
					}
					if ((categoryContent != null) && (this.pendingChannelId != null)) {
						if (loadType == 0) {
							int chSize = categoryContent.size();
							String[] parts = pendingChannelId.split("\\.");
							String cat = parts[(parts.length - 1)];
							String cid = pendingChannelId.substring(0,pendingChannelId.lastIndexOf("."));
							DebugLog.debug("tvplayer", "off info category = "	+ cat + " channelid = " + cid);
							int j = 0;
							while (j < chSize) {
								if ((categoryContent.get(j)).getId().equalsIgnoreCase(cid)){
									defaultPos = j;
									DebugLog.debug("tvplayer","find off info id defaultpos = "+ defaultPos);
									break;
								}
								j++;
							}
							// Not found in this category: defaultPos becomes -1.
							if (j >= chSize)
								defaultPos = -1;
							pendingChannelId = null;
						}
					}
					if (categoryContent != null) {
						if (showFavorites) {
							// In favorites mode duplicate entries are removed before the list is
							// stored or cached.
							Utils.removeDuplicates(categoryContent);
						}
						// Empty lists and search results are never cached, so a later call filters
						// again.
						if ((categoryContent.size() > 0) && (searchKey == null)) {
							cache.put(category,categoryContent);
						}
						this.currentContentList = categoryContent;

						DebugLog.debug("tvplayer",
								"mCurrentCatogoryContent size = "
										+ this.currentContentList.size());
					} else {
						// No matching channels leaves currentContentList null, not empty.
						this.currentContentList = null;
						DebugLog.debug("tvplayer",
								"mCurrentCatogoryContent size = 0");
					}
				}

			}

		}
	}

	public abstract int getLayoutResId();

	/**
	 * Without request data, failure is reported at once, and type 1003 is reported negated as
	 * -1003.
	 */
	public void loadData(int type, String id) {
		DebugLog.debug("EPG", " LoadData id = " + id + " ,type="
				+ String.valueOf(type));
		if (!ContentRepository.hasRequestData(type, id)) {
			if (type == 1003) {
				onDataLoaded(false, -type, id);
			} else {
				onDataLoaded(false, type, id);
			}
		} else {
			boolean showProgress;
			// only the known request types are passed to the loader
			boolean knownType = true;
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 1001:
			case 1002:
				showProgress = true;
				break;

			case 9:
			case 10:
			case 1003:
				showProgress = false;
				break;

			default:
				showProgress = true;
				knownType = false;
			}

			// A false return from DataLoader.load is reported as failure right away.
			if (knownType && !DataLoader.load(activity, type, id, this)) {
				onDataLoaded(false, type, id);
			}

			// The (6, 9, true) progress message is later matched by (6, 9, false) in requestFail
			// or requestSuccess, but only when those conditions hold.
			if (showProgress)
				callback.onFragmentMessage(6, 9, true);
		}

	}

	public abstract void initViews(View root);

	public void setDataManager(ObservableValue dataManager) {
		this.dataManager = dataManager;
	}

	public void setCallback(IFCallback callback) {
		this.callback = callback;
	}

	public abstract void onDataLoaded(boolean loaded, int type,String id);

	public abstract void reloadData();

	/**
	 * OK and Cancel get ReloadClickListener and LoadingCancelListener, each given this fragment
	 * and the dialog.
	 */
	protected void showLoadFailDialog() {
		MessageDialog	dialog = MessageDialog.newInstance(activity);
		dialog.withTitle("warning")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("loading failed, click ok to reload")
				.withMessageColor("#FFFFFFFF").withDuration(500).withEffect()
				.withPositiveText("OK")
				.withNegativeText("Cancel")
				.setPositiveClick(new ReloadClickListener(this, dialog))
				.setNegativeClick(new LoadingCancelListener(this, dialog))
				.show();
	}

	/**
	 * categoryList and channelList must be non-null, since their sizes are logged before the
	 * update.
	 */
	protected void refreshCategoryList() {
		DebugLog.debug("tvplayer", "structure ");
		DebugLog.debug("tvplayer", "mCatogoryData size =  "+ this.categoryList.size());
		DebugLog.debug("tvplayer", "mcontentList size =  "+ this.channelList.size());
		DebugLog.debug("tvplayer", "structure ");
		updateCategoryContent(categoryList, channelList, contentCache);
	}

	/**
	 * Each case updates state, then calls onDataLoaded with loaded false and the message code as
	 * type; the message is never marked handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		DebugLog.debug("tvplayer",
				" handleMessage bf msg.what = " + msg.what);
		switch (msg.what) {
		case 32777:
			onDataLoaded(false, 32777, null);
			break;

		case 32771:
			isSearching = false;
			searchKey = null;
			contentCache.clear();
			searchText.setText(activity.getString(R.string.search));
			onDataLoaded(false, 32771, null);
			break;
		case 32772:
			contentCache.clear();
			// Toggling favorites clears the cache, because cached lists were filtered under the
			// other favorites state.
			if (showFavorites)
				showFavorites = false;
			else {
				showFavorites = true;
			}
			if (showFavorites)
				favoriteText.setText(activity.getString(R.string.go_normal_list));
			else {
				favoriteText.setText(activity.getString(R.string.go_fav_list));
			}
			// The favorites toggle reports type 0 instead of its message code.
			onDataLoaded(false, 0, null);
			break;
		case 32770:
			searchKey = ((String) msg.obj);
			isSearching = true;
			searchText.setText(activity.getString(R.string.exit_search));
			onDataLoaded(false, 32770, null);
			break;

		case 32769:
			// The language filter is read again for the current loadType.
			language = ApiConfig.getLanguageFilter(loadType);
			onDataLoaded(false, 32769, null);
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here, so activity is set before onCreateView and the message handlers run.
		activity = getActivity();
		language = ApiConfig.getLanguageFilter(loadType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		int	layoutResId = getLayoutResId();
		// The handler exists only after the view is created, so messages cannot be handled
		// earlier.
		this.handler = new Handler(this);
		rootView = inflater.inflate(layoutResId, container, false);
		initViews(this.rootView);
		return this.rootView;
	}

	@Override
	public void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		isResumed = true;
		// Data is reloaded before the search state is cleared.
		reloadData();
		searchKey = null;
		isSearching = false;
		// dataManager must be set through setDataManager before resume; loading is skipped when
		// its value is 4, 7 or 0.
		if ((dataManager.getValue() != 4) && (dataManager.getValue() != 7)
				&& (dataManager.getValue() != 0)) {
			loadData(loadType, lastLoadId);
		}
		super.onResume();
	}

	@Override
	public String requestFail(int type, String error,
			String param, int extra) {
		// Example: loadType 2, failed type 2 and mapCode 2 hide progress and show the reload
		// dialog; type 11 never does.
		if ((11 != type) && (loadType == type)
				&& (Utils.mapCode(dataManager.getValue()) == loadType)) {
			callback.onFragmentMessage(6, 9, false);
			showLoadFailDialog();
		}
		return null;
	}

	@Override
	public String requestSuccess(int type, String param,
			int extra) {
		// onDataLoaded runs for every successful type, even when the progress condition below
		// fails.
		onDataLoaded(true, type, param);
		if ((11 != type) && (loadType == type)
				&& (Utils.mapCode(dataManager.getValue()) == loadType)) {

			callback.onFragmentMessage(6, 9, false);
		}
		return null;
	}
}
