/*
 * Builds the history list in four time sections: today, yesterday, the six days before and
 * everything older. Each range is fetched with AppHelpers.a, and a HistoryEntry header is put
 * before every range that returns rows. doInBackground refills the items field, and onPostExecute
 * passes it to a DownloadListener as a raw List.
 */
package com.syviria.mobikidbrowser.model.history;

import android.content.Context;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikidbrowser.framework.asynctask.BackgroundTask;
import com.syviria.mobikidbrowser.model.downloads.DownloadListener;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikid.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HistoryLoadTask extends BackgroundTask {

	private Context context;
	private DownloadListener listener;
	private List<HistoryItem> items = new ArrayList<HistoryItem>();
	
	public HistoryLoadTask(Context context, DownloadListener listener) {
		
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * A range with no rows adds nothing, not even its header.
	 */
	private void loadSection(String title, long timeFrom, long timeTo) {
		
		List<HistoryDB> list = com.syviria.mobikid.utils.AppHelpers.a(timeFrom, timeTo);
		if (list.size() != 0) {

			HistoryEntry sep1 = new HistoryEntry();
			sep1.setTitle(title);
			items.add(sep1);
			items.addAll(list);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {

		items = new ArrayList<HistoryItem>();
		// Today's upper bound comes from the server clock, while the midnight mark below comes
		// from the local Calendar.
		long currentTime = ServerTime.currentServerTime();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.set(Calendar.MILLISECOND, 1);
	    long timeMark = calendar.getTimeInMillis();

	    // get today's items from history
		loadSection(context.getString(R.string.section_today), timeMark, currentTime);

		// Example: with local midnight plus 1 ms at M, yesterday spans M minus one day to M, the
		// week section spans M minus seven days to M minus one day, and older spans 0 to M minus
		// seven days.
		timeMark = calendar.getTimeInMillis() - 86400000L;
		loadSection(context.getString(R.string.section_yesterday), timeMark,
				calendar.getTimeInMillis());
		// get items for the last 7 days
		timeMark = calendar.getTimeInMillis() - 604800000L;
		loadSection(context.getString(R.string.section_last_7_days), timeMark,
				calendar.getTimeInMillis() - 86400000L);
		// get all previous items
		timeMark = calendar.getTimeInMillis() - 604800000L;
		loadSection(context.getString(R.string.section_older), 0, timeMark);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		{
			if (listener != null)
				listener.onDownloadsLoaded((List) items);
		}
	}	
}
