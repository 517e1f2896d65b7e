/*
 * A plain mutable bean with no checks: every field stays null until its setter runs, and each
 * getter returns the last value set. Compared with the shorter news row type, it also carries a
 * link.
 */
package com.alrovio.mobile.android.hskywatch.xml;

/**
 * Holds one news list entry's fields as strings.
 */
public class ParsedXMLNewsDataSet {

	private String id;
	private String title;
	private String date;
	private String by;
	private String link;

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setBy(String by) {
		this.by = by;
	}
	public String getBy() {
		return by;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
}
