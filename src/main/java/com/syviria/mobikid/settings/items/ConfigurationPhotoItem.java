/*
 * Opens the photo configuration screen and listens on the default EventBus for one ImageEvent. The
 * URL of a non-EMPTY event is passed to AppHelpers.b with the activity. The item then unregisters,
 * so later events are ignored until the next run.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.avatars.ImageEvent;
import com.syviria.mobikid.plugin.step.IntStep;

import de.greenrobot.event.EventBus;

public final class ConfigurationPhotoItem extends IntStep {

	public ConfigurationPhotoItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.configuration_photo_icon;
	}

	@Override
	public void run() {
		MainManagerProvider activity = (MainManagerProvider) this.activity;
		activity.getMainManager().showConfigurationPhoto(null);
		// greenrobot EventBus finds onEvent by its name and its ImageEvent parameter.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getState() {
		return R.string.configuration_photo;
	}

	public void onEvent(ImageEvent event) {
		// Compared by identity with the EMPTY constant; an EMPTY event skips the URL step but
		// still unregisters.
		if (event != ImageEvent.EMPTY) {
			String urlImage = event.getUrl();
			AppHelpers.b(activity, urlImage);
		}
		// The isRegistered check keeps unregister from running when the item is not registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
