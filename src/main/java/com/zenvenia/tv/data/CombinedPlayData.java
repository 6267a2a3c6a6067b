/*
 * Holds what a player needs for one title: name, language, category and year copied from a
 * MediaItem, a link that each subclass fills in setSpecificData from its own source type, and
 * subtitle values set on their own. The link starts null and this class never assigns it.
 */
package com.zenvenia.tv.data;

import com.zenvenia.tv.model.MediaItem;

public abstract class CombinedPlayData {
	
	protected String programName;
	protected String language;
	protected String category;
	protected String year;
	protected String subtitle;
	protected String subtitleLanguage;
	protected String link;
	
	
	
	
	public String getCategory() {
		return category;
	}
	public String getLanguage() {
		return language;
	}
	public String getLink() {
		return link;
	}
	public String getProgramName() {
		return programName;
	}
	
	public String getSubtitleLanguage() {
		return subtitleLanguage;
	}
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getYear() {
		return year;
	}

	/**
	 * Copies the name, language, category and year, but not the link. The link comes only from
	 * setSpecificData.
	 */
	public void setParentData(MediaItem item)
	{
		this.programName = item.getName();
		this.language = item.getLanguage();
		this.category = item.getCategory();
		this.year = item.getYear();
		
		
	}
	/**
	 * TvSeriesPlayData and VodPlayData cast source to their own model type, so a wrong type throws
	 * ClassCastException, and a null source leaves the fields as they were.
	 */
	public abstract void setSpecificData(Object source);
	public  void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setSubtitleLanguage(String subtitleLanguage) {
		this.subtitleLanguage = subtitleLanguage;
	}

	/**
	 * Returns Object's default text of class name and hash, so no field values appear.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	

}
