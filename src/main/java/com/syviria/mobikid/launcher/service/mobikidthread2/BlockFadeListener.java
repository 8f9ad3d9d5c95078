/*
 * Makes the error message flash during a failed-pin fade-out. BlockPinListener attaches this
 * listener, so the message is shown when the fade starts. It is removed from layout (GONE) when
 * the fade ends, so it does not linger at zero alpha.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class BlockFadeListener implements AnimationListener {
    private BlockView blockView;

    BlockFadeListener(BlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.blockView.messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.blockView.messageView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
