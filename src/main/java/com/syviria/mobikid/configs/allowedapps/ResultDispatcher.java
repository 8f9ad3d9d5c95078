/*
 * Routes AppFilters results for the apps screen by query type, chaining steps through the
 * fragment's shared state: dialog, adapter, appsMap, permissions and listener. Each follow-up
 * request passes this same listener again, so its result comes back here too.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.annotation.NonNull;

import com.syviria.mobikid.model.applist.AppPermission;

import java.util.List;

/**
 * A successful DIALOG (the export of the choices) triggers requestData, and a successful UPDATE (the
 * sync) triggers requestFilters with the returned list. A failed DIALOG or UPDATE stops the chain.
 */
final class ResultDispatcher implements ResultListener {
	private AppsListFragment fragment;

	ResultDispatcher(AppsListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onComplete(boolean result, Object values, @NonNull int queryType) {
		switch (queryType) {
			// The progress dialog is dismissed on success and failure; only success stores the
			// list and redraws the grid through the adapter that SetAdapterRunnable set.
			case ResultCode.LOAD: {
				if (this.fragment.dialog != null) {
					this.fragment.dialog.dismiss();
				}
				if (result) {
					this.fragment.permissions = (List<AppPermission>) values;
					this.fragment.adapter.notifyDataSetChanged();
				}
				break;
			}
			case ResultCode.DIALOG: {
				if (result) {
					ConfigParamsBuilder builder = new ConfigParamsBuilder();
					builder.setCallback(this.fragment.listener);
					builder.setFlag(false);
					builder.setAppsMap(this.fragment.appsMap);

					AppFilters.requestData(this.fragment.getActivity(), builder.build());
				}
				break;
			}
			case ResultCode.UPDATE: {
				if (result) {
					this.fragment.permissions = (List<AppPermission>) values;

					ConfigParamsBuilder configParamsBuilder = new ConfigParamsBuilder();
					configParamsBuilder.setCallback(this.fragment.listener);
					configParamsBuilder.setFlag(false);
					// This step alone sends the permission list along with the map.
					configParamsBuilder.setAppList(this.fragment.permissions);
					configParamsBuilder.setAppsMap(this.fragment.appsMap);

					AppFilters.requestFilters(this.fragment.getActivity(), configParamsBuilder.build());

				}
				break;
			}
			case ResultCode.MAP: {
				// Runs whether or not the result succeeded; in ResetConfigFragment it triggers the
				// reset.
				this.fragment.resumeHubIfConfiguring();
			}
		}
	}
}
