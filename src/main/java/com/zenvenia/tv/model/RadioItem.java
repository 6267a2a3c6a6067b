/*
 * A MediaItem subtype with nothing of its own, so equality stays by id.
 */
package com.zenvenia.tv.model;

public class RadioItem extends MediaItem {
	
	public RadioItem() {
		super();
	}

}
