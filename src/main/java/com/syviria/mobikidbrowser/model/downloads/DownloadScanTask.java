/*
 * Scans the public Downloads directory and turns its files into a sectioned list of DownloadItem
 * rows for a DownloadListener. doInBackground gathers every non-directory file below that
 * directory and sorts them newest first. classifyEntries then places each file by its modification
 * time into today, yesterday, the seven days before and older, each led by a header row.
 * onPostExecute hands the accumulated entries to the listener and then nulls every field, so each
 * instance serves one scan only.
 */
package com.syviria.mobikidbrowser.model.downloads;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.syviria.mobikidbrowser.framework.asynctask.BackgroundTask;
import com.syviria.mobikidbrowser.model.util.FileTypes;
import com.syviria.mobikidbrowser.model.util.ItemRef;
import com.syviria.mobikid.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class DownloadScanTask extends BackgroundTask {

	private Context context;
	private SimpleDateFormat dateFormat;
	private DownloadListener listener;
	/**
	 * Receives header rows and file rows in display order; classifyEntries fills it once and it is
	 * passed to the listener as is.
	 */
	private List<DownloadItem> entries = new ArrayList<DownloadItem>();
	private File downloadDir;
	/**
	 * Holds local midnight plus one millisecond of the day the task was constructed, not the day
	 * it runs; every range start is derived from it.
	 */
	private Calendar calendar;
	
	/**
	 * Creates a new instance of the task.
	 * 
	 * @param context application context
	 */
	public DownloadScanTask(Context context, DownloadListener listener) {
		
		this.context = context;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.listener = listener;
		this.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		calendar = Calendar.getInstance();
		
		// Because millisecond 1 is set, a file stamped exactly 00:00:00.000 today is counted as
		// yesterday, since isModifiedBetween takes its start inclusively.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.set(Calendar.MILLISECOND, 1);
	}
	
	// 0: start of today, 1: start of yesterday, 2: one week before today, 3: beginning of time
	private long getRangeStart(int type) {
		
		// Example: with today's start at T, type 1 gives T minus 86,400,000 ms (one day), type 2
		// gives T minus 604,800,000 ms (seven days) and type 3 gives 0; any other type returns T.
		long time = calendar.getTimeInMillis();
		if (type == 1)
			time -= 86400000L;
		if (type == 3)
			time = 0;
		if (type == 2)
			time -= 604800000L;
		return time;
	}
	
	/**
	 * Builds a row from name, formatted date, readable size and an icon picked by the first
	 * matching file type check, falling back to the plain file icon. Any throwable yields null,
	 * and the caller then skips the file instead of failing the scan.
	 */
	private DownloadItem buildEntry(File keyFile) {
		
		try {
			String itemName = keyFile.getName();
			String itemDate = dateFormat.format(new Date(keyFile.lastModified()));
			String itemSize = Formatter.formatFileSize(context, keyFile.length());
			int resIcon = R.drawable.ic_file;
			ItemRef ref = FileTypes.findRef(keyFile.getAbsolutePath());
			if (ref != null) {
				
				if (FileTypes.isImage(ref.itemId))
					resIcon = R.drawable.ic_file_photo;
				else if (FileTypes.isVideo(ref.itemId))
					resIcon = R.drawable.ic_file_video;
				else if (FileTypes.isAudio(ref.itemId))
					resIcon = R.drawable.ic_file_music;
				else if (FileTypes.isPresentation(ref.itemId))
					resIcon = R.drawable.ic_file_apk;
				else if (FileTypes.isDocument(ref.itemId))
					resIcon = R.drawable.ic_file_text;
			}
			return new DownloadItem(itemName, itemDate, itemSize, resIcon, keyFile.getAbsolutePath());
		}
		catch (Throwable e) {}
		return null;
	}
	
	/**
	 * Each file goes into the first half-open range [start, end) holding its modification time. A
	 * file stamped 0, or at or after the moment it is checked, falls into none and is left out.
	 * Within a section, files keep the order they arrive in.
	 */
	private void classifyEntries(List<File> items) {

		List<DownloadItem> todayItems = new ArrayList<DownloadItem>();
		List<DownloadItem> yesterdayItems = new ArrayList<DownloadItem>();
		List<DownloadItem> last7DaysItems = new ArrayList<DownloadItem>();
		List<DownloadItem> previousItems = new ArrayList<DownloadItem>();
		
		// section headers
		todayItems.add(new DownloadItem(context.getString(R.string.section_today)));
		yesterdayItems.add(new DownloadItem(context.getString(R.string.section_yesterday)));
		last7DaysItems.add(new DownloadItem(context.getString(R.string.section_last_7_days)));
		previousItems.add(new DownloadItem(context.getString(R.string.section_older)));
		
		for (File keyFile : items) {
			
			// These values are recomputed for each file but never change, since calendar isn't
			// modified during the scan.
			long todayStart = getRangeStart(0);
			long yesterdayStart = getRangeStart(1);
			long last7daysStart = getRangeStart(2);
			long previousStart = getRangeStart(3);
			
			if (isModifiedBetween(todayStart, System.currentTimeMillis(), keyFile)) {
				
				DownloadItem item = buildEntry(keyFile);
				if (item != null)
					todayItems.add(item);
			}
			else if (isModifiedBetween(yesterdayStart, todayStart, keyFile)) {
				
				DownloadItem item = buildEntry(keyFile);
				if (item != null)
					yesterdayItems.add(item);
			}
			else if (isModifiedBetween(last7daysStart, yesterdayStart, keyFile)) {
				
				DownloadItem item = buildEntry(keyFile);
				if (item != null)
					last7DaysItems.add(item);
			}
			else if (isModifiedBetween(previousStart, last7daysStart, keyFile)) {
				
				DownloadItem item = buildEntry(keyFile);
				if (item != null)
					previousItems.add(item);
			}
		}
		// a section is only shown if it holds more than its header
		if (todayItems.size() > 1)
			entries.addAll(todayItems);
		if (yesterdayItems.size() > 1)
			entries.addAll(yesterdayItems);
		if (last7DaysItems.size() > 1)
			entries.addAll(last7DaysItems);
		if (previousItems.size() > 1)
			entries.addAll(previousItems);
	}

	/**
	 * Depth-first walk that descends into directories and adds everything else. listFiles returns
	 * null for a non-directory or an unreadable directory, which is then skipped.
	 */
	private void collectFiles(List<File> files, File file) {

		File[] childs = file.listFiles();
		if (childs != null && childs.length > 0) {
			
			for (File child : childs) {
				
				if (child.isDirectory())
					collectFiles(files, child);
				else
					files.add(child);
			}
		}
	}
	
	private static boolean isModifiedBetween(long start, long end, File file) {
		
		// File.lastModified reports 0 when the time can't be read or the file is gone, so such
		// files never match any range.
		return file.lastModified() != 0L && file.lastModified() >= start && file.lastModified() < end;
	}
	
	@Override
	protected Object doInBackground(Object... params) {

		List<File> items = new java.util.ArrayList<File>();
		collectFiles(items, downloadDir);
		// Sorting before classification is what gives each section its newest-first order.
		Collections.sort(items, new FileDateComparator());
		classifyEntries(items);
		return null;	
	}
	
	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		{
			// The list built in doInBackground goes to the listener; unassign then clears only
			// this task's reference to it.
			if (listener != null)
				listener.onDownloadsLoaded(entries);
			
			unassign();
		}
	}
	
	/**
	 * Releases all resources, held by the background thread.
	 */
	private void unassign() {

		listener = null;
		entries = null;
		dateFormat = null;
		context = null;
		downloadDir = null;
		calendar = null;
	}
}
