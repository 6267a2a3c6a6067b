/*
 * Each run seeks the activity one step in the seekForward direction and reposts
 * activity.seekRunnable after 17 ms; an exception is printed and skips the repost.
 */
package com.zenvenia.tv;

class FrameUpdater implements Runnable {
    final HomeActivity activity;

    FrameUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HomeActivity.seekBy(activity, 1, activity.seekForward);
            activity.delayHandler.postDelayed(activity.seekRunnable,
                    17);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
