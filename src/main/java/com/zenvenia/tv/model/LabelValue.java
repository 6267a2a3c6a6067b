/*
 * A plain holder for label, code and detail strings; each starts null and none is checked when
 * set.
 */
package com.zenvenia.tv.model;

public class LabelValue {
	
	private String label;
	private String code;
	private String detail;
	
	
	
	public String getLabel() {
		return label;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDetail() {
		return detail;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
		
}
