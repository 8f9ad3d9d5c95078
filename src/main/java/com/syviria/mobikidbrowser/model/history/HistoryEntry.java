/*
 * History row of item type 0 holding only a title; HistoryLoadTask uses it as a section header.
 */
package com.syviria.mobikidbrowser.model.history;

public final class HistoryEntry implements HistoryItem {

	private String title;
	
	@Override
	public int getItemType() {
		
		return 0;
	}
	
	public void setTitle(String title) {
		
		this.title = title;
	}
	
	public String getTitle() {
		
		return title;
	}
}
