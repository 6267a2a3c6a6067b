/*
 * A MediaItem for on-demand titles that adds a description, a video link and a trailer link.
 * VodPlayData takes its play link from the video link, not from the inherited link field.
 */
package com.zenvenia.tv.model;

public class VodItem extends MediaItem {
	private String description;
	private String videoLink;
	private String trailerLink;
	
	public VodItem() {
		super();
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}
	
	

	public String getDescription() {
		return description;
	}

	

	/**
	 * These overrides do what MediaItem's accessors do, writing and reading the same inherited id
	 * and name fields.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	

	public void setTrailerLink(String trailerLink) {
		this.trailerLink = trailerLink;
	}

	public void setDescription(String description) {
		this.description = description;
	}



	@Override
	public String toString() {
		return super.toString()+"\n videoLink="+videoLink+"\n trailerLink = "+trailerLink
				+"\n description = "+description;
	}

}
