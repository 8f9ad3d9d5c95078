/*
 * Swaps a step's placeholder for its animation once loading ends. On true the animation is shown
 * and started; on false it is made invisible and keeps its layout space. The placeholder container
 * is hidden in both cases, but nothing changes if the view passed in is null.
 */
package com.syviria.mobikid.configs.hub.view;

import android.view.View;

import com.syviria.mobikid.utils.GifImageView;
import com.syviria.mobikid.utils.GifStateCallback;

final class GifStateListener implements GifStateCallback {
    private StepView owner;

    GifStateListener(StepView stepView) {
        this.owner = stepView;
    }

    @Override
    public final void onStateChanged(boolean bl, GifImageView gifImageView) {
        if (gifImageView == null) {
            return;
        }
        if (this.owner.gifContainer != null) {
            this.owner.gifContainer.setVisibility(View.GONE);
        }
        if (bl) {
            gifImageView.setVisibility(View.VISIBLE);
            gifImageView.start();
        }
        if (!bl) {
            gifImageView.setVisibility(View.INVISIBLE);
        }
    }
}
