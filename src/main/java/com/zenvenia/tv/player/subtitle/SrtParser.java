/*
 * Parses an SRT subtitle stream into a static list of cues and finds the cue for a playback
 * position. parse fills entries and totalDuration, and updateSubtitle reads them on each subtitle
 * tick from PlaybackHandler, so parse must run before the first update. clear empties both. All
 * times are in milliseconds.
 */
package com.zenvenia.tv.player.subtitle;

import android.text.Html;
import android.widget.TextView;

import com.zenvenia.tv.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SrtParser {
    public static ArrayList<SubtitleEntry> entries;
    /**
     * End time of the last parsed cue; positions past it clear the text without scanning the list.
     */
    public static int totalDuration;

    public static String updateSubtitle(int position, TextView textView, String shownCue) {
        DebugLog.debug("redline", "srtList.size()--------------" + entries.size());

        if (position <= totalDuration) {
            for (int i = 0; i < entries.size(); i++) {
                SubtitleEntry entry = entries.get(i);
                // A cue shows from 125 ms before its start until just before its end. For example,
                // start 10000 and end 12000 match positions 9875 to 11999. The first match in file
                // order wins.
                if (position >= entry.getStart() - 125 && position < entry.getEnd()) {
                    // The text view is rewritten only when a different cue matches, because the
                    // returned index comes back as shownCue on the next tick.
                    if (shownCue == null || entry.getIndex() == null || shownCue != entry.getIndex()) {
                        textView.setText(Html.fromHtml(entry.getBody()));
                    }
                    return entry.getIndex();
                }
            }
        }

        textView.setText("");
        return null;
    }

    public static void clear() {
        if (entries != null)
            entries.clear();
        totalDuration = 0;
    }

    /**
     * Reads UTF-8 lines and gathers non-blank ones until a blank line. A block of three or more
     * lines becomes a cue: index, timing line, then body. Shorter blocks are dropped. Returns true
     * when at least one cue was parsed, and the stream is closed in the finally block.
     */
    public static boolean parse(InputStream inputStream) {
        List<String> list;
        BufferedReader reader;

        list = new ArrayList<>();

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // entries is replaced rather than appended to, so each parse drops the previous file's
            // cues.
            entries = new ArrayList<>();
            while (true) {
                String line = reader.readLine();
                // A cue still in the buffer at the end of the file ends there, as at a blank line.
                if (line == null && list.size() >= 3) {
                    line = "";
                }
                if (line == null) {
                    if (entries.size() > 0) {
                        totalDuration = entries.get(entries.size() - 1).getEnd();
                    }
                    reader.close();
                    break;
                }
                if (!line.equals("")) {
                    list.add(line);
                } else if (list.size() < 3) {
                    list.clear();
                } else {
                    SubtitleEntry entry = new SubtitleEntry();

                    String index, timeLine, body;

                    index = list.get(0);

                    int startHours, startMinutes, startSeconds, start, endHours, endMinutes, endSeconds, end;

                    // timing line: hh:mm:ss,mmm --> hh:mm:ss,mmm
                    timeLine = list.get(1);
                    // Substrings are taken at fixed positions, so the timing line must match this
                    // layout exactly. For example, 00:01:02,345 --> 00:01:05,000 gives start (0 +
                    // 60 + 2) * 1000 + 345 = 62345 and end 65000.
                    startHours = Integer.parseInt(timeLine.substring(0, 2)) * 3600;
                    startMinutes = Integer.parseInt(timeLine.substring(3, 5)) * 60;
                    startSeconds = Integer.parseInt(timeLine.substring(6, 8));
                    start = (startHours + startMinutes + startSeconds) * 1000 + Integer.parseInt(timeLine.substring(9, 12));

                    endHours = Integer.parseInt(timeLine.substring(17, 19)) * 3600;
                    endMinutes = Integer.parseInt(timeLine.substring(20, 22)) * 60;
                    endSeconds = Integer.parseInt(timeLine.substring(23, 25));
                    end = (endHours + endMinutes + endSeconds) * 1000 + Integer.parseInt(timeLine.substring(26, 29));

                    body = "";
                    for (int i = 2; i < list.size(); i++) {
                        body = body + list.get(i) + "\n";
                    }
                    // Drops the newline added after the last body line, so a body of "a" and "b"
                    // becomes "a\nb".
                    body = body.substring(0, body.length() - 1);

                    entry.setIndex(index);
                    entry.setStart(start);
                    entry.setEnd(end);
                    entry.setBody(new String(body.getBytes(), "UTF-8"));
                    entries.add(entry);
                    list.clear();
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return entries.size() > 0;
    }
}
