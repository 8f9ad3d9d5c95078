/*
 * Common type for history list rows, which getItemType tells apart.
 */
package com.syviria.mobikidbrowser.model.history;

public interface HistoryItem {
	
	public int getItemType();
}
