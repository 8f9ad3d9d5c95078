package com.syviria.mobikid.configs;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.utils.ImageLoader;

/**
 * Result of ConfigEntryLoader. On success, progress is a String handed to ImageLoader.load.
 * Errors and a detached fragment go to the gif listener's failure branch.
 */
final class LoadingConfigCallback implements ResultCallback
{
    private LoadingFragment fragment;

    LoadingConfigCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String result)
    {
        fragment.gifListener.onStateChanged(false, fragment.loadingGif);
    }

    @Override
    public final void onResult(boolean success, Object progress)
    {
        String entry = (String) progress;

        if (success && fragment.getActivity() != null)
        {
            ImageLoader.load(fragment.getActivity(), entry, fragment.loadingGif, fragment.gifListener);
        }
        else
        {
            fragment.gifListener.onStateChanged(false, fragment.loadingGif);
        }
    }
}
