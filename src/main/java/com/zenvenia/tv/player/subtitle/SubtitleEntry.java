/*
 * Holds one parsed SRT cue: its index line as text, its start and end times in milliseconds, and
 * its body with lines joined by newlines. SrtParser fills it through the setters and matches
 * playback positions against start and end.
 */
package com.zenvenia.tv.player.subtitle;

public class SubtitleEntry {
    private String index;
    private int start;
    private int end;
    private String body;

    public String getIndex() {
        return index;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getEnd() {
        return end;
    }

    public String getBody() {
        return body;
    }

    public String toString() {
        return start + ":" + end + ":" + body;
    }
}
