package com.zenvenia.tv.widget;

public interface ProgressTextProvider {

    /** The text an IndicatorProgressBar shows for a progress value in seconds. */
    String formatProgress(int seconds);
}
