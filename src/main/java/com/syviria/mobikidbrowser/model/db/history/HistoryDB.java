/*
 * Maps one row of the ActiveAndroid History table, keyed by the _id column, and exposes it as a
 * HistoryItem with URL, title, time and tab id. Only the title and URL have getters here; time and
 * tab id can be set but not read back through this class.
 */
package com.syviria.mobikidbrowser.model.db.history;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syviria.mobikidbrowser.model.history.HistoryItem;

@Table(name = "History", id = "_id")
public class HistoryDB extends Model implements HistoryItem {

	@Column(name = "URL")
	protected String url;

	@Column(name = "Title")
	protected String title;

	@Column(name = "Time")
	protected long time;

	@Column(name = "TabID")
	protected int tabId;

	@Override
	public final int getItemType() {
        return 1;
    }

	public final void setTabId(int tabIdDB) {
		tabId = tabIdDB;
	}

	public final void setTime(long timeDB) {
		time = timeDB;
	}

	public final void setTitle(String titleDB) {
		title = titleDB;
	}

	public final String getTitle() {
		return title;
	}

	public final void setUrl(String urlDB) {
		url = urlDB;
	}

	public final String getUrl() {
		return url;
	}
}
