/*
 * Adds no fields or methods to MediaItem; it differs only by class.
 */
package com.zenvenia.tv.model;

public class PlaylistItem extends MediaItem {
	

	public PlaylistItem() {
		super();
		
	}
	
}
