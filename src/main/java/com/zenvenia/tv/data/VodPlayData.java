/*
 * Takes its link from a VodItem's video link; a null source changes nothing.
 */
package com.zenvenia.tv.data;

import com.zenvenia.tv.model.VodItem;

public class VodPlayData extends CombinedPlayData {

	@Override
	public void setSpecificData(Object source) {
		if(source != null)
		{
			VodItem vod = (VodItem) source;
			this.link = vod.getVideoLink();
		}

	}

}
