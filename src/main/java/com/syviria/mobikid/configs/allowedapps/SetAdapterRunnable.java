package com.syviria.mobikid.configs.allowedapps;

final class SetAdapterRunnable implements Runnable {
	private LoadAppsRunnable parent;

	SetAdapterRunnable(LoadAppsRunnable parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		// The adapter must be set before requestSilently, because the LOAD result calls
		// notifyDataSetChanged on it.
		this.parent.fragment.gridView.setAdapter(this.parent.fragment.adapter);

		ConfigParamsBuilder builder = new ConfigParamsBuilder();
		builder.setCallback(this.parent.fragment.listener);
		builder.setFlag(true);
		builder.setAppsMap(this.parent.fragment.appsMap);

		AppFilters.requestSilently(this.parent.fragment.getActivity(), builder.build());
	}
}
