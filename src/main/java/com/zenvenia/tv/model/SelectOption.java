/*
 * An option with id, name and value in public fields, which can be read or set directly as well as
 * through the accessors.
 */
package com.zenvenia.tv.model;

public class SelectOption  {
	public String id;
	public String name;
	public String value;
	
	public String getName() {
		return name;
	}
	
	public void setId(String id)
	{
		this.id =id;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	
}
