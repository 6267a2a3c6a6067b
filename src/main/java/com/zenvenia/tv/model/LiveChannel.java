/*
 * A MediaItem for a live channel that adds a guide id, a catch-up flag and an event cursor, with a
 * copy constructor built on MediaItem's.
 */
package com.zenvenia.tv.model;

public class LiveChannel extends MediaItem {
	protected String epgId;
	protected boolean catchup;
	protected int eventCursor;
	
	public LiveChannel() {
		super();
	}
	
	/**
	 * Copies the MediaItem fields through super(source), then the two fields of this class.
	 */
	public LiveChannel(LiveChannel source)
	{
		// source must be non-null; reading its fields throws NullPointerException otherwise.
		super(source);
		this.epgId = source.epgId;
		this.catchup = source.catchup;
	}

	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}

	
	public void setCatchup(boolean catchup) {
		this.catchup = catchup;
	}

	

	public boolean isCatchup() {
		return catchup;
	}

	public String getEpgId() {
		return epgId;
	}

	public int getEventCursor() {
		return eventCursor;
	}


	
	
}
