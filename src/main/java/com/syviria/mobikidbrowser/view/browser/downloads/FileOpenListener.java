package com.syviria.mobikidbrowser.view.browser.downloads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.model.downloads.DownloadItem;

import java.io.File;

/**
 * Opens a tapped download with an app that handles its MIME type.
 */
final class FileOpenListener implements PositionCallback {
	private DownloadsFragment fragment;

	FileOpenListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		//get the DownloadItem from the adapter
		DownloadItem item = fragment.adapter.getItem(position);
		File file = new File(item.getPath());

		//get the mime type of the file
		String mime = UiUtils.getMimeType(file);

		//create the new intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The type comes from UiUtils.getMimeType, and the Uri is built directly from the item's
		// file path.
		intent.setDataAndType(Uri.fromFile(file), mime);

		//starts the activity (which may be a new screen or a chooser)
		try {
			fragment.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app handles this file type
		}
	}

	@Override
	public final boolean onItemLongClick(int position) {
		// False leaves long presses unhandled.
		return false;
	}
}
