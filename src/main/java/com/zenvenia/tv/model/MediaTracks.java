/*
 * Holds a pid and two string arrays; the setters copy their input, while the getters return the
 * stored arrays themselves.
 */
package com.zenvenia.tv.model;

/**
 * A server group's pid with its urls and backupUrls arrays.
 */
public class MediaTracks {
	private String pid;
	private String[] urls;
	private String[] backupUrls;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUrls(String[] urls) {
		// urls.length throws NullPointerException on null input; the copy keeps later edits to the
		// caller's array out.
		this.urls = new String[urls.length];
		System.arraycopy(urls, 0, this.urls, 0, urls.length);

	}

	public void setBackupUrls(String[] backupUrls) {
		this.backupUrls = new String[backupUrls.length];
		System.arraycopy(backupUrls, 0, this.backupUrls, 0, backupUrls.length);

	}

	public String[] getUrls() {

		return urls;
	}

	public String[] getBackupUrls() {

		return backupUrls;
	}

}
