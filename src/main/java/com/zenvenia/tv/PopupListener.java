/*
 * Handles the home activity's popup menu according to the current player state. A click first
 * queues message 4105 carrying a MenuItem with the clicked text. Depending on the state, it then
 * either stores a language filter and sends message 32769 to the matching list fragment, or
 * selects a subtitle from the VOD or series detail fragment and shows its name. Dismissing the
 * popup in state 5 or 8 refreshes the subtitle style, and onControlsHidden links key locking to
 * hiding the subtitle view.
 */
package com.zenvenia.tv;

import android.os.Message;
import android.text.Html;
import android.view.View;

import com.zenvenia.tv.model.MenuItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MenuListener;

/**
 * 菜单列表点击事件
 */
class PopupListener implements MenuListener {
    final HomeActivity activity;

    PopupListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 菜单列表关闭事件
     */
    @Override
    public void onPopupDismiss() {
        // States 5 and 8 are the ones in which a click selects a subtitle, so only they refresh
        // the subtitle style on dismiss.
        switch (activity.playerState.getValue()) {
            case 5:
            case 8:
                activity.updateSubtitleStyle();
                break;
            default:
                break;
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onPopupItemClick(int index, Object item) {
        Message msg = new Message();
        // item is cast to String here and in the switch below, so the menu must supply String
        // entries or the cast throws.
        MenuItem menuItem = new MenuItem(null, (String) item);
        msg.what = 4105;
        msg.obj = menuItem;
        // Because of the 200 ms delay, the switch below runs before the activity handler processes
        // 4105.
        activity.handler.sendMessageDelayed(msg, 200);
        DebugLog.debug("redline", "onPopuWindowClick state = "
                + activity.playerState.getValue());
        // The second argument of setLanguageFilter differs by state: 0 for states 1 and 12, 1 for
        // 3, 2 for 6, 3 for 9 and 4 for 10, each followed by 32769 sent to that state's fragment.
        switch (activity.playerState.getValue()) {
            case 1:
            case 12:
                ApiConfig.setLanguageFilter((String) item, 0);
                activity.tvFragment.handler.sendEmptyMessage(32769);
                break;
            case 3:
                ApiConfig.setLanguageFilter((String) item, 1);
                activity.vodFragment.handler.sendEmptyMessage(32769);
                break;
            case 5:
                // index selects the subtitle at the same position as the clicked menu entry; the
                // subtitle's value goes to the player, and its name is shown as HTML after a bold
                // label.
                if (activity.vodDetailFragment.getSubtitles() != null
                        && activity.vodDetailFragment.getSubtitles().size() > 0) {

                    if (index <= activity.vodDetailFragment.getSubtitles().size()) {
                        activity.player.selectSubtitle(activity.vodDetailFragment
                                .getSubtitles().get(index).getValue());
                        String text = "<b>Subtitle : </b>"
                                + activity.vodDetailFragment
                                .getSubtitles().get(index).getName();
                        activity.subtitleText.setText(Html.fromHtml(text));
                    }
                }
                break;
            case 6:
                ApiConfig.setLanguageFilter((String) item, 2);
                activity.seriesFragment.handler.sendEmptyMessage(32769);
                break;
            case 8:
                // Same steps as state 5, but using the series detail fragment's subtitle list.
                if (activity.tvSeriesDetailFragment.getSubtitles() != null
                        && activity.tvSeriesDetailFragment.getSubtitles().size() > 0) {
                    if (index <= activity.tvSeriesDetailFragment
                            .getSubtitles().size()) {
                        activity.player.selectSubtitle(activity.tvSeriesDetailFragment
                                .getSubtitles().get(index).getValue());
                        String text = "<b>Subtitle : </b>"
                                + activity.tvSeriesDetailFragment
                                .getSubtitles().get(index).getName();
                        activity.subtitleText.setText(Html.fromHtml(text));
                    }
                }
                break;
            case 9:
                ApiConfig.setLanguageFilter((String) item, 3);
                activity.musicFragment.handler.sendEmptyMessage(32769);
                break;
            case 10:
                ApiConfig.setLanguageFilter((String) item, 4);
                activity.radioFragment.handler.sendEmptyMessage(32769);
                break;
            default:
                break;
        }
    }

    @Override
    public void onControlsHidden(boolean hidden) {
        // keyLocked mirrors the hidden flag; the subtitle view becomes INVISIBLE rather than GONE,
        // so it keeps its place in the layout.
        activity.keyLocked = hidden;
        if (activity.keyLocked) {
            activity.subTitle.setVisibility(View.INVISIBLE);
        } else {
            activity.subTitle.setVisibility(View.VISIBLE);
        }
    }
}
