package com.zenvenia.tv.widget;

public interface MenuListener {

    void onPopupDismiss();

    /** item is the String shown at index. */
    void onPopupItemClick(int index, Object item);

    /** true while the menu covers the controls, false once it is gone. */
    void onControlsHidden(boolean hidden);
}
