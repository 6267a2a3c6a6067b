/*
 * Play data for one series episode: setSpecificData copies an Episode's name, season, number and
 * link, while the series fields come from setParentData.
 */
package com.zenvenia.tv.data;

import com.zenvenia.tv.model.Episode;

public class TvSeriesPlayData extends CombinedPlayData {
	
	protected String episodeName;
	protected String number;
	protected String season;
	
	

	public String getEpisodeName() {
		return episodeName;
	}

	public String getNumber() {
		return number;
	}

	public String getSeason() {
		return season;
	}

	@Override
	public void setSpecificData(Object source) {
		
		// A null source is skipped, so earlier values, a null link included, stay.
		if(source != null)
		{
			Episode episode = (Episode) source;
			this.episodeName = episode.getName();
			this.season = episode.getSeason();
			this.number = episode.getNumber();
			this.link = episode.getLink();
		}
						
	}

}
