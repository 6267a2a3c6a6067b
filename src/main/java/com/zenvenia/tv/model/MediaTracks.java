package com.zenvenia.tv.model;

/**
 * A track label with its url and subtitle arrays.
 */
public class MediaTracks {
	private String label;
	private String[] urls;
	private String[] subtitles;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Keeps its own copy of the array. A null argument throws NullPointerException.
	 */
	public void setUrls(String[] urls) {
		this.urls = new String[urls.length];
		System.arraycopy(urls, 0, this.urls, 0, urls.length);

	}

	public void setSubtitles(String[] subtitles) {
		this.subtitles = new String[subtitles.length];
		System.arraycopy(subtitles, 0, this.subtitles, 0, subtitles.length);

	}

	/**
	 * Returns the stored array itself, so changes to it are visible here.
	 */
	public String[] getUrls() {

		return urls;
	}

	public String[] getSubtitles() {

		return subtitles;
	}

}
