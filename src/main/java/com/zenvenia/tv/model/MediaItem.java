/*
 * Base class of the item models, holding type, id, name, language, category, logo URL, link, year
 * and a favourite flag. Identity rests on id alone, so two items with the same id are equal and
 * hash alike whatever their other fields, and a set or map of items keeps one entry per id. The
 * copy constructor builds a new item from another, and LiveChannel chains to it.
 */
package com.zenvenia.tv.model;

import java.util.Objects;

public class MediaItem {
	protected String type;
	protected String id;
	protected boolean favorite = false;
	protected String name;
	protected String language;
	protected String category;
	protected String logoUrl;
	protected String link;
	protected String year;

	public MediaItem() {

	}

	/**
	 * source must be non-null; it is read field by field.
	 */
	public MediaItem(MediaItem source) {
		this.id = source.id;
		this.name = source.name;
		this.language = source.language;
		this.category = source.category;
		this.logoUrl = source.logoUrl;
		this.link = source.link;
		this.year = source.year;
		this.favorite = source.favorite;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFavorite(boolean isFavorite) {
		this.favorite = isFavorite;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setLanguage(String language) {
		{
			this.language = language;
		}
	}

	public String getId() {
		return id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLanguage() {
		return language;
	}

	public void setLogoUrl(String logoUrl) {

		this.logoUrl = logoUrl;
	}

	public String getCategory() {

		return category;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLink(String link) {

		this.link = link;
	}

	public String getName() {
		return name;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getLink() {
		return link;
	}

	public String getYear() {
		return year;
	}

	@Override
	public boolean equals(Object o) {
		// Two null ids count as equal.
		if (o instanceof MediaItem) {
			MediaItem it = (MediaItem) o;
			// Only instanceof MediaItem is checked, so a VodItem and a LiveChannel with the same
			// id are equal.
			return Objects.equals(it.id, this.id);
		}
		return false;
	}

	/**
	 * Any id, such as "42" or "zen-1", and null too.
	 */
	@Override
	public int hashCode() {
		// Matches equals: Objects.hashCode gives 0 for a null id and id.hashCode() otherwise, so
		// equal items share a hash.
		return Objects.hashCode(this.id);
	}

	@Override
	public String toString() {
		// Prints each field on its own line, with null shown as "null"; type and favorite are not
		// printed.
		return "id = " + id + "\n name = " + name + "\n language = " + language
				+ "\n category = " + category + "\n logoUrl = " + logoUrl
				+ "\n link = " + link + "\n year = " + year;
	}
}
