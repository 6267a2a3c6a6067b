/*
 * Turns a progress value in seconds into a clock string for the event being played by adding it to
 * the event's start time and formatting the result with Utils.formatClock. Returns "00:00" when
 * there is no play data or no event.
 */
package com.zenvenia.tv;

import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv.widget.ProgressTextProvider;

import java.util.Date;

/**
 * 进度条格式
 */
public class ProgressTimeFormatter implements ProgressTextProvider {
    final HomeActivity activity;

    public ProgressTimeFormatter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String formatProgress(int seconds) {
        DebugLog.debug("redline", "getText progress" + seconds);
        String time = "";
        if (activity.eventPlayData == null) return "00:00";
        EpgEvent event = activity.eventPlayData.event;
        if (event == null) {
            time = "00:00";
        } else {// 计算当前的时间与基准时间的时间差
            long startMs = event.getStartUt() * 1000L;
            // The start value is multiplied by 1000L, so it is treated as seconds; for example, a
            // start of 1000 and progress 90 gives 1,000,000 + 90,000 = 1,090,000 ms.
            long positionMs = startMs + seconds * 1000;
            Date date = new Date(positionMs);
            DebugLog.debug("redline", "event.getStart() + progress"
                    + event.getStartUt() + "P" + seconds);
            time = Utils.formatClock(date);
        }
        return time;
    }
}
