/*
 * Runs the TV home screen: fragments, player callbacks, network replies and remote-control keys
 * all become Messages that handleMessage switches on, turning them into fragment swaps, playback
 * starts and overlay changes. The integer in playerState is the shared screen and playback state;
 * it is passed to every fragment, applyState lays out the views for a given value, and getPlayUrl,
 * the key handlers and the menus branch on it. Startup runs onCreate (state holder and player
 * first), then initData binds views and posts 4099 to show the home fragment. Login goes 4096 to
 * checkServer, to a type 6 reply, to a type 7 login request, and on success to 4097, which sets
 * loggedIn.
 */
package com.zenvenia.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenia.tv.data.CombinedPlayData;
import com.zenvenia.tv.data.EventPlayData;
import com.zenvenia.tv.data.Hosts;
import com.zenvenia.tv.data.TvSeriesPlayData;
import com.zenvenia.tv.data.VodPlayData;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.data2.ObservableValue;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.imple.CsvcInterface;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MenuItem;
import com.zenvenia.tv.model.SelectOption;
import com.zenvenia.tv.player.BaiduPlayer;
import com.zenvenia.tv.player.BasePlayer;
import com.zenvenia.tv.player.PlayerEventListener;
import com.zenvenia.tv.player.SystemPlayer;
import com.zenvenia.tv.settings.DetailFragment;
import com.zenvenia.tv.settings.HomeFragment;
import com.zenvenia.tv.settings.LiveTvFragment;
import com.zenvenia.tv.settings.MusicFragment;
import com.zenvenia.tv.settings.RadioFragment;
import com.zenvenia.tv.settings.SettingsFragment;
import com.zenvenia.tv.settings.TvSeriesFragment;
import com.zenvenia.tv.settings.VodFragment;
import com.zenvenia.tv.settings.VodFragment2;
import com.zenvenia.tv.statusbar.StatusbarParentView;
import com.zenvenia.tv.update.UpdateManager;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.MacAddress;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv.widget.BackKeyListener;
import com.zenvenia.tv.widget.IndicatorProgressBar;
import com.zenvenia.tv.widget.MKeyEditText;
import com.zenvenia.tv.widget.MenuListener;
import com.zenvenia.tv.widget.OptionsMenu;
import com.zenvenia.tv2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class HomeActivity extends BaseActivity implements PlayerEventListener,
		CallbackRequest, IFCallback, BackKeyListener {

	/**
	 * Static, so it is shared by every instance; requestFail lowers it on each backup-URL retry,
	 * and onCreate copies it into loginAttempts.
	 */
	private static int loginRetries = 3;

	/**
	 * Static countdown that message 4112 lowers on each 3-second poll made while the network is
	 * down.
	 */
	private static int networkRetries = 3;

	private TextView tvInfoTime;

	private TextView tvInfoDate;

	private TextView eventTitle;

	private TextView eventDesc;

	private TextView eventTime;

	private ImageView channelLogo = null;

	private LinearLayout tvInfoTitle = null;

	private LinearLayout tvNameLayout = null;

	private LinearLayout timeHandle = null;

	private ImageView timeShiftIcon;

	private ImageView pauseView;

	private View infoDivider;
	private View infoDividerOne;
	private View infoDividerTwo;

	ImageView bootImage;

	private TextView mainTitle;
	TextView subTitle;

	private TextView programTitle;
	private TextView subtitleView;
	private TextView yearText;
	private TextView episodeText;
	private TextView languageText;
	private TextView categoryText;
	TextView subtitleText;

	private TextView homeDivider;

	private TextView timeCur;

	private TextView timeTot;

	private TextView channelNo;

	private TextView channelNoInbar;

	private TextView channelName;

	private TextView infoLang;

	private TextView infoCategory;

	/**
	 * Server address from ApiConfig.getCheckServerIp, read again on each type 6 reply and compared
	 * with the first server group's URLs.
	 */
	private String defaultHost = null;

	/**
	 * Host the last login request was sent to; used as the saved server URL when the reply had no
	 * server groups.
	 */
	private String loginHost = null;

	private String userCode = null;

	/**
	 * Digits typed in state 2; 4108 appends to it and 4109 turns it into a channel number and
	 * empties it.
	 */
	private String digitBuffer = "";

	/**
	 * Section index taken from the launching intent's "extra"; -1 means none. After login, 4097
	 * opens that section if the home state is still 0, then resets it to -1.
	 */
	private int startMode = -1;

	/**
	 * Target position for a seek being built up by key presses. It uses the same units as
	 * player.getCurrentPosition, which formatTime shows as seconds.
	 */
	private int seekOffset = 0;
	/**
	 * Last position shown on a progress bar, either from a player tick or from a seek preview.
	 */
	private int progressPos = 0;
	/**
	 * Last maximum given to a progress bar, so onPlayerEvent only calls setMax when the duration
	 * changes.
	 */
	private int progressMax = 0;

	/**
	 * Set once the boot screen is gone (4099); until then dispatchKeyEvent swallows every key.
	 */
	private boolean uiReady = false;

	/**
	 * Gates sections 0, 1, 2, 4 and 5 through canOpenSection; set on login success (4097).
	 */
	private boolean loggedIn = false;

	/**
	 * While true, dispatchKeyEvent returns true for every key without passing it on.
	 */
	boolean keyLocked = false;

	/**
	 * Mirrors the loading flag sent in message 6. While true, only BACK gets through
	 * dispatchKeyEvent, and the search bar and menus refuse to open.
	 */
	private boolean loading = false;

	/**
	 * True between showSearchBar and hideSearchBar; sendToFragment uses it to choose between
	 * sending search text and sending the plain code.
	 */
	private boolean searchMode = false;

	/**
	 * True from the first progress update until completion or error; the seek keys in onKeyDown
	 * and onKeyUp act only while it is set.
	 */
	private boolean progressEnabled = false;

	/**
	 * Direction of the current seek; set by the key-down and long-press handlers.
	 */
	boolean seekForward = false;

	/**
	 * True while a seek or channel key is held. It stops 4106 from overwriting the seek preview,
	 * and in state 2 it holds playback back until the key is released.
	 */
	private boolean seekHeld = false;

	private boolean paused = false;

	/**
	 * True while the player reports buffering below 100; 4106 skips position updates during that
	 * time.
	 */
	private boolean buffering = false;

	/**
	 * Server list walked by checkServer; when it is null or empty, checkServer reports 4197 to
	 * csvcHandler instead.
	 */
	Hosts[] hosts = null;

	private RelativeLayout homeHandle;

	private RelativeLayout infobarLayout;

	private RelativeLayout infobarHandle;

	private LinearLayout secondHandle;

	private RelativeLayout bootHandle;

	private RelativeLayout playHandle;

	private RelativeLayout playHolder;

	private ProgressBar playProgressBar;

	private IndicatorProgressBar eventProgressBar;

	private ProgressBar loadingBar;

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	CsvcInterface csvcInterface;

	private StatusbarParentView statusBar;

	LiveTvFragment tvFragment;

	VodFragment2 vodFragment;

	VodFragment seriesFragment;

	MusicFragment musicFragment;

	RadioFragment radioFragment;

	DetailFragment vodDetailFragment;

	TvSeriesFragment tvSeriesDetailFragment;

	private SettingsFragment settingsFragment;

	private UpdateManager updateManager;

	/**
	 * Login retries left for message 4098; it starts at loginRetries in onCreate.
	 */
	private int loginAttempts;

	EventPlayData eventPlayData;

	private MediaItem currentChannel;
	/**
	 * Channel chosen through message 4, used as the play URL source in states 9 and 10.
	 */
	private MediaItem pendingChannel;
	private VodPlayData currentVod;
	private TvSeriesPlayData currentSeries;

	BasePlayer player;

	/**
	 * Counts full passes over hosts. checkServer adds one on each wrap, requestFail resets it
	 * every fifth time, and onResume sets it to 1.
	 */
	private int serverRetry = 0;

	MenuListener popupListener = new PopupListener(this);

	/**
	 * Receives the server-check status codes 4196, 4197 and 4198 from onCreate, checkServer,
	 * requestSuccess and requestFail.
	 */
	Handler csvcHandler = new CsvcHandler(this);

	private Observer stateObserver = new StateObserver(this);

	/**
	 * Shared state value. onCreate creates it and attaches stateObserver, and each fragment gets
	 * it through setDataManager or setPageController.
	 */
	ObservableValue playerState;

	/**
	 * Separate Handler used only for seekRunnable, so removeCallbacks on it leaves the main
	 * handler's queued messages alone.
	 */
	Handler delayHandler = new Handler();

	Runnable seekRunnable = new FrameUpdater(this);

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean handleMessage(Message message) {
		// Section opening (0), title changes (1, 4105), playback (2, 3, 4, 4101), login
		// (4096-4098), info bar (4102, 4103), progress (4106, 4107), channel digits (4108, 4109)
		// and pause (4110) all go through this switch.
		switch (message.what) {
		case 0:
			// arg1 is the section index; see canOpenSection for which ones need a login.
			if (!canOpenSection(message.arg1)) {
				ToastHelper.makeToast(getBaseContext(), R.string.login_first)
						.show();
			} else {
				switch (message.arg1) {
				case 0:
					// Each section fragment is created once, wired to this activity and the shared
					// state, and reused on every later visit.
					if (tvFragment == null) {
						tvFragment = new LiveTvFragment();
						tvFragment.setCallback(this);
						tvFragment.setDataManager(playerState);
					}

					replaceFragment(
							null,
							fragmentManager
									.findFragmentByTag("fragmentTelevision"),
							tvFragment, "fragmentTelevision");
					break;
				case 1:
					if (vodFragment == null) {
						vodFragment = new VodFragment2();
						vodFragment.setCallback(this);
						vodFragment.setDataManager(playerState);
					}
					replaceFragment(null,
							fragmentManager.findFragmentByTag("fragmenVod"),
							vodFragment, "fragmenVod");
					break;
				case 2:
					if (seriesFragment == null) {
						seriesFragment = new VodFragment();
						seriesFragment.setCallback(this);
						seriesFragment.setDataManager(playerState);
					}
					// The same replaceFragment call as the other sections; the new fragment always
					// goes in under the given tag.
					replaceFragment(
							fragmentManager.findFragmentByTag("fragmenTVDetail"),
							fragmentManager.findFragmentByTag("fragmenSeries"),
							seriesFragment, "fragmenSeries");
					break;
				case 3:
					// hand local video playback over to the device's own player
					try {
						Intent playerIntent = new Intent();
						ComponentName componentName = null;
						playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						final String device = android.os.Build.DEVICE;

						// Known device names get a fixed player component. A third device type
						// gets its file manager in video mode. Any other device gets a generic
						// video VIEW intent.
						if (device.equalsIgnoreCase("m201")) {
							componentName = new ComponentName(
									"com.meson.videoplayer",
									"com.meson.videoplayer.FileList");
						} else if (device.equalsIgnoreCase("p231")) {
							componentName = new ComponentName(
									"com.droidlogic.videoplayer",
									"com.droidlogic.videoplayer.FileList");
						} else if (device.contains("dolphin")) {
							Intent fileManagerIntent = new Intent();

							fileManagerIntent.setComponent(new ComponentName(
									"com.softwinner.TvdFileManager",
									"com.softwinner.TvdFileManager.MainUI"));
							fileManagerIntent.putExtra("media_type", "MEDIA_TYPE_VIDEO");
							fileManagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(fileManagerIntent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("video/*");
							startActivity(intent);
						}

						// componentName is only set for the first two device names, so the other
						// branches have already started their own intent.
						if (componentName != null) {
							playerIntent.setComponent(componentName);
							startActivity(playerIntent);
						}
					} catch (Exception e) {
						ToastHelper.makeToast(getBaseContext(), R.string.no_exist)
								.show();
						e.printStackTrace();
					}
					break;
				case 4:
					if (musicFragment == null) {
						musicFragment = new MusicFragment();
						musicFragment.setCallback(this);
						musicFragment.setDataManager(playerState);
					}
					replaceFragment(null, fragmentManager
							.findFragmentByTag("fragmenMusic"), musicFragment,
							"fragmenMusic");
					break;
				case 5:
					if (radioFragment == null) {
						radioFragment = new RadioFragment();
						radioFragment.setCallback(this);
						radioFragment.setDataManager(playerState);
					}
					setTitles(getString(R.string.tl_radio), null);
					replaceFragment(null, fragmentManager
							.findFragmentByTag("fragmenRadio"), radioFragment,
							"fragmenRadio");
					break;

				case 6:
					if (settingsFragment == null) {
						settingsFragment = new SettingsFragment();
						settingsFragment.setCallback(this);
						settingsFragment.setPageController(playerState);
					}
					setTitles(getString(R.string.tl_settings), null);
					replaceFragment(
							null,
							fragmentManager
									.findFragmentByTag("fragmentSettings"),
							settingsFragment, "fragmentSettings");
					break;
				case 7:
					// Detail screens hide the search box before they open.
					searchEdit.setVisibility(View.GONE);
					if (vodDetailFragment == null) {
						vodDetailFragment = new DetailFragment();
						vodDetailFragment.setCallback(this);
						vodDetailFragment.setDataManager(playerState);
					}
					// The movie goes into a static field before the fragment is shown, because the
					// fragment reads it from there rather than from the message.
					DetailFragment.selectedMovie = (MediaItem) message.obj;
					setTitleVisibility(true, true);
					setTitles(getString(R.string.tl_vod), null);
					replaceFragment(null, fragmentManager
							.findFragmentByTag("fragmenVodDetail"),
							vodDetailFragment, "fragmenVodDetail");
					break;
				case 8:
					searchEdit.setVisibility(View.GONE);
					// Same hand-off as case 7, through TvSeriesFragment's static field.
					TvSeriesFragment.currentSeries = (MediaItem) message.obj;
					if (tvSeriesDetailFragment == null) {
						tvSeriesDetailFragment = new TvSeriesFragment();
						tvSeriesDetailFragment.setCallback(this);
						tvSeriesDetailFragment.setDataManager(playerState);
					}
					setTitleVisibility(true, true);
					setTitles(getString(R.string.tl_tvseries), null);
					replaceFragment(null, fragmentManager
							.findFragmentByTag("fragmenTVDetail"),
							tvSeriesDetailFragment, "fragmenTVDetail");
					break;
				default:
					break;
				}
			}
			break;

		case 1:
		case 4105: {
			MenuItem menu = (MenuItem) message.obj;
			setTitles(menu.getTitle(), menu.getSubtitle());
			break;
		}

		case 2: {
			// Selecting a channel in the list previews it: state 1, then play after 500 ms.
			// Removing any queued 4101 first means a fast scroll only plays the last channel.
			// Selecting the same channel again does nothing.
			if (currentChannel == null
					|| (currentChannel != null && (!currentChannel
							.equals(message.obj)))) {
				currentChannel = (MediaItem) message.obj;
				playerState.setValue(1);
				handler.removeMessages(4101);
				Message msg = new Message();
				msg.what = 4101;
				msg.obj = false;
				handler.sendMessageDelayed(msg, 500);
			}
			break;
		}

		// Starts playback of a chosen item. arg1 picks the kind: 0 channel, 1 VOD, 2 series
		// episode, 10 EPG event. arg2 of -1, set by sendChannelChange when notify is false,
		// updates the info only and leaves playback to onKeyUp.
		case 3: {
			// Drops a preview play still waiting from case 2 so that it cannot replace this
			// choice.
			handler.removeMessages(4101);
			Message msg = new Message();
			switch (message.arg1) {
			case 0:
				currentChannel = (MediaItem) message.obj;
				if (playerState.getValue() != 2) {
					playerState.setValue(2);
				}
				channelNo.setText(currentChannel.getType());
				channelNoInbar.setText(currentChannel.getType());
				channelName.setText(currentChannel.getName());
				infoCategory.setText(currentChannel.getCategory());
				infoLang.setText(currentChannel.getLanguage());
				channelNo.setVisibility(View.VISIBLE);
				// A logo is loaded only when it has a URL and ApiConfig says it is not the default
				// URL. Otherwise a device-brand check picks between the bundled logo and hiding
				// the view.
				if (!TextUtils.isEmpty(currentChannel.getLogoUrl())
						&& !ApiConfig.isNemoDefaultUrl(currentChannel
								.getLogoUrl())) {
					channelLogo.setVisibility(View.VISIBLE);
					Picasso.with(HomeActivity.this)
							.load(currentChannel.getLogoUrl())
							.config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.home_music)
							.into(channelLogo);
				} else {
					if (Build.BRAND.equals("NEMO")) {
						channelLogo.setImageDrawable(getResources()
								.getDrawable(R.drawable.nemoplogo));
					} else {
						channelLogo.setVisibility(View.GONE);

					}
				}

				// msg.obj reaches player.play as its second argument: false for channels, true for
				// VOD, series and event playback.
				msg.obj = false;
				break;
			case 1:
				playerState.setValue(5);
				setVodProgressColor();
				currentVod = (VodPlayData) message.obj;
				DebugLog.debug("redline", "msg.obj = " + message.obj);
				programTitle.setText(currentVod.getProgramName());
				showPlayInfo(currentVod);
				tvNameLayout.setVisibility(View.INVISIBLE);
				episodeText.setVisibility(View.INVISIBLE);
				tvInfoTitle.setVisibility(View.VISIBLE);
				timeHandle.setVisibility(View.VISIBLE);
				msg.obj = true;
				break;
			case 2:
				if (playerState.getValue() != 8) {
					playerState.setValue(8);
				}
				setTvsProgressColor();
				currentSeries = (TvSeriesPlayData) message.obj;
				programTitle.setText(currentSeries.getProgramName());
				episodeText.setVisibility(View.VISIBLE);
				// For example, episode "Pilot", season 1, number 3 reads "Pilot - Season 1 /
				// Episodes 3".
				episodeText.setText(currentSeries.getEpisodeName() + " - "
						+ "Season " + currentSeries.getSeason() + " / "
						+ "Episodes " + currentSeries.getNumber());
				DebugLog.verbose("mcur_play=" + currentSeries.getSeason());
				showPlayInfo(currentSeries);
				tvInfoTitle.setVisibility(View.VISIBLE);
				tvNameLayout.setVisibility(View.INVISIBLE);
				timeHandle.setVisibility(View.VISIBLE);
				pauseView.setVisibility(View.GONE);
				msg.obj = true;
				break;
			case 10:
				if (playerState.getValue() != 13) {
					playerState.setValue(13);
				}
				eventPlayData = (EventPlayData) message.obj;
				channelNoInbar.setText(eventPlayData.channel.getType());
				channelName.setText(eventPlayData.channel.getName());
				infoCategory.setText(eventPlayData.channel.getCategory());
				infoLang.setText(eventPlayData.channel.getLanguage());
				channelNo.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(eventPlayData.channel.getLogoUrl())) {
					channelLogo.setVisibility(View.VISIBLE);
					if (!ApiConfig.isNemoDefaultUrl(eventPlayData.channel
							.getLogoUrl())) {
						Picasso.with(HomeActivity.this)
								.load(eventPlayData.channel.getLogoUrl())
								.config(Bitmap.Config.RGB_565)
								.placeholder(R.drawable.home_music)
								.into(channelLogo);
					} else {
						if (Build.BRAND.equals("NEMO")) {
							channelLogo.setImageDrawable(getResources()
									.getDrawable(R.drawable.nemoplogo));
						}
					}
				} else {
					channelLogo.setVisibility(View.GONE);
				}
				msg.obj = true;
				break;
			default:
				break;
			}
			msg.what = 4101;
			// Only send the play message when the sender did not set arg2 to -1.
			if (message.arg2 == 0) {
				handler.sendMessage(msg);
			}
			break;
		}

		case 4: {
			Message msg = new Message();
			// Used by the music and radio screens; getPlayUrl reads pendingChannel in states 9 and
			// 10. Picking the same item again does not restart it.
			if (pendingChannel == null
					|| (pendingChannel != null && (!pendingChannel
							.equals(message.obj)))) {
				pendingChannel = (MediaItem) message.obj;
				msg.what = 4101;
				handler.sendMessageDelayed(msg, 250);
				msg.obj = false;
			}
			break;
		}

		case 5: {
			if (message.obj != null) {
				// Stores the code both here and in ApiConfig, then starts the server check from
				// host index 0 (arg1 -1, see 4096).
				userCode = (String) message.obj;
				ApiConfig.userCode = userCode;
				Message msg = new Message();
				msg.what = 4096;
				msg.arg1 = -1;
				handler.sendMessage(msg);
			}
			break;
		}

		case 6: {
			boolean loading = (Boolean) message.obj;
			this.loading = loading;
			// Only arg1 9 shows or hides the spinner; other senders just set the flag.
			if (message.arg1 == 9) {
				if (loading) {
					showLoading();
				} else {
					hideLoading();
				}
			}
			break;
		}

		case 9:
			toggleSearchBar();
			break;

		case 10:
			showLanguageMenu();
			break;

		case 11:
			// initPlayer returns true only when it built a new player, so only then does the new
			// player need the video holder and subtitle view.
			if (initPlayer()) {
				player.attachView(playHolder);
				player.setInfoView(subtitleView);
			}
			break;

		case 12:
			switch (message.arg1) {
			case 0:
				ToastHelper.makeToast(getBaseContext(),
						getBaseContext().getString(R.string.channel_null)).show();
				break;
			default:
				break;
			}
			break;

		case 13:
			showProgram(currentProgram());
			break;

		case 4096:
			// arg1 is the host index that was just tried, so the next one is arg1 + 1; -1 starts
			// at 0. checkServer wraps the value equal to hosts.length back to 0.
			if (MacAddress.isNetworkConnected(this)) {
				int index = 0;
				if (message.arg1 >= 0) {

					index = message.arg1 + 1;
				}
				checkServer(index);
			} else {
				ToastHelper.makeToast(getBaseContext(), "NETWORK NOT CONNECTED!").show();
			}
			break;

		case 4097:
			ToastHelper.makeToast(getBaseContext(), R.string.success).show();
			loggedIn = true;
			// The first subscription's user code becomes the active one when there is one.
			if (ContentRepository.getInstance(HomeActivity.this).subscriptions
					.size() > 0) {
				userCode = ContentRepository.getInstance(
						HomeActivity.this).subscriptions.get(0)
						.getUserCode();
				if (userCode != null) {
					ApiConfig.setUserCode(userCode);
				}
			}

			DebugLog.debug("redline", " login sus settingsFragment = "
					+ settingsFragment);
			// Logging in from the settings screen (state 11) only refreshes its user data and
			// skips the start-section jump below.
			if (settingsFragment != null) {
				if (playerState.getValue() == 11) {
					settingsFragment.refreshUserSettings();
					break;
				}
			}

			if (startMode != -1) {
				if (playerState.getValue() == 0) {

					Message msg1 = new Message();
					msg1.what = 0;
					msg1.arg1 = startMode;
					handler.sendMessage(msg1);

					startMode = -1;
				}
			}
			break;
		case 4098:
			// loginAttempts at 0 means retries are used up. Otherwise one retry is used and the
			// server check restarts from host 0.
			if (loginAttempts == 0) {
				ToastHelper.makeToast(getBaseContext(), R.string.fail).show();
			} else {
				loginAttempts--;
				Message message1 = new Message();
				message1.what = 4096;
				message1.arg1 = -1;
				handler.sendMessage(message1);
			}
			break;
		case 4099:
			// End of boot: the boot views go, the status bar appears, and the home fragment is
			// installed. uiReady turns on key handling.
			statusBar.setVisibility(View.VISIBLE);
			bootImage.setVisibility(View.GONE);
			bootHandle.setVisibility(View.GONE);
			showHomeFragment();

			uiReady = true;
			break;

		case 4100:
			startBootAnimation();
			break;

		case 4101: {
			DebugLog.debug("redline", "ready to play! url = " + getPlayUrl());
			// Live channel states also broadcast the channel number padded to four digits, e.g.
			// type "7" becomes "0007".
			if (1 == playerState.getValue() || 2 == playerState.getValue()) {
				sendChannelBroadcast(String.format("%04d",
						Integer.valueOf(currentChannel.getType())));
			}
			// The URL and subtitle come from the item that matches the current state (see
			// getPlayUrl and getSubtitleUrl), and a new play always clears the paused flag.
			player.play(this.getPlayUrl(), (Boolean) message.obj,
					playerState.getValue());
			player.setSubtitleFile(this.getSubtitleUrl());
			DebugLog.debug("daish", "ready to play! suburl = "
					+ this.getSubtitleUrl());
			paused = false;
			showInfoBarBriefly();
			break;
		}

		case 4102: {
			// Hides the info bar. States 2 and 13 use the channel bar (infobarHandle); every other
			// state uses the playback bar (infobarLayout).
			if (playerState.getValue() != 2 && playerState.getValue() != 13) {
				infobarLayout.setVisibility(View.GONE);
			} else {
				infobarHandle.setVisibility(View.GONE);
				channelName.clearFocus();
			}
			channelNo.setVisibility(View.GONE);
			timeShiftIcon.setVisibility(View.GONE);
			break;
		}

		case 4103: {
			// Shows the info bar. In state 2 it shows the clock, date and current EPG entry. In
			// state 13 it shows the time-shift icon and the event being played. Any other state
			// shows the playback bar.
			channelNo.clearAnimation();
			if (playerState.getValue() == 2) {
				channelNo.setVisibility(View.VISIBLE);
				infobarHandle.setVisibility(View.VISIBLE);
				channelName.requestFocusFromTouch();
				Date time = new Date(System.currentTimeMillis());
				tvInfoTime.setText(Utils.formatClock(time));
				tvInfoDate.setText(Utils.formatDateAndDay(time));
				showProgram(currentProgram());
			} else if (playerState.getValue() == 13) {
				channelNo.setVisibility(View.GONE);
				timeShiftIcon.setVisibility(View.VISIBLE);
				infobarHandle.setVisibility(View.VISIBLE);
				channelName.requestFocusFromTouch();
				Date time = new Date(System.currentTimeMillis());
				tvInfoTime.setText(Utils.formatClock(time));
				tvInfoDate.setText(Utils.formatDateAndDay(time));
				showProgram(eventPlayData.event);
			} else {
				channelNo.setVisibility(View.INVISIBLE);
				infobarLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

		case 4104:
			applyState(message.arg1);
			break;

		case 4106: {
			// Periodic position tick. Negative positions are ignored, and so are ticks while
			// buffering or while a seek key is held, so the seek preview is not overwritten.
			int position = player.getCurrentPosition();
			if (position >= 0 && !buffering && !seekHeld) {
				progressPos = position;
				if (playerState.getValue() == 13) {
					eventProgressBar.setProgress(position);
				} else {
					playProgressBar.setProgress(position);
					timeCur.setText(formatTime(player.getCurrentPosition()));
					timeTot.setText(formatTime(player.getDuration()));
				}
			}
			break;
		}

		// Draws the seek preview from seekOffset without moving the player yet.
		case 4107:
			if (playerState.getValue() == 13) {
				eventProgressBar.setProgress(seekOffset);
			} else {
				playProgressBar.setProgress(seekOffset);
				timeCur.setText(formatTime(seekOffset));
			}
			break;

		case 4108: {
			// Each digit restarts the 1-second commit timer. For example, "1" then "2" shows "12"
			// and commits one second after the last key. A fourth digit commits at once.
			handler.removeMessages(4109);
			channelNo.clearAnimation();
			channelNo.setAlpha(1.0f);
			channelNo.setVisibility(View.VISIBLE);
			digitBuffer += message.obj;
			channelNo.setText(digitBuffer);
			if (digitBuffer.length() == 4) {
				handler.sendEmptyMessage(4109);
			} else {
				handler.sendEmptyMessageDelayed(4109, 1000);

			}
			break;
		}

		case 4109: {
			// The number is typed digits only, e.g. "0012" becomes 12; a channel number that is
			// not found comes back null, and sendChannelChange then shows the null-channel toast.
			MediaItem channel = tvFragment.selectChannel(Integer
					.valueOf(digitBuffer));
			digitBuffer = "";
			sendChannelChange(channel, 0, true);
			break;
		}

		case 7:
		case 8:
			// The music and radio screens send 7 to pause and 8 to resume: 4110 toggles.
			if (paused == (message.what == 8)) {
				handler.sendEmptyMessage(4110);
			}
			break;

		case 4110:

			// Resuming hides the info bar at once. Pausing shows it, keeps it for 8 s and shows
			// the pause icon.
			if (paused) {
				paused = false;
				player.resume();
				pauseView.setVisibility(View.GONE);
				handler.sendEmptyMessage(4102);
			} else {
				handler.removeMessages(4102);
				handler.sendEmptyMessage(4103);
				handler.sendEmptyMessageDelayed(4102, 8000);
				player.pause();
				pauseView.setVisibility(View.VISIBLE);
				paused = true;
			}

			break;
		case 4111:
			// arg1 carries a View visibility constant straight from the player.
			subtitleView.setVisibility(message.arg1);
			break;

		case 4112:
			// While offline it polls every 3 s, using up one networkRetries each time; once online
			// it starts the server check unless the count is zero.
			if (!MacAddress.isNetworkConnected(this)) {
				networkRetries--;
				handler.sendEmptyMessageDelayed(4112, 3000);
			} else if (networkRetries != 0) {
				Message message1 = new Message();
				message1.what = 4096;
				message1.arg1 = -1;
				handler.sendMessage(message1);
			}
			break;

		default:
			break;
		}

		// Returns false for every message.
		return false;
	}

	private void applyState(int state) {
		// Lays out the views for one state value; the switch reads the argument, while the log
		// line shows the stored value.
		DebugLog.debug("redline", "handle state = " + playerState.getValue());
		switch (state) {
		case 0:
			// Leaving to home (0): cancel every queued preview and play message so nothing starts
			// after stopping, blank the external channel display with "----", and undo the list
			// enlargement.
			toggleSearchBar();
			handler.removeMessages(4);
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler.removeMessages(4101);
			player.stop();
			sendChannelBroadcast("----");
			pauseView.setVisibility(View.GONE);

			secondHandle.setScaleX(1.00f);
			secondHandle.setScaleY(1.00f);
			secondHandle.setPadding(0, 0, 0, 0);

			currentChannel = null;
			eventPlayData = null;
			pendingChannel = null;

			playHandle.setVisibility(View.INVISIBLE);
			playHolder.setVisibility(View.INVISIBLE);
			infobarLayout.setVisibility(View.GONE);

			infobarHandle.setVisibility(View.GONE);
			eventProgressBar.setVisibility(View.INVISIBLE);

			homeHandle.setVisibility(View.VISIBLE);

			setTitleVisibility(false, false);
			break;

		case 1:

			eventProgressBar.setVisibility(View.INVISIBLE);
			infobarLayout.setVisibility(View.GONE);

			infobarHandle.setVisibility(View.GONE);
			homeHandle.setVisibility(View.VISIBLE);

			playHandle.setVisibility(View.VISIBLE);
			playHolder.setVisibility(View.VISIBLE);

			// List-with-preview (1): the list column is enlarged by 1.3 with a 28 dp left pad, and
			// the player is shrunk into its window by setPlayerLayout(false).
			secondHandle.setScaleX(1.30f);
			secondHandle.setScaleY(1.30f);
			secondHandle.setPadding(Utils.dpToPx(HomeActivity.this, 28), 0, 0,
					0);
			channelNo.setVisibility(View.INVISIBLE);
			setPlayerLayout(false);
			setTitleVisibility(true, true);
			pauseView.setVisibility(View.GONE);
			break;

		case 13:
			eventProgressBar.setVisibility(View.VISIBLE);
			// falls through: event playback uses the live TV layout
		case 2:
			// Full-screen channel view (2, and 13 through the fall-through): the player fills the
			// screen, the home content is hidden and the VOD progress bar is not shown.
			pauseView.setVisibility(View.GONE);
			toggleSearchBar();
			setPlayerLayout(true);
			infobarHandle.setVisibility(View.VISIBLE);
			homeHandle.setVisibility(View.GONE);
			setTitleVisibility(false, false);
			playProgressBar.setVisibility(View.INVISIBLE);
			playHandle.setVisibility(View.VISIBLE);
			playHolder.setVisibility(View.VISIBLE);
			break;

		case 3:
		case 6:
			setTitleVisibility(true, true);

			break;

		case 4:
		// Returning from VOD or series playback (4 and 7) stops the player and brings the home
		// content back.
		case 7:
			pauseView.setVisibility(View.GONE);
			player.stop();
			playHandle.setVisibility(View.INVISIBLE);
			playHolder.setVisibility(View.INVISIBLE);
			playHandle.refreshDrawableState();
			infobarLayout.setVisibility(View.GONE);
			homeHandle.setVisibility(View.VISIBLE);
			setTitleVisibility(true, true);
			break;

		case 5:
		// VOD or series playback (5 and 8): full-screen player with the playback bar and its
		// progress bar.
		case 8:
			pauseView.setVisibility(View.GONE);
			setPlayerLayout(true);
			infobarLayout.setVisibility(View.VISIBLE);
			homeHandle.setVisibility(View.GONE);
			playHandle.setVisibility(View.VISIBLE);
			playHolder.setVisibility(View.VISIBLE);
			playProgressBar.setVisibility(View.VISIBLE);
			break;

		case 9:
			playHandle.setVisibility(View.INVISIBLE);
			infobarLayout.setVisibility(View.INVISIBLE);
			homeHandle.setVisibility(View.VISIBLE);
			setTitleVisibility(true, true);
			break;

		case 10:
			playHandle.setVisibility(View.INVISIBLE);
			infobarLayout.setVisibility(View.INVISIBLE);
			homeHandle.setVisibility(View.VISIBLE);
			setTitleVisibility(true, true);
			break;

		case 11:
			playHandle.setVisibility(View.INVISIBLE);
			infobarLayout.setVisibility(View.INVISIBLE);
			homeHandle.setVisibility(View.VISIBLE);
			// Same as 9 and 10 but with no subtitle title.
			setTitleVisibility(true, false);
			break;

		case 12:
			// Back to the list from event playback (12): list layout as in state 1, but the player
			// is stopped and the event progress is reset.
			setTitleVisibility(true, true);
			infobarLayout.setVisibility(View.GONE);
			infobarHandle.setVisibility(View.GONE);
			homeHandle.setVisibility(View.VISIBLE);
			secondHandle.setScaleX(1.30f);
			secondHandle.setScaleY(1.30f);
			secondHandle.setPadding(Utils.dpToPx(HomeActivity.this, 28), 0, 0,
					0);
			playHandle.setVisibility(View.INVISIBLE);
			playHolder.setVisibility(View.INVISIBLE);
			eventProgressBar.setVisibility(View.INVISIBLE);
			eventProgressBar.setProgress(0);
			player.stop();
			pauseView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Sections 0, 1, 2, 4 and 5 need loggedIn. Any other index, including local video (3),
	 * settings (6) and the detail screens (7, 8), is always allowed.
	 */
	private boolean canOpenSection(int section) {
		boolean valid = true;
		switch (section) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
			valid = loggedIn;
			break;
		default:
			break;
		}
		return valid;
	}

	private void checkServer(int hostindex) {
		// hostindex may equal hosts.length; that value wraps to 0 and counts as one more full pass
		// in serverRetry.
		if (hosts != null && hosts.length > 0 && hostindex >= 0
				&& hostindex <= hosts.length) {

			if (hostindex == hosts.length) {
				hostindex = 0;
				serverRetry++;
			}
			String host = "";
			if (hosts[hostindex].getProtocol() == 2) {
				host = "http://"
						+ hosts[hostindex].getHost() + ":"
						+ hosts[hostindex].getPort();
			} else if (hosts[hostindex].getProtocol() == 3) {
				host = "https://"
						+ hosts[hostindex].getHost() + ":"
						+ hosts[hostindex].getPort();
			} else {
				host = ApiConfig.getCheckServerIp();
			}
			String checkUrl = ApiConfig.buildSettingsInfoUrl(this, host);
			DebugLog.debug("redline", "checkIPServers checkUrl = " + checkUrl);
			// The reply comes back as type 6 in requestSuccess or requestFail, carrying hostindex
			// so that a failure can move to the next host.
			ContentRepository.getInstance(HomeActivity.this).fetchData(
					checkUrl, 6, host, HomeActivity.this, hostindex);
		} else {
			csvcHandler.sendEmptyMessage(4197);
		}
	}

	private String formatTime(int duration) {
		String text;
		// Treats the value as seconds: 125 gives "02:05". Minutes are not folded into hours, so
		// 3725 gives "62:05", and zero or less gives "00:00".
		if (duration <= 0) {
			text = "00:00";
		} else {
			int mins = duration / 60;
			int sec = duration % 60;
			text = twoDigits(mins) + ":" + twoDigits(sec);
		}
		return text;
	}

	private String twoDigits(int source) {
		// Pads only 0 through 9 to two digits; 10 and above are returned as is.
		if (source >= 0 && source < 10) {
			return "0" + Integer.toString(source);
		} else {
			return Integer.toString(source);
		}
	}

	/**
	 * Also creates fragmentManager, which replaceFragment needs, so it must run (on 4099) before
	 * any section is opened. The home fragment is not put on the back stack, so it stays the
	 * bottom screen.
	 */
	private void showHomeFragment() {

		homeFragment = new HomeFragment();
		homeFragment.setCallback(this);
		homeFragment.setDataManager(playerState);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.tv_main_content_ll, homeFragment);
		fragmentTransaction.commit();

	}

	private HomeFragment homeFragment;

	private void replaceFragment(Fragment details, Fragment data,
			Fragment content, String tag) {

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// Each section replaces the content area and goes on the back stack, so BACK returns to
		// the screen before it.
		fragmentTransaction.replace(R.id.tv_main_content_ll, content, tag);

		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

	}

	private String languageCode;

	@Override
	protected void initData() {
		homeHandle = (RelativeLayout) findViewById(R.id.tv_home_handle);
		infobarLayout = (RelativeLayout) findViewById(R.id.include_infobar);
		infobarHandle = (RelativeLayout) findViewById(R.id.tv_infobar_handle);
		secondHandle = (LinearLayout) findViewById(R.id.tv_second_handle);
		bootImage = (ImageView) findViewById(R.id.boot_image);
		bootHandle = (RelativeLayout) findViewById(R.id.boot_handle);
		mainTitle = (TextView) findViewById(R.id.tv_mainTitle);
		subTitle = (TextView) findViewById(R.id.tv_subTitle);
		homeDivider = (TextView) findViewById(R.id.tv_home_divider);

		yearText = (TextView) findViewById(R.id.tv_info_four_title);
		programTitle = (TextView) findViewById(R.id.tv_info_main_title);
		episodeText = (TextView) findViewById(R.id.tv_info_sub_title);
		languageText = (TextView) findViewById(R.id.tv_info_fif_title);
		categoryText = (TextView) findViewById(R.id.tv_info_thr_title);
		infoDividerOne = findViewById(R.id.tv_info_divider_o);
		infoDividerTwo = findViewById(R.id.tv_info_divider_t);
		subtitleText = (TextView) findViewById(R.id.tv_info_six_title);
		timeCur = (TextView) findViewById(R.id.tv_time_cur);
		timeTot = (TextView) findViewById(R.id.tv_time_tot);
		channelLogo = (ImageView) findViewById(R.id.tv_channel_logo);
		timeShiftIcon = (ImageView) findViewById(R.id.time_shift);
		pauseView = (ImageView) findViewById(R.id.pause_view);

		tvInfoTitle = (LinearLayout) findViewById(R.id.tvinfotitle);
		tvNameLayout = (LinearLayout) findViewById(R.id.tv_n_l);
		timeHandle = (LinearLayout) findViewById(R.id.tv_time_handle);
		channelNo = (TextView) findViewById(R.id.channel_no);
		channelNoInbar = (TextView) findViewById(R.id.tv_channel_no_inbar);

		infoLang = (TextView) findViewById(R.id.tv_info_lang);
		infoCategory = (TextView) findViewById(R.id.tv_info_catogory);
		tvInfoTime = (TextView) findViewById(R.id.tv_info_time);
		tvInfoDate = (TextView) findViewById(R.id.tv_info_date);

		eventTitle = (TextView) findViewById(R.id.tv_event_title);
		eventDesc = (TextView) findViewById(R.id.tv_event_desc);
		eventTime = (TextView) findViewById(R.id.tv_event_time);

		infoDivider = findViewById(R.id.tv_info_divider);

		searchEdit = (MKeyEditText) findViewById(R.id.tv_search);
		searchEdit.setBackKeyListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorListener(this));

		playProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
		playProgressBar.setProgress(0);

		eventProgressBar = (IndicatorProgressBar) findViewById(R.id.event_progressbar);
		eventProgressBar.setProgress(0);

		// The indicator drawn over the event progress bar is fixed at 60 by 38 dp.
		Drawable drawable = getResources().getDrawable(
				R.drawable.progress_indicator);
		int width = Utils.dpToPx(this, 60);
		int height = Utils.dpToPx(this, 38);
		drawable.setBounds(new Rect(0, 0, width, height));

		eventProgressBar.setProgressIndicator(drawable);
		eventProgressBar.setTextFormatter(new ProgressTimeFormatter(this));

		loadingBar = (ProgressBar) findViewById(R.id.loading);
		statusBar = (StatusbarParentView) findViewById(R.id.statusbar);
		statusBar.register();

		playHandle = (RelativeLayout) findViewById(R.id.play_handle);
		playHolder = (RelativeLayout) findViewById(R.id.play_holder);
		subtitleView = (TextView) findViewById(R.id.srt);

		channelName = (TextView) findViewById(R.id.tv_channle_name);

		// Starts in the home state; the status bar stays hidden until 4099 removes the boot
		// screen.
		playerState.setValue(0);

		statusBar.setVisibility(View.INVISIBLE);
		bootImage.setVisibility(View.GONE);

		handler.sendEmptyMessage(4099);
		updateSubtitleStyle();
		// Uses the player that onCreate built with initPlayer.
		player.attachView(playHolder);
		player.setInfoView(subtitleView);

	}

	@Override
	public void onPlayerEvent(int what, int arg1, int value) {
		if (what == BasePlayer.MESSAGE_SUBTITLE_VISIBILITY) {
			Message message = new Message();
			message.what = 4111;
			message.arg1 = arg1;
			handler.sendMessage(message);
		} else if (what == BasePlayer.MESSAGE_PROGRESS_UPDATE) {
			// setMax goes to the event bar in state 13 and to the playback bar otherwise, and only
			// when the duration has changed.
			if (this.progressMax != value) {
				if (playerState.getValue() == 13) {
					eventProgressBar.setMax(value);
				} else {
					playProgressBar.setMax(value);
				}
				this.progressMax = value;
			}
			progressEnabled = true;
			DebugLog.debug("redline", " MESSAGE_TYPE_PROGRESS_UPDATE ");
			handler.sendEmptyMessage(4106);
		} else if (what == BasePlayer.MESSAGE_BUFFERING) {
			if (value < 100) {
				buffering = true;
			} else {
				buffering = false;
			}
		} else if (what != BasePlayer.MESSAGE_COMPLETION
				&& BasePlayer.MESSAGE_ERROR != what) {
			// Prepared while in a channel state (1 or 2) tells the TV fragment to schedule its
			// search refresh; other player events are ignored here.
			if (what == BasePlayer.MESSAGE_PREPARED
					&& (1 == playerState.getValue() || 2 == playerState.getValue())) {
				tvFragment.scheduleSearchRefresh();
			}
		} else {
			// Completion or error: clear the seek and pause state, post the error handler on
			// errors, then move the state on. VOD 5 goes to 4, series 8 goes to 7, music 9
			// advances to the next track, and event 13 goes back to the list at 12.
			progressEnabled = false;
			seekOffset = 0;
			progressPos = 0;
			paused = false;
			if (BasePlayer.MESSAGE_ERROR == what) {
				handler.post(new PlayErrorRunnable(this, value));
			}
			DebugLog.debug("redline", "onMessage mState.getState() = "
					+ playerState.getValue());
			switch (playerState.getValue()) {
			case 5:
				playerState.setValue(4);
				break;
			case 8:
				playerState.setValue(7);
				break;
			case 9:
				musicFragment.scheduleAdvance();
				break;
			case 13:
				playerState.setValue(12);
				tvFragment.requestListFocus();
				break;
			default:
				break;
			}
		}
	}

	final void updateSubtitleStyle() {
		int colorId;
		// Color index 0 to 4 picks a resource, and any other value gets the same color as 0.
		switch (ApiConfig.getSubtitleColor()) {
		case 0:
			colorId = R.color.ghost_color;
			break;
		case 1:
			colorId = R.color.tv_color;
			break;
		case 2:
			colorId = R.color.vod_color;
			break;
		case 3:
			colorId = R.color.tvs_color;
			break;
		case 4:
			colorId = R.color.music_color;
			break;
		default:
			colorId = R.color.ghost_color;
			break;
		}

		// Location 0 pins the subtitle to the top and 1 to the bottom; the rule for the other edge
		// is removed first so the two never combine. Other values keep the current layout.
		switch (ApiConfig.getSubtitleLocation()) {
		case 0: {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
			params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			subtitleView.setLayoutParams(params);
			break;
		}
		case 1: {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
			params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			subtitleView.setLayoutParams(params);
			break;
		}
		default:
			break;
		}

		int textSizeDp = 0;
		// Size setting 0, 1 or 2 means 40, 45 or 55 dp text.
		switch (ApiConfig.getSubtitleSize()) {
		case 0:
			textSizeDp = 40;
			break;
		case 1:
			textSizeDp = 45;
			break;
		case 2:
			textSizeDp = 55;
			break;
		default:
			break;
		}
		subtitleView.setTextColor(getBaseContext().getResources().getColor(
				colorId));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
	}

	protected boolean initPlayer() {
		int type = ApiConfig.getDecodeMode();
		Log.d("redline", "decode type = " + type);
		// Decode mode 1 selects BaiduPlayer and anything else SystemPlayer; a player of the other
		// kind is released before the new one is built. The method returns true only when a new
		// player was created.
		if (type == 1) {
			if (player != null && !(player instanceof BaiduPlayer)) {
				player.release();
				player = null;
			}
			if (player == null) {
				player = new BaiduPlayer(this);
				player.setEventListener(this);
				player.initPlayer();
				return true;
			}
		} else {
			if (player != null && !(player instanceof SystemPlayer)) {
				player.release();
				player = null;
			}

			if (player == null) {
				player = new SystemPlayer(this);
				player.setEventListener(this);
				player.initPlayer();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackKey(int keyCode, KeyEvent event) {
		// BACK inside a visible search box only drops focus; closing the box is done in
		// dispatchKeyEvent.
		if (searchMode && searchEdit.getVisibility() == View.VISIBLE) {
			searchEdit.clearFocus();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tv_main;
	}

	Animation fadeOutAnim;

	AudioManager audioManager;

	MKeyEditText searchEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The state holder and its observer exist before the player and before super.onCreate, so
		// no state change happens without the observer attached.
		playerState = new ObservableValue();
		csvcInterface = new CsvcInterface();
		playerState.addObserver(stateObserver);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Restarted from the static loginRetries, which earlier backup-login failures may already
		// have lowered.
		loginAttempts = loginRetries;

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		String androidId = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);
		DebugLog.debug("redline", "ANDROID_ID = " + androidId);
		initPlayer();
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeOutAnim.setFillAfter(true);
		languageCode = getResources().getConfiguration().locale.getLanguage();
		super.onCreate(savedInstanceState);
		csvcHandler.sendEmptyMessage(4196);
		Intent intent = getIntent();
		// -1 when the launching intent has no "extra" value.
		startMode = intent.getIntExtra("extra", -1);
		userCode = ApiConfig.getUserCode();
		DebugLog.debug("redline", "startMode = " + startMode);
		updateManager = new UpdateManager(this, "RedIptv", "common");

	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate and initData took: the status bar registration, the player and
		// the update manager.
		if (statusBar != null) {
			statusBar.unregister();
		}
		if (player != null) {
			player.release();
			player = null;
		}
		updateManager.cancel();
		super.onDestroy();
	}

	@Override
	public void onFragmentMessage(int what, int arg1, Object obj) {
		DebugLog.debug("redline", "home onFragmentMessage action = " + what
				+ " type = " + arg1 + "arg0 = " + obj);
		// Copies the fragment's what, arg1 and obj into a Message on handler, so fragment requests
		// are handled in the same queue and order as everything else.
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Seek keys work only while progress updates are arriving and the state is VOD (5), series
		// (8) or event (13); any other key or state goes to the superclass.
		if (progressEnabled) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				if (playerState.getValue() == 8 || playerState.getValue() == 5
						|| playerState.getValue() == 13) {
					// startTracking lets a held key reach onKeyLongPress.
					event.startTracking();
					if (event.getRepeatCount() == 0) {
						// The first press starts from progressPos when it differs from the
						// player's position. That way a second press continues from the previous
						// preview target instead of from where the player still is.
						if (progressPos != player.getCurrentPosition()) {
							seekOffset = progressPos;
						} else {
							seekOffset = player.getCurrentPosition();
						}
						seekHeld = false;
						seekForward = false;
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
					}
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				if (playerState.getValue() == 8 || playerState.getValue() == 5
						|| playerState.getValue() == 13) {
					event.startTracking();
					if (event.getRepeatCount() == 0) {
						DebugLog.debug("redline", "onKeyDown forward invoke!");
						if (progressPos != player.getCurrentPosition()) {
							seekOffset = progressPos;
						} else {
							seekOffset = player.getCurrentPosition();
						}
						seekHeld = false;
						seekForward = true;
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
					}
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// A long press turns on seekHeld, which stops the 30-step jump in onKeyUp, and starts
			// seekRunnable at once for continuous seeking.
			seekHeld = true;
			seekForward = true;
			delayHandler.postDelayed(seekRunnable, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			seekHeld = true;
			seekForward = false;
			delayHandler.postDelayed(seekRunnable, 0);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// a held channel up/down key only switches playback once it is released
		if (playerState.getValue() == 2
				&& (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				&& seekHeld) {
			seekHeld = false;
			Message m = new Message();
			m.obj = false;
			m.what = 4101;
			handler.sendMessage(m);
		}

		if (progressEnabled) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				if (playerState.getValue() == 8
						|| playerState.getValue() == 5
						|| playerState.getValue() == 13) {
					// A short press moves 30 units, e.g. seekOffset 100 becomes 130 forward or 70
					// back. Then the player seeks to seekOffset, continuous seeking stops, and the
					// info bar hides after 10 s.
					if (!seekHeld) {
						seekBy(30, false);
					}
					seekHeld = false;
					player.seekTo(seekOffset);
					delayHandler.removeCallbacks(seekRunnable);
				}
				handler.sendEmptyMessageDelayed(4102, 10000);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				DebugLog.debug("redline", "onKeyUp back invoke!");
				if (playerState.getValue() == 8
						|| playerState.getValue() == 5
						|| playerState.getValue() == 13) {
					if (!seekHeld) {
						seekBy(30, true);
					}
					seekHeld = false;
					player.seekTo(seekOffset);
					delayHandler.removeCallbacks(seekRunnable);
				}
				handler.sendEmptyMessageDelayed(4102, 10000);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (playerState.getValue() == 8
						|| playerState.getValue() == 5) {
					handler.removeMessages(4102);
					handler.sendEmptyMessage(4103);
					handler.sendEmptyMessageDelayed(4102, 10000);
				}
				break;

			// Play, pause and the yellow key toggle pause through 4110.
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			case KeyEvent.KEYCODE_PROG_YELLOW:
				if (playerState.getValue() == 8
						|| playerState.getValue() == 5
						|| playerState.getValue() == 13) {
					handler.sendEmptyMessage(4110);
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Going back stops at 0, so seeking back 30 from 20 gives 0. Both directions copy the target
	 * into progressPos and redraw the preview through 4107.
	 */
	private void seekBy(int seconds, boolean forward) {
		if (forward) {
			seekOffset += seconds;
			progressPos = seekOffset;
			handler.sendEmptyMessage(4107);
		} else {
			seekOffset -= seconds;
			if (seekOffset < 0) {
				seekOffset = 0;
			}
			progressPos = seekOffset;
			handler.sendEmptyMessage(4107);
		}
	}

	// Entry points for the helper classes that live outside this class.
	static void seekBy(HomeActivity activity, int seconds, boolean forward) {
		activity.seekBy(seconds, forward);
	}

	static void sendToFragment(HomeActivity activity, String content, boolean submitted) {
		activity.sendToFragment(content, submitted);
	}

	@Override
	protected void onPause() {
		// Any pause finishes the activity and then ends the whole process with System.exit(0).
		finish();
		super.onPause();
		System.exit(0);
	}

	@Override
	protected void onResume() {
		// Starting at 1, serverRetry reaches 5 after four more wraps in checkServer; the next
		// server failure then sends 4197 and shows the fail toast.
		serverRetry = 1;
		ToastHelper.setAppContext(this);
		super.onResume();
	}

	private void toggleSearchBar() {
		// Ignored while loading. States 0, 2, 4 and 7 can only hide the bar; states 1, 3, 6, 9, 10
		// and 12 toggle it; any other state leaves it as it is.
		if (loading) {
			return;
		}
		switch (playerState.getValue()) {
		case 0:
		case 2:
		case 4:
		case 7:
			if (searchEdit.getVisibility() == View.VISIBLE) {
				hideSearchBar();
			}
			break;
		case 1:
		case 3:
		case 6:
		case 9:
		case 10:
		case 12:
			if (searchEdit.getVisibility() == View.GONE) {
				showSearchBar();
			} else {
				hideSearchBar();
			}
			break;
		default:
			break;
		}
	}

	private void showSearchBar() {
		searchMode = true;
		// Opens empty and asks for the soft keyboard with SHOW_FORCED so it appears on a
		// remote-only device.
		searchEdit.setText("");
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_search_in);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.startAnimation(animation);
		searchEdit.requestFocusFromTouch();

		InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	}

	private void hideSearchBar() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_search_out);
		// searchMode is cleared before the text is emptied; the out animation's listener handles
		// the end of the hide.
		animation.setAnimationListener(new HideOnEndListener(this));
		searchMode = false;
		searchEdit.setText("");
		DebugLog.debug("redline", "switchSearchMode 333");
		InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchEdit.startAnimation(animation);
	}

	private void startBootAnimation() {

		// The boot image fades out over 3 s while growing 8 times wide and 5 times tall, faster
		// near the end; the animation's end listener takes the next step.
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(3000);
		anim.setFillAfter(true);
		anim.setAnimationListener(new AnimationEndListener(HomeActivity.this));
		bootImage.startAnimation(anim);

		AccelerateInterpolator accelerate = new AccelerateInterpolator(3.0f);
		bootImage.animate().scaleX(8.0F).scaleY(5.0F)
				.setInterpolator(accelerate).setDuration(3000);

	}

	@Override
	public String requestSuccess(int type, String param, int hostIndex) {
		DebugLog.debug("redline", "requestSuccess  requestId=" + type + " mId=" + hostIndex);

		switch (type) {
		case 6: {

			// Reply to the server check: choose the login host and pid, then send the login as
			// type 7 tagged "Login".
			defaultHost = ApiConfig.getCheckServerIp();
			String pid = ApiConfig.getDefaultConnectServerPid();
			if (ContentRepository.serverGroups.size() > 0) {

				// Tells csvcHandler which host index passed the check before hostIndex is reused
				// for the login URL.
				Message msg2 = new Message();
				msg2.what = 4198;
				msg2.arg1 = hostIndex;
				csvcHandler.sendMessage(msg2);

				// The stored default host is preferred if it appears in the first server group's
				// host list. Otherwise the group's first host is used. hostIndex becomes that host's
				// index, which the login success handler uses to persist the server.
				boolean defaultHostListed = false;
				// For example, first group URLs [a, b, c]: a default host of b gives loginHost b
				// and index 1, while a default host of z gives a and index 0.
				for (int i = 0; i < ContentRepository.serverGroups.get(0).getUrls().length; i++) {
					if ((ContentRepository.serverGroups.get(0).getUrls()[i] != null)
							&& defaultHost
							.equals(ContentRepository.serverGroups.get(0).getUrls()[i])) {
						loginHost = defaultHost;
						hostIndex = i;
						defaultHostListed = true;
						break;
					}
				}

				if (!defaultHostListed) {
					loginHost = ContentRepository.serverGroups.get(0).getUrls()[0];
					hostIndex = 0;
				}

				pid = ContentRepository.serverGroups.get(0).getPid();

			} else {
				loginHost = defaultHost;
				hostIndex = 0;
			}
			String url = ApiConfig.buildLoginUrl(HomeActivity.this, loginHost,
					userCode, pid);
			ContentRepository.getInstance(this).fetchData(url,
					7, "Login", this, hostIndex);

			break;
		}

		case 7:

			ToastHelper.makeToast(getBaseContext(), R.string.success).show();

			// hostIndex indexes getUrls() of the first group, so it has to be the index the login
			// request was sent with. With no groups the login went to the default host.
			if (ContentRepository.serverGroups.size() > 0) {
				ApiConfig.setDefaultServerUrl(ContentRepository.serverGroups.get(0)
						.getUrls()[hostIndex]);
				ApiConfig.setConnectPid(ContentRepository.serverGroups.get(0).getPid());
			} else {
				ApiConfig.setDefaultServerUrl(loginHost);
				ApiConfig.setConnectPid(ApiConfig.getDefaultConnectServerPid());
			}

			handler.sendEmptyMessage(4097);
			break;

		case 107:
			ToastHelper.makeToast(getBaseContext(), R.string.success).show();

			// Type 107 indexes getBackupUrls() rather than getUrls().
			ApiConfig.setDefaultServerUrl(ContentRepository.serverGroups.get(0)
					.getBackupUrls()[hostIndex]);
			ApiConfig.setConnectPid(ContentRepository.serverGroups.get(0).getPid());

			handler.sendEmptyMessage(4097);
			break;

		default:
			break;
		}

		// Returns null for every type.
		return null;
	}

	@Override
	public String requestFail(int type, String error, String param, int hostIndex) {
		DebugLog.debug("redline", "login failed  = " + type + " mId=" + hostIndex);
		switch (type) {
		case 107:
			DebugLog.debug("redline", "login failed = " + userCode);
			// Backup login retries use loginRetries, which is static and never refilled here, so
			// retries left over one activity carry into the next.
			if (loginRetries > 0) {
				userCode = ApiConfig.userCode;
				loginRetries--;
				DebugLog.debug("redline", "ready to login 3 usercode = " + userCode);
				String url = ApiConfig.buildLoginUrl(this,
						ContentRepository.serverGroups.get(0).getBackupUrls()[hostIndex],
						userCode, ContentRepository.serverGroups.get(0).getPid());
				ContentRepository.getInstance(this).fetchData(url, 7, null,
						this, hostIndex);
			}
			// falls through
		case 6: {

			// Every fifth count of serverRetry it is reset to 0 and 4197 with arg1 1 goes to
			// csvcHandler, and the fail toast then shows once. The check itself always moves on to
			// the next host.
			if (serverRetry % 5 == 0) {
				serverRetry = 0;
				Message msg2 = new Message();
				msg2.what = 4197;
				msg2.arg1 = 1;
				csvcHandler.sendMessage(msg2);
			}

			Message msg1 = new Message();
			// 4096 adds one to this index; for example, with 3 hosts a failure at index 2 becomes
			// index 3, which checkServer wraps to 0.
			msg1.what = 4096;
			msg1.arg1 = hostIndex;

			handler.sendMessage(msg1);

			if (serverRetry == 0) {
				ToastHelper.makeToast(getBaseContext(), R.string.fail).show();

			}

			break;
		}

		case 7: {
			// Outside the home state the server's error text is shown and nothing is retried.
			if (playerState.getValue() != 0) {
				ToastHelper.makeToast(getBaseContext(), error).show();
				break;
			}
			int nextHostIndex;
			// A failure of the first login (param "Login") retries from host 0. A failure tagged
			// with a host retries the next index. An untagged failure stops here.
			if (param != null && param.equals("Login")) {
				nextHostIndex = 0;
			} else if (param != null) {
				nextHostIndex = hostIndex + 1;
			} else {
				break;
			}

			// For example, URLs [a, b]: a "Login" failure retries a at index 0 tagged "a", a
			// failure of a tries b at 1, and a failure of b gives index 2, which is out of range,
			// so the fail toast shows.
			if (ContentRepository.serverGroups.size() > 0
					&& ContentRepository.serverGroups.get(0).getUrls().length > 0
					&& nextHostIndex < ContentRepository.serverGroups.get(0).getUrls().length) {
				String host = ContentRepository.serverGroups.get(0)
						.getUrls()[nextHostIndex];
				String pid = ContentRepository.serverGroups.get(0).getPid();
				String url = ApiConfig.buildLoginUrl(HomeActivity.this,
						host, userCode, pid);

				ContentRepository.getInstance(this).fetchData(url,
						7, host, this, nextHostIndex);

			} else {
				DebugLog.debug("redline", "Show login failed" );
				ToastHelper.makeToast(getBaseContext(), R.string.fail).show();
			}
			break;
		}
		default:
			break;
		}
		return null;

	}

	private void showProgram(EpgEvent program) {
		if (program != null) {
			eventTitle.setText(program.getDescription());
			eventDesc.setText(program.getTitle());
			String result = null;

			Log.d("dsh", "reslut = " + result);
			// EPG times are in seconds since the epoch and are multiplied by 1000L to get
			// milliseconds for Date; the long literal keeps the product from overflowing int.
			long startMs = program.getStartUt() * 1000L;
			long endMs = program.getStopUt() * 1000L;
			Date startTime = new Date(startMs);
			Date endTime = new Date(endMs);
			eventTime.setText(Utils.formatClock(startTime) + " | "
					+ Utils.formatClock(endTime));
		} else {
			eventTitle.setText("");
			eventDesc.setText("");
			eventTime.setText("");
		}
	}

	private void showPlayInfo(CombinedPlayData data) {
		boolean show = false;
		DebugLog.info("redline", "getCategory() = " + data.getCategory());
		// A null value and the literal string "null" both count as missing. The year shows only if
		// the category shows, and the subtitle only if the language shows, so no divider appears
		// without a value before it.
		if ((data.getCategory() == null)
				|| data.getCategory().equalsIgnoreCase("null")) {

			categoryText.setVisibility(View.GONE);
		} else {
			show = true;
			categoryText.setVisibility(View.VISIBLE);
			categoryText.setText(data.getCategory());
		}
		DebugLog.debug("redline", "data.getYear() = " + data.getYear());
		if (!show
				|| (data.getYear() == null)
				|| data.getYear().equalsIgnoreCase("null")) {

			infoDividerOne.setVisibility(View.GONE);
			yearText.setVisibility(View.GONE);
		} else {
			infoDividerOne.setVisibility(View.VISIBLE);
			yearText.setVisibility(View.VISIBLE);
			yearText.setText(data.getYear());
		}
		DebugLog.debug("redline", "data.getLanguage() = " + data.getLanguage());
		boolean hasLanguage = true;
		if ((data.getLanguage() == null)
				|| data.getLanguage().equalsIgnoreCase("null")) {

			hasLanguage = false;
			languageText.setVisibility(View.GONE);
		} else {
			languageText.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			// Html.fromHtml shows the "Audio : " label in bold, followed by the language.
			sb.append("<b>").append("Audio : ").append("</b>")
					.append(data.getLanguage());
			languageText.setText(Html.fromHtml(sb.toString()));

		}

		if (!hasLanguage
				|| (data.getSubtitle() == null)
				|| data.getSubtitle().equalsIgnoreCase("null")) {

			infoDividerTwo.setVisibility(View.GONE);
			subtitleText.setVisibility(View.GONE);
		} else {
			infoDividerTwo.setVisibility(View.VISIBLE);
			subtitleText.setVisibility(View.VISIBLE);

			StringBuffer sb = new StringBuffer();
			sb.append("<b>").append("Subtitle : ").append("</b>")
					.append(data.getSubtitleLanguage());
			subtitleText.setText(Html.fromHtml(sb.toString()));
		}
	}

	private void sendChannelChange(Object media, int type, boolean notify) {
		// A null item, e.g. no channel at the end of a list, fades out the channel number and
		// shows a toast. Otherwise it goes to handleMessage case 3, and notify false sets arg2 to
		// -1 so the info updates without playing.
		if (media != null) {
			Message msg = new Message();
			if (!notify) {
				msg.arg2 = -1;
			}
			msg.what = 3;
			msg.arg1 = type;
			msg.obj = media;
			handler.sendMessage(msg);

		} else {
			channelNo.startAnimation(fadeOutAnim);
			ToastHelper.makeToast(getBaseContext(), R.string.null_channel)
					.show();
		}
	}

	private void sendChannelBroadcast(String channelNumber) {
		Intent intent = new Intent();
		// Sends the channel number to other receivers on the device; "----" is sent when playback
		// stops on the home screen.
		intent.setAction("com.dvb.display.DVB.CHANNEL");
		intent.putExtra("ChNumber", channelNumber);
		sendBroadcast(intent);
	}

	private EpgEvent currentProgram() {
		if (currentChannel == null) {
			return null;
		}
		EpgEvent program = null;
		// EPG lookup: channel id, then today's day key from Utils.formatDay, then the entry that
		// findProgram picks for the current time in seconds. It gives null when there is no
		// channel, no map or an empty map.
		String channelCode = currentChannel.getId();
		String today = Utils.formatDay(System.currentTimeMillis());
		Map<String, List<EpgEvent>> epgMap = ContentRepository.epgByChannel
				.get(channelCode);

		if (epgMap != null && epgMap.size() > 0) {
			program = Utils.findProgram(epgMap.get(today),
					(System.currentTimeMillis() / 1000L));
		}

		return program;
	}

	private void setTitles(String main, String sub) {
		// A null argument keeps the title already shown.
		if (main != null) {
			mainTitle.setText(main);
		}
		if (sub != null) {
			subTitle.setText(sub);
		}
	}

	/**
	 * In search mode, the text goes out as 32777 or 32770 depending on submitted. Otherwise 32771 with
	 * no text is sent. The receiver is picked by the current state.
	 */
	private void sendToFragment(String content, boolean submitted) {
		Message msg = new Message();
		if (searchMode) {
			if (submitted) {
				msg.what = 32777;
			} else {
				msg.what = 32770;
			}
			msg.obj = content;
		} else {
			msg.what = 32771;
			msg.obj = null;
		}
		// Routing by state: 1, 2 and 12 go to the TV fragment, 3 to VOD, 6 to series, 9 to music
		// and 10 to radio. In any other state the message is dropped.
		switch (playerState.getValue()) {
		case 1:
		case 2:
		case 12:
			tvFragment.handler.sendMessage(msg);
			break;
		case 3:
			vodFragment.handler.sendMessage(msg);
			break;
		case 6:
			seriesFragment.handler.sendMessage(msg);
			break;
		case 9:
			musicFragment.handler.sendMessage(msg);
			break;
		case 10:
			radioFragment.handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	private void setPlayerLayout(boolean fullscreen) {
		if (fullscreen) {
			// All zeros means full screen. Otherwise the four dp values are converted to pixels
			// for the preview window used in state 1.
			player.setLayout(0, 0, 0, 0);
		} else {
			int[] attribute = new int[] { 630, 95, 615, 390 } ;
			attribute[0] = Utils.dpToPx(HomeActivity.this, attribute[0]);
			attribute[1] = Utils.dpToPx(HomeActivity.this, attribute[1]);
			attribute[2] = Utils.dpToPx(HomeActivity.this, attribute[2]);
			attribute[3] = Utils.dpToPx(HomeActivity.this, attribute[3]);
			player.setLayout(attribute[0], attribute[1], attribute[2],
					attribute[3]);
		}
	}

	private void setTitleVisibility(boolean mainTitleOn, boolean subTitleOn) {
		// The subtitle and its divider can only show when the main title shows.
		if (mainTitleOn) {
			mainTitle.setVisibility(View.VISIBLE);
			if (subTitleOn) {
				homeDivider.setVisibility(View.VISIBLE);
				subTitle.setVisibility(View.VISIBLE);
			} else {
				homeDivider.setVisibility(View.INVISIBLE);
				subTitle.setVisibility(View.INVISIBLE);
			}
		} else {
			mainTitle.setVisibility(View.INVISIBLE);
			homeDivider.setVisibility(View.INVISIBLE);
			subTitle.setVisibility(View.INVISIBLE);
		}
	}

	public void setVodProgressColor() {
		// A left-gravity horizontal ClipDrawable shows only the part of the color up to the
		// current progress, over a black bar.
		ClipDrawable progress = new ClipDrawable(new ColorDrawable(
				getResources().getColor(R.color.vod_color)), Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		playProgressBar.setProgressDrawable(progress);
		playProgressBar.setBackgroundColor(Color.parseColor("#000000"));
	}

	/**
	 * One menu is shared by the subtitle and language lists and built on first use; choices go to
	 * popupListener.
	 */
	private OptionsMenu popupMenu;

	public void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingBar.setVisibility(View.GONE);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		boolean handled = false;
		boolean result = true;
		// Keys are swallowed (result stays true) before boot ends, while keyLocked is set, and
		// while loading unless the key is BACK. BACK during loading first removes the spinner and
		// is then handled as usual.
		if (uiReady && !keyLocked
				&& (!loading || e.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

			if (loading
					&& e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				loading = false;
				hideLoading();
			}

			int action = e.getAction();
			int keyCode = e.getKeyCode();

			DebugLog.debug("redline", " rootview.findFocus() = "
					+ this.getWindow().getDecorView().findFocus());
			if (action == KeyEvent.ACTION_DOWN) {
				// BACK with the search box open only closes the box.
				if (searchMode && searchEdit.getVisibility() == View.VISIBLE
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					toggleSearchBar();
					return true;
				}

				switch (playerState.getValue()) {

				case 1:
					switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:
						// In the list state, BACK returns to full-screen play of the current
						// channel through case 3 and brings the list's category back in line.
						if (currentChannel != null) {
							sendChannelChange(currentChannel, 0, true);
							tvFragment.syncCategory();
							handled = true;
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// On one device brand the left and right keys send the TV fragment's page
						// codes instead of moving focus.
						if (Build.BRAND.equalsIgnoreCase("Dreamsat")) {
							tvFragment.handler.sendEmptyMessage(32776);
							handled = true;
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (Build.BRAND.equalsIgnoreCase("Dreamsat")) {
							tvFragment.handler.sendEmptyMessage(32775);
							handled = true;
						}
						break;
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_F4:
						tvFragment.handler.sendEmptyMessage(32778);
						handled = true;
						break;
					default:
						break;
					}
					break;
				case 2:
					switch (keyCode) {
					case KeyEvent.KEYCODE_0:
					case KeyEvent.KEYCODE_1:
					case KeyEvent.KEYCODE_2:
					case KeyEvent.KEYCODE_3:
					case KeyEvent.KEYCODE_4:
					case KeyEvent.KEYCODE_5:
					case KeyEvent.KEYCODE_6:
					case KeyEvent.KEYCODE_7:
					case KeyEvent.KEYCODE_8:
					case KeyEvent.KEYCODE_9: {
						Message message = new Message();
						message.what = 4108;
						message.obj = String.valueOf(e.getKeyCode() - KeyEvent.KEYCODE_0);
						handler.sendMessage(message);
						break;
					}
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_PAGE_UP:
						// A repeat count above 0 means the key is held. Selection then moves
						// without playing (notify false), and onKeyUp plays once it is released. A
						// single press plays at once.
						if (e.getRepeatCount() > 0) {
							seekHeld = true;
						} else {
							seekHeld = false;
						}
						sendChannelChange(
								tvFragment.moveSelection(LiveTvFragment.NEXT_DIRECTION),
								0, !seekHeld);
						e.startTracking();
						handled = true;
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_PAGE_DOWN:
						e.startTracking();
						if (e.getRepeatCount() > 0) {
							seekHeld = true;
						} else {
							seekHeld = false;
						}
						sendChannelChange(
								tvFragment.moveSelection(LiveTvFragment.PREVIOUS_DIRECTION),
								0, !seekHeld);
						handled = true;
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Left and right change the media volume and show the system volume UI.
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						handler.removeMessages(4102);
						// Enter opens the channel list over the playing channel (state 1) and
						// focuses it.
						playerState.setValue(1);
						tvFragment.requestListFocus();
						handled = true;
						break;
					case KeyEvent.KEYCODE_MENU:
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
						handler.sendEmptyMessageDelayed(4102, 8000);
						handled = true;
						break;
					default:
						break;
					}
					break;
				case 5:
				case 8:
					// Up and down step through the series' episodes (type 2); BACK leaves VOD for
					// state 4 or series for state 7 after stopping the player.
					if (playerState.getValue() == 8) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							sendChannelChange(
									tvSeriesDetailFragment.getAdjacentPlayData(LiveTvFragment.NEXT_DIRECTION),
									2, true);
							handled = true;
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							sendChannelChange(
									tvSeriesDetailFragment.getAdjacentPlayData(LiveTvFragment.PREVIOUS_DIRECTION),
									2, true);
							handled = true;
							break;
						default:
							break;
						}
					}
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						player.stop();
						if (playerState.getValue() == 5) {
							currentVod = null;
							playerState.setValue(4);
						} else {
							currentSeries = null;
							playerState.setValue(7);
						}
						handled = true;
					}
					break;
				case 12:
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_F4:
						tvFragment.handler.sendEmptyMessage(32778);
						// Menu in state 12 also starts the current channel again when the list
						// focus is not on a channel.
						if (currentChannel != null
								&& !tvFragment.isChannelFocused()) {
							Message message = new Message();
							message.obj = false;
							message.what = 4101;
							handler.sendMessage(message);
						}
						handled = true;
						break;
					default:
						break;
					}
					break;
				case 13:
					if (KeyEvent.KEYCODE_BACK == keyCode
							|| KeyEvent.KEYCODE_MENU == keyCode) {
						playerState.setValue(12);
						tvFragment.requestListFocus();
						handled = true;
					}
					if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
							|| keyCode == KeyEvent.KEYCODE_ENTER) {
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
						handler.sendEmptyMessageDelayed(4102, 10000);
						handled = true;
					}
					break;
				default:
					break;
				}

				if (handled) {
					return true;
				}

				// Keys not handled above: MENU and green try the subtitle menu and fall back to
				// the language menu, blue and F12 send 32772 to the current section, and yellow
				// and F11 toggle search.
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
					if (!showSubtitleMenu()) {
						showLanguageMenu();
					}
				} else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE
						|| keyCode == KeyEvent.KEYCODE_F12) {
					switch (playerState.getValue()) {
					case 1:
					case 12:
						tvFragment.handler.sendEmptyMessage(32772);
						break;
					case 3:
						vodFragment.handler.sendEmptyMessage(32772);
						break;
					case 6:
						seriesFragment.handler.sendEmptyMessage(32772);
						break;
					case 9:
						musicFragment.handler.sendEmptyMessage(32772);
						break;
					case 10:
						radioFragment.handler.sendEmptyMessage(32772);
						break;
					default:
						DebugLog.error("redline", "no this state");
						break;
					}
				} else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW
						|| keyCode == KeyEvent.KEYCODE_F11) {
					toggleSearchBar();
				} else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
						|| keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
						|| keyCode == KeyEvent.KEYCODE_PAGE_UP) {
					// Next, fast-forward and page-up page the channel list in states 1 and 12 and
					// are swallowed in state 2. On that one brand only page-up does this, since
					// its left and right keys already page.
					if (!Build.BRAND.equalsIgnoreCase("Dreamsat")
							|| keyCode == KeyEvent.KEYCODE_PAGE_UP) {
						if (playerState.getValue() == 1 || playerState.getValue() == 12) {
							DebugLog.debug("redline", "keycode = " + keyCode);
							tvFragment.handler.sendEmptyMessage(32775);
							return true;
						}
						if (playerState.getValue() == 2) {
							return true;
						}
					}
				} else if ((keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
						|| keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
						|| keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
						&& (!Build.BRAND.equalsIgnoreCase("Dreamsat")
								|| keyCode == KeyEvent.KEYCODE_PAGE_DOWN)) {
					if (playerState.getValue() == 1 || playerState.getValue() == 12) {
						DebugLog.debug("redline", "keycode = " + keyCode);
						tvFragment.handler.sendEmptyMessage(32776);
						return true;
					}
					if (playerState.getValue() == 2) {
						return true;
					}
				}
			}

			// Blue and green are never passed to the superclass. All other keys, including key-up
			// events that onKeyUp needs, go on to it.
			if (keyCode != KeyEvent.KEYCODE_PROG_BLUE
					&& keyCode != KeyEvent.KEYCODE_PROG_GREEN) {
				result = super.dispatchKeyEvent(e);
			}
		}
		return result;
	}

	private boolean showSubtitleMenu() {
		// Only VOD (5) and series (8) playback with a non-empty subtitle list show the menu. A
		// false return lets the caller show the language menu instead.
		if (loading) {
			return false;
		}
		List<SelectOption> subtitles;
		if (playerState.getValue() == 5) {
			subtitles = vodDetailFragment.getSubtitles();
		} else if (playerState.getValue() == 8) {
			subtitles = tvSeriesDetailFragment.getSubtitles();
		} else {
			return false;
		}
		if (subtitles == null || subtitles.size() == 0) {
			return false;
		}
		List<String> selectList = new ArrayList<String>();
		ViewGroup root = (ViewGroup) this.getWindow().getDecorView();
		if (popupMenu == null) {
			popupMenu = new OptionsMenu(this, root, subTitle, popupListener);
		}
		for (int i = 0; i < subtitles.size(); i++) {
			selectList.add(subtitles.get(i).getName());
		}
		// The last argument is 1 for the subtitle list; showLanguageMenu passes 0.
		popupMenu.show(selectList, 0, 1);

		return true;
	}

	private void showLanguageMenu() {

		// Only the list states 1, 12, 3, 6, 9 and 10 have a language filter to show.
		if (loading
				|| (playerState.getValue() != 1
						&& playerState.getValue() != 12
						&& playerState.getValue() != 3
						&& playerState.getValue() != 9
						&& playerState.getValue() != 10
						&& playerState.getValue() != 6)) {
			return;
		}

		List<String> selectionList = ContentRepository.getInstance(
				this).getLanguageList(playerState.getValue());

		String curLang = ApiConfig.getLanguageFilterForType(playerState
				.getValue());
		DebugLog.debug("redline", "select curLang = " + curLang);
		int position = 0;
		// Preselects the saved filter, matched without regard to case, or row 0 when it is not in
		// the list.
		for (int i = 0; i < selectionList.size(); i++) {
			if (selectionList.get(i).equalsIgnoreCase(curLang)) {
				position = i;
				break;
			}
		}
		DebugLog.debug("redline", "select1 postion = " + position);
		ViewGroup root = (ViewGroup) this.getWindow().getDecorView();
		if (popupMenu == null) {
			popupMenu = new OptionsMenu(this, root, subTitle, popupListener);
		}

		popupMenu.show(selectionList, position, 0);
	}

	private String getPlayUrl() {
		String url;
		// Picks the item that matches the state: VOD 5, series 8, the pending channel for music
		// and radio (9 and 10), and the event for 13. Every other state, including 1 and 2, plays
		// currentChannel.
		switch (playerState.getValue()) {
		case 5:
			url = this.currentVod.getLink();
			break;
		case 8:
			url = this.currentSeries.getLink();
			break;
		case 9:
		case 10:
			url = this.pendingChannel.getLink();
			break;
		case 13:
			url = this.eventPlayData.getEventLink();
			break;
		default:
			url = this.currentChannel.getLink();
			break;
		}
		return url;
	}

	private String getSubtitleUrl() {
		String url = null;
		// Only VOD and series have a subtitle file; other states return null.
		switch (playerState.getValue()) {
		case 5:
			url = this.currentVod.getSubtitle();
			break;
		case 8:
			url = this.currentSeries.getSubtitle();
			break;
		default:
			break;
		}
		return url;
	}

	private void showInfoBarBriefly() {
		DebugLog.debug("redline",
				"judgeInfoBar excu" + playerState.getValue());
		switch (playerState.getValue()) {
		case 2:
		case 5:
		case 8:
		case 13:
			// Shows the info bar for 8 s. Any hide already queued is removed first, so calling
			// this again restarts the timer instead of hiding the bar early.
			handler.removeMessages(4102);
			handler.sendEmptyMessage(4103);
			handler.sendEmptyMessageDelayed(4102, 8000);
			break;
		default:
			break;
		}
	}

	public void setTvsProgressColor() {
		// Same clipped bar as setVodProgressColor, in the series color.
		ClipDrawable progress = new ClipDrawable(new ColorDrawable(
				getResources().getColor(R.color.tvs_color)), Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		playProgressBar.setProgressDrawable(progress);
		playProgressBar.setBackgroundColor(Color.parseColor("#000000"));
	}
}
