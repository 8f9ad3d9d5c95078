/*
 * RecyclerView adapter with one row per string in the settings_lines array. It builds
 * SettingsViewHolder rows and passes clicks, with their positions, to the PositionCallback. Only
 * the row at position 2 shows its checkbox.
 */
package com.syviria.mobikidbrowser.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.mobikid.R;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.PositionClickListener;

public final class SettingsAdapter extends RecyclerView.Adapter {

	private Context context;
	private String[] items;
	private PositionCallback listener;

	public SettingsAdapter(Context contextDB, PositionCallback listenerDB) {
		context = contextDB;
		listener = listenerDB;
		// Read once here; later resource changes need a new adapter.
		items = context.getResources().getStringArray(R.array.settings_lines);
	}

	@Override
	public final int getItemCount() {
		return items.length;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SettingsViewHolder sh = (SettingsViewHolder) holder;
		sh.title.setText(items[position]);
		// A new listener is attached on every bind, so a recycled row reports its current
		// position.
		sh.itemView.setOnClickListener(new PositionClickListener(position, listener));

		// Position 2, the third row, is checked only when AppHelpers.b, called with
		// mobikid.defaultmode and mobile, returns exactly "desktop", with case counting.
		if(position == 2) {
			sh.checkBox.setVisibility(View.VISIBLE);
			String mode = AppHelpers.b("mobikid.defaultmode", "mobile");
			boolean desktop = mode.equals("desktop");
			sh.checkBox.setChecked(desktop);
		} else {
			// Hidden explicitly because a recycled holder may still show the checkbox from its
			// time as row 2.
			sh.checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View webPageView = inflater.inflate(R.layout.activity_main_settings_item, parent, false);
		RecyclerView.ViewHolder viewHolder = new SettingsViewHolder(webPageView);
		return viewHolder;
	}
}
