/*
 * Holds one news item as three plain strings (id, title and publication date), stored and returned
 * exactly as given by the setters.
 */
package com.zenrodex.bean;

/**
 * 新闻
 */
public class News_new {
	/** 新闻编号 */
	private String id;
	/** 标题 */
	private String title;
	/** 发布日期 */
	private String pubDate;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPubDate() {
		return pubDate;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
