/*
 * Request callback that, on success, fills its NotifyFragment's notification list from the shared
 * repository's notifications, but only while the fragment's visibleState is 1.
 */
package com.zenvenia.tv.settings;

import com.zenvenia.tv.adapter.NotifyAdapter;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.imple.CallbackRequest;

class ChannelListCallback implements CallbackRequest {

    final NotifyFragment fragment;

    ChannelListCallback(NotifyFragment notifyFragment) {
        fragment = notifyFragment;
    }

    /**
     * A failed request changes nothing on screen.
     */
    public String requestFail(int type, String error, String param,
                              int extra) {
        return null;
    }

    public String requestSuccess(int type, String param, int extra) {

        if(fragment.visibleState == 1) {

            // An empty notification list leaves any adapter already on the list in place instead
            // of clearing it.
            if (ContentRepository.getInstance(fragment.getActivity()).notifications.size() > 0) {
                NotifyAdapter adapter = new NotifyAdapter(fragment.getActivity(),ContentRepository.getInstance(fragment.getActivity()).notifications);
                fragment.notifyList.setAdapter(adapter);
            }
        }

        return null;
    }
}
