package com.syviria.mobikidbrowser.model.downloads;

import java.util.List;

/**
 * Listens for the background loading of list items.
 */
public interface DownloadListener<T> {
	
	/**
	 * Receives the finished list, section headers included, in display order.
	 */
	void onDownloadsLoaded(List<T> items);
}
