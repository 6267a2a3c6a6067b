package com.zenvenia.tv.data;

import com.zenvenia.tv.model.VodItem;

public class VodPlayData extends CombinedPlayData {

	@Override
	public void setSepicalData(Object s) {
		// A null argument leaves the link unchanged. The link plays the video link.
		if(s != null)
		{
			VodItem v = (VodItem) s;
			this.link = v.getVideoLink();
		}

	}

}
