/*
 * A VodItem subtype that adds nothing; toString is VodItem's.
 */
package com.zenvenia.tv.model;

public class MovieItem extends VodItem {
	public MovieItem() {
		super();
	}

	
	@Override
	public String toString() {
		return super.toString();
	}
}
