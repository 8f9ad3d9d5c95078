package com.syviria.mobikidbrowser.model.downloads;

/**
 * One row of the downloads list: a section header (type 0) holding only its title, or a file
 * (type 1) with its name, date, size, icon and path.
 */
public final class DownloadItem {
	private int type;
	private String title;
	private String date;
	private String subtitle;
	private int iconResId;
	private String path;

	public DownloadItem(String headerTitle) {
		this.type = 0;
		this.title = headerTitle;
	}

	public DownloadItem(String name, String date, String size, int iconResId, String path) {
		this.type = 1;
		this.title = name;
		this.date = date;
		this.subtitle = size;
		this.iconResId = iconResId;
		this.path = path;
	}

	public final int getType() {
		return type;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDate() {
		return date;
	}

	/**
	 * The file size, formatted for display.
	 */
	public final String getSubtitle() {
		return subtitle;
	}

	public final int getIconResId() {
		return iconResId;
	}

	public final String getPath() {
		return path;
	}
}
