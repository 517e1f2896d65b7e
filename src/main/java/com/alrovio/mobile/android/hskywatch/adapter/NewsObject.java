package com.alrovio.mobile.android.hskywatch.adapter;

/**
 * One news row: id, title, date and author, kept as the feed gave them.
 */
public class NewsObject {
	private String id;
	private String title;
	private String date;
	private String by;

	/**
	 * No checks; null values are kept and returned as they are.
	 */
	public NewsObject(String id, String title, String date, String by) {
		this.id = id;
		this.title = title;
		this.date = date;
		this.by = by;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getBy() {
		return by;
	}
}
