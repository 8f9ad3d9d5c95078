/*
 * Finishes showcase setup once the showcase library reports it is ready. It attaches the
 * fragment's dismiss listener, puts an empty title on the shadow target, and sets a title and text
 * from string resources on the text target. It then adds the checkbox view target, builds, tags
 * and shows the showcase, and stores it on the fragment.
 */
package com.syviria.mobikid.settings.screen;

import android.graphics.Typeface;

import com.syviria.mobikid.R;
import com.syviria.siroccoshowcase.ReadyListener;
import com.syviria.siroccoshowcase.ShowcaseSetup;
import com.syviria.siroccoshowcase.ShowcaseTarget;
import com.syviria.siroccoshowcase.target.ViewTarget;

/**
 * Showcase configuration callback
 */
final class ShowcaseConfigurator implements ReadyListener {
    private ShowcaseLaunchTask task;
    private ShowcaseTarget showcaseShadowTarget;
    private Typeface typeface;
    private ShowcaseTarget showcaseTextsTarget;
    private ViewTarget lockNotifBarViewTarget;

    ShowcaseConfigurator(ShowcaseLaunchTask task, ShowcaseTarget showcaseShadowTarget, Typeface typeface, ShowcaseTarget showcaseTextsTarget, ViewTarget lockNotifBarViewTarget) {
        this.task = task;
        this.showcaseShadowTarget = showcaseShadowTarget;
        this.typeface = typeface;
        this.showcaseTextsTarget = showcaseTextsTarget;
        this.lockNotifBarViewTarget = lockNotifBarViewTarget;
    }

    @Override
    public final void onReady(ShowcaseSetup setup) {
        // Set before build, so a later dismissal clears fragment.showcase through
        // ShowcaseDismissListener.
        setup.setDismissListener(task.fragment.showcaseListener);

        setup.setTitle(showcaseShadowTarget, "", typeface);
        // Both strings come from the fragment's context, so the fragment must still be attached
        // when onReady runs.
        setup.setTitleAndText(showcaseTextsTarget, task.fragment.getContext().getString(R.string.disable_lock_notification_bar_title),
                task.fragment.getContext().getString(R.string.disable_lock_notification_bar_text), typeface);
        setup.addTarget(lockNotifBarViewTarget);

        task.fragment.showcase = setup.build();
        // ShowcaseDismissListener reads this tag back and passes it on when the dismissal
        // qualifies.
        task.fragment.showcase.setShowcaseTag("LockNotifBarShowcaseTag");
        task.fragment.showcase.show();
    }
}
