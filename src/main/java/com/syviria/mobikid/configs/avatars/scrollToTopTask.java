/*
 * Runnable posted by showImages that calls c(0) on the fragment's current adapter.
 */
package com.syviria.mobikid.configs.avatars;

final class scrollToTopTask implements Runnable
{
	private ImagePickerFragment fragment;

	scrollToTopTask(ImagePickerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.fragment.adapter.c(0);
	}
}
