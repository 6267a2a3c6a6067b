/*
 * Helpers for the TV screens: dp-to-pixel conversion, finding the EPG event that covers a time,
 * time and date formatting, filtering channels by name, category, language and favourites, listing
 * categories, removing duplicate channels in place, and mapping player event codes.
 */
package com.zenvenia.tv.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvenia.tv.MyApplication;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Utils {

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; for example, 3 dp at density 1.5
     * gives 4.5 + 0.5, which is 5.
     */
    public static int dpToPx(Context context, int dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Scans in list order and returns the first event whose start-to-stop range contains time,
     * with both ends inclusive. At a boundary shared by two events, the earlier one in the list
     * wins. Returns null for a null list or when nothing matches. time must use the same units as
     * getStartUt.
     */
    public static EpgEvent findProgram(List<EpgEvent> events, long time) {
        if (events == null) {
            return null;
        }
        EpgEvent event;
        for (int i = 0, size = events.size(); i < size; i++) {
            event = events.get(i);
            if (time >= event.getStartUt() && time <= event.getStopUt()) {
                return event;
            }
        }
        return null;
    }

    public static String formatTime(int time) {
        // time is in seconds. Multiplying by 1000L makes the product a long, so it cannot overflow
        // int before Date receives milliseconds. The default time zone is used.
        final Date d = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(d);
    }

    /**
     * Unlike formatTime, this takes milliseconds.
     */
    public static String formatDay(long time) {
        final Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        return sdf.format(d);
    }

    public static String formatClock(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * mediaItems must not be null. Items with an empty name are skipped. name matches as a
     * case-insensitive substring, because both sides are uppercased. category and language must
     * match exactly unless they are empty or equal, ignoring case, to the localised "all" string.
     * Items with an empty language are always excluded, even when no language filter is given.
     */
    public static List<MediaItem> filterChannels(List<MediaItem> mediaItems, String name,
                                                 String category, String language, boolean favoritesOnly) {
        int mediaItemsSize = mediaItems.size();
        String channelName;
        String channelLang;
        String channelCategory;
        List<MediaItem> newMediaItems = new ArrayList<>();
        for (int i = 0; i < mediaItemsSize; i++) {
            MediaItem mediaItem = mediaItems.get(i);
            channelName = mediaItem.getName();
            channelCategory = mediaItem.getCategory();
            channelLang = mediaItem.getLanguage();

            if (TextUtils.isEmpty(channelName)) {
                continue;
            }
            channelName = channelName.toUpperCase();
            if (!TextUtils.isEmpty(name)) {
                name = name.toUpperCase();
            }
            if (favoritesOnly && !mediaItem.isFavorite()) {
                continue;
            }
            if ((TextUtils.isEmpty(name) || channelName.contains(name))
                    && ((!TextUtils.isEmpty(channelCategory) && channelCategory.equals(category))
                    || TextUtils.isEmpty(category) || category.equalsIgnoreCase(MyApplication.instance.getString(R.string.all)))
                    && !TextUtils.isEmpty(channelLang)
                    && (channelLang.equals(language)
                    || TextUtils.isEmpty(language) || language.equalsIgnoreCase(MyApplication.instance.getString(R.string.all)))) {
                // Only when both name and category are null, each kept item's type is set to its
                // position in the result ("0", "1", …). This changes the caller's items.
                if (name == null && category == null) {
                    mediaItem.setType(newMediaItems.size() + "");
                }
                newMediaItems.add(mediaItem);
            }
        }
        return newMediaItems;
    }

    /**
     * Returns distinct categories in first-seen order; a null category can appear once. The
     * localised "all" entry is put first only when there are at least two categories.
     */
    public static List<String> getCategories(List<MediaItem> mediaItems, boolean favoritesOnly) {
        List<String> categories = new ArrayList<>();
        MediaItem channel;
        for (int i = 0; i < mediaItems.size(); i++) {
            channel = mediaItems.get(i);
            if (favoritesOnly && !channel.isFavorite()) {
                continue;
            }
            if (!categories.contains(channel.getCategory())) {
                categories.add(channel.getCategory());
            }
        }
        if (categories.size() > 1) {
            categories.add(0, MyApplication.instance.getString(R.string.all));
        }
        DebugLog.debug("---------getCategory size " + categories.size());
        return categories;
    }

    /**
     * Keeps the first of each group of equal items and preserves order, going by MediaItem's
     * equals and hashCode. The list must support clear and addAll.
     */
    public static void removeDuplicates(List<MediaItem> channels) {
        Log.d("redline", "removeDuplicate size start =" + channels.size());
        Set<MediaItem> set = new LinkedHashSet<>(channels.size());

        // Add the elements to set
        set.addAll(channels);

        // clear the list
        channels.clear();

        // Add the elements of set with
        // no duplicates to the list
        channels.addAll(set);
        Log.d("redline", "removeDuplicate size end =" + channels.size());
    }

    // Maps a player event code to the app's code; -1 when there is no mapping.
    public static int mapCode(int event) {
        int ret = -1;
        switch (event) {
            case 1:
                ret = 0;
                break;
            case 3:
                ret = 1;
                break;
            case 4:
                ret = 1001;
                break;
            case 6:
                ret = 2;
                break;
            case 7:
                ret = 8;
                break;
            case 9:
                ret = 3;
                break;
            case 10:
                ret = 4;
                break;
        }
        return ret;
    }

    /**
     * Gives the date as month.day.four-digit-year, then a newline, then the weekday name in the
     * default locale.
     */
    public static String formatDateAndDay(Date today) {
        SimpleDateFormat dateformat = new SimpleDateFormat("MM.dd.yyyy");
        SimpleDateFormat dayformat = new SimpleDateFormat("EEEE");
        String date = dateformat.format(today);
        String day = dayformat.format(today); //Week Day
        return date + "\n" + day;
    }
}
