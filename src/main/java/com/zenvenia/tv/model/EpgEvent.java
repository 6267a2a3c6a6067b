/*
 * Holds one programme-guide event: an id, title, description, optional link and startUt and stopUt
 * ints that start at 0. EventPlayData compares events by id and, when the link is null or shorter
 * than two characters, builds a play URL from the two ints.
 */
package com.zenvenia.tv.model;

public class EpgEvent {
	private String eventId;
	private int startUt;
	private int stopUt;
	private String description;
	private String title;
	private String link;
	
	

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setStartUt(int startUt) {
		this.startUt = startUt;
	}

	public String getTitle() {
		return title;
	}

	public void setStopUt(int stopUt) {
		this.stopUt = stopUt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStartUt() {
		return startUt;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getStopUt() {
		return stopUt;
	}

	public String getLink() {
		return link;
	}

}
