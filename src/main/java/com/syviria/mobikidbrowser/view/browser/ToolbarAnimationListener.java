/*
 * Shared by BrowserFragment2's slide-in, slide-out and fade-in animations, telling them apart by
 * comparing the animation object. Slide-out makes the security icon INVISIBLE at its start and
 * starts the fade-in at its end. Fade-in shows the icon and sets urlText's left margin to 0.
 * Slide-in sets the icon GONE and gives urlText a left margin in its place.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.syviria.mobikidbrowser.R;

final class ToolbarAnimationListener implements Animation.AnimationListener {

    private BrowserFragment2 browser;

    ToolbarAnimationListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only slide-out chains to another animation, so the sequence is slide-out followed by
        // fade-in.
        if (animation.equals(browser.slideOutAnimation))
            browser.securityIcon.startAnimation(browser.fadeInAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        if (animation.equals(browser.fadeInAnimation)) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) browser.urlText.getLayoutParams();
            params.leftMargin = 0;
            browser.urlText.setLayoutParams(params);
            browser.securityIcon.setVisibility(View.VISIBLE);
        } else if (animation.equals(browser.slideInAnimation)) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) browser.urlText.getLayoutParams();
            // The margin is the browser_title_container_padding dimension in pixels; fade-in
            // resets it to 0.
            params.leftMargin =
                    browser.getActivity().getResources().getDimensionPixelSize(R.dimen.browser_title_container_padding);
            browser.urlText.setLayoutParams(params);
            browser.securityIcon.setVisibility(View.GONE);
        } else if (animation.equals(browser.slideOutAnimation)) {
            // INVISIBLE keeps the icon's space during the slide, unlike the GONE that slide-in
            // uses.
            browser.securityIcon.setVisibility(View.INVISIBLE);
        }
    }
}
