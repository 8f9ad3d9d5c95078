/*
 * Handles the save result for one chosen avatar URL. An error shows a long toast. Success posts an
 * ImageEvent with the URL, shows a long toast and goes back through the host's main manager. Both
 * methods do nothing once the fragment has no activity.
 */
package com.syviria.mobikid.configs.avatars;

import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.R;

import de.greenrobot.event.EventBus;

final class saveImageCallback implements ResultCallback<Void>
{
	private ImagePickerFragment fragment;
	private String imageUrl;

	saveImageCallback(ImagePickerFragment fragment, String imageUrl)
	{
		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onError(String errorMessage)
	{
		if(this.fragment.getActivity() != null)
		{
			Toast errorToast = Toast.makeText(this.fragment.getActivity(), R.string.avatar_save_failed, 1);
			errorToast.show();
		}
	}

	@Override
	public final void onResult(boolean success, Void data)
	{
		if(this.fragment.getActivity() != null)
		{
			ImageEvent event = new ImageEvent(this.imageUrl);
			com.syviria.mobikid.utils.AppHelpers.b(this.fragment.getActivity(), this.imageUrl);
			EventBus.getDefault().post(event);
			Toast result = Toast.makeText(this.fragment.getActivity(), R.string.avatar_saved, 1);
			result.show();
			// The host activity must implement MainManagerProvider, or this cast throws.
			MainManagerProvider provider = (MainManagerProvider)this.fragment.getActivity();
			provider.getMainManager().onBackPressed();
		}

	}
}
