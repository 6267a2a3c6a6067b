/*
 * Fragment holding a notification list. On each resume it takes the first subscription from
 * ContentRepository and, when there is one, fetches the notifications URL built for that user id
 * as request type 14, handing the result to a ChannelListCallback bound to this fragment.
 * loadNotifications returns a new list that it never fills.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.UserInfo;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyFragment extends ResumeStateFragment {
	ListView notifyList;
	private String userId;
	int visibleState = 0;

	private List<? extends Map<String, ?>> loadNotifications() {
		List<HashMap<String, String>> list = new ArrayList<>();
		// Nothing is fetched when there is no subscription or the first entry is null.
		if ((ContentRepository.subscriptions != null)
				&& (ContentRepository.subscriptions.size() > 0)) {
			UserInfo currentUserInfo = ContentRepository.subscriptions.get(0);
			if (currentUserInfo != null) {
				// userId holds the subscription's user id, which is used to build the
				// notifications URL.
				this.userId = currentUserInfo.getUserId();
				String notificationUrl = ApiConfig.buildNotificationsUrl(
						this.getActivity(), null, this.userId);
				ContentRepository.getInstance(this.getActivity()).fetchData(
						notificationUrl,
						14, null,
						new ChannelListCallback(this), -1);
			}
		}
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_notify, container, false);
		notifyList = (ListView) view.findViewById(R.id.notify_list);
		return view;
	}

	@Override
	public void onPause() {
		visibleState = 1;
		super.onPause();
	}

	@Override
	public void onResume() {
		visibleState = 1;
		// Runs on every resume, so the notifications are requested each time the fragment returns
		// to the foreground.
		loadNotifications();
		super.onResume();
	}

}
