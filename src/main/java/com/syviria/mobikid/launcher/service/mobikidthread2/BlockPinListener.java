/*
 * Checks a pin typed on the overlay's pin pad by delegating to BlockView's pinDelegate, and on
 * failure flashes the error message with a fade-out animation.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syviria.mobikid.model.controlls.TextValidator;

final class BlockPinListener implements TextValidator {
    private BlockView blockView;

    BlockPinListener(@NonNull BlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public final boolean validate(@NonNull String str) {
        // With no delegate, every pin is rejected.
        boolean validate = this.blockView.pinDelegate != null ?
                this.blockView.pinDelegate.validate(str)
                : false;
        if (!validate) {
            Animation loadAnimation = AnimationUtils
                    .loadAnimation(this.blockView.service, android.R.anim.fade_out);
            loadAnimation.setAnimationListener(new BlockFadeListener(this.blockView));
            // Clearing first restarts the fade when a wrong pin is entered again before the
            // previous fade has ended.
            this.blockView.messageView.clearAnimation();
            this.blockView.messageView.startAnimation(loadAnimation);
        }
        return validate;
    }
}
