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
	public void setSepicalData(Object s) {
		
		// A null argument leaves the fields unchanged. A non-Episode object throws
		// ClassCastException.
		if(s != null)
		{
			Episode e = (Episode) s;
			this.episodeName = e.getName();
			this.season = e.getSeason();
			this.number = e.getNumber();
			// Replaces the link with the episode's link.
			this.link = e.getLink();
		}
						
	}

}
