package com.zenvenia.tv.model;

/**
 * The title and subtitle a section shows at the top of the screen. Either may be null.
 */
public class MenuItem {
	private String title;
	private String subtitle;

	public MenuItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
