/*
 * Reacts to the result of loading the animation. It always hides the loading container first.
 * Then, only while the fragment is attached, it starts and shows the animation on success or hides
 * it on failure. Any throwable is swallowed.
 */
package com.syviria.mobikid.configs;

import android.view.View;

import com.syviria.mobikid.utils.GifImageView;
import com.syviria.mobikid.utils.GifStateCallback;

final class LoadingGifListener implements GifStateCallback
{
    private LoadingFragment fragment;

    LoadingGifListener(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(boolean success, GifImageView gifImageView)
    {
        try
        {
            if (fragment.loadingContainer != null)
            {
                fragment.loadingContainer.setVisibility(View.GONE);
            }

            if (fragment.getActivity() != null)
            {
                if (success)
                {
                    gifImageView.start();
                    gifImageView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the view's layout space.
                    gifImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Throwable ignore)
        {
        }
    }
}
