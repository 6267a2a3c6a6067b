/*
 * A MediaItem subtype that adds no fields; toString and equality are MediaItem's.
 */
package com.zenvenia.tv.model;

public class CatchupItem extends MediaItem {
	public CatchupItem() {
		super();
		
	}
	
	@Override
	public String toString() {
		
		return super.toString();
	}

}
