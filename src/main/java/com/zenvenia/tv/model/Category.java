/*
 * A plain holder for a category's id, name and parent id strings; nothing is checked or defaulted,
 * so each getter returns null until its setter runs.
 */
package com.zenvenia.tv.model;

public class Category {
    private  String categoryId;
    private String categoryName;
    private String parentId;

    public Category()
    {

    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId=categoryId;
    }

    public String getCategoryName()
    {
        return  categoryName;
    }

    public void setCategoryName(String name)
    {
        this.categoryName=name;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId=parentId;
    }

}
