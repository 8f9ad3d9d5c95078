/*
 * Holds the title and checkbox of one settings row, found once by id when the holder is created,
 * so that SettingsAdapter can read the fields directly on each bind.
 */
package com.syviria.mobikidbrowser.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syviria.mobikid.R;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {
	
	protected TextView title;
	protected CheckBox checkBox;

	public SettingsViewHolder(View itemView) {
		super(itemView);
		checkBox = (CheckBox) itemView.findViewById(R.id.secondswitch);
		title = (TextView) itemView.findViewById(R.id.field1);
	}
	
}
