package com.zenvenia.tv.player;

public interface PlayerEventListener {

    /**
     * what is one of BasePlayer's MESSAGE_ constants; arg1 and value carry what that message names.
     */
    void onPlayerEvent(int what, int arg1, int value);
}
