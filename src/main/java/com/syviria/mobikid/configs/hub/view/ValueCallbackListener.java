/*
 * Receives the remote value loaded for a step's animation. A successful result with a live context
 * is treated as a string source and passed to ImageLoader together with the view's gifView and
 * gifListener. An error, a false result or a null context hides the animation through
 * onStateChanged(false).
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.utils.ImageLoader;

final class ValueCallbackListener implements ResultCallback {
    private StepView owner;

    ValueCallbackListener(StepView stepView) {
        this.owner = stepView;
    }

    @Override
    public final void onError(String string) {
        this.owner.gifListener.onStateChanged(false, this.owner.gifView);
    }

    @Override
    public final void onResult(boolean bl, Object object) {
        String string = (String)object;
        if (bl && this.owner.context != null) {
            ImageLoader.load(this.owner.context, string, this.owner.gifView, this.owner.gifListener);
            return;
        }
        this.owner.gifListener.onStateChanged(false, this.owner.gifView);
    }
}
