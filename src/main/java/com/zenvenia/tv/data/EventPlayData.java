/*
 * Pairs a channel with one EPG event; equals and hashCode both use the channel link and the event
 * id, so equal pairs hash alike, and getEventLink picks the URL to play.
 */
package com.zenvenia.tv.data;

import android.text.TextUtils;

import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.MediaItem;

import java.util.Objects;

/**
 * A channel with one of its events. Both must be set before equals, hashCode or getEventLink is
 * used.
 */
public class EventPlayData {

	public MediaItem channel;
	public EpgEvent event;

	@Override
	public boolean equals(Object o) {
		if (o instanceof EventPlayData) {
			EventPlayData other = (EventPlayData) o;
			return TextUtils.equals(other.channel.getLink(), this.channel.getLink())
					&& TextUtils.equals(other.event.getEventId(), this.event.getEventId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(channel.getLink(), event.getEventId());
	}

	public String getEventLink() {
		// An event link of two or more characters wins; otherwise the event window is appended to
		// the channel link, e.g. "ch?id=5" with 100 and 200 gives
		// "ch?id=5&start_ut=100&stop_ut=200".
		if (event.getLink() != null && event.getLink().length() > 1)
			return event.getLink();
		else
			return channel.getLink() + "&start_ut=" + event.getStartUt()
					+ "&stop_ut=" + event.getStopUt();
	}

	public void setChannel(MediaItem channel) {
		this.channel = channel;
	}

	public void setEvent(EpgEvent event) {
		this.event = event;
	}

}
