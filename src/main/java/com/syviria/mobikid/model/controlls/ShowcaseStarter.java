/*
 * Runs after Blockade.scheduleShowcase's delay, decides whether a guided showcase is due, then
 * prepares its targets and hands them to a ShowcaseBuilder together with a
 * ShowcaseBuilderCallback. There are two variants, keyed "ShowcaseWithFab" and
 * "ShowcaseWithoutFab". The first points at the main FAB and the second at the block info panel,
 * which is used only while the FAB is hidden.
 */
package com.syviria.mobikid.model.controlls;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.siroccoshowcase.ShowcaseBuilder;
import com.syviria.siroccoshowcase.ShowcaseTarget;
import com.syviria.siroccoshowcase.Showcase;
import com.syviria.siroccoshowcase.target.ViewTarget;
import com.syviria.mobikid.R;

final class ShowcaseStarter
    implements Runnable
{

    ShowcaseStarter(Blockade blockade1)
    {
        blockade = blockade1;
    }

    @Override
    public final void run()
    {
        // Proceeds if the FAB showcase is due, or if AppHelpers.d is false for "ShowcaseWithoutFab" while
        // the main FAB is hidden. Either way the Blockade must be visible.
        if ((blockade.shouldShowFabShowcase() || !AppHelpers.d(blockade.getContext(), "ShowcaseWithoutFab") && blockade.fabComponent.getMainButtonView().getVisibility() != 0) && blockade.getVisibility() == 0)
        {
            Showcase showcase1 = blockade.showcase;
            // Failures during setup are swallowed, so no showcase appears and nothing is retried
            // until scheduleShowcase runs again.
            try
            {
                // Does nothing while a showcase is already held, so repeated scheduleShowcase
                // calls cannot stack showcases.
                if (showcase1 == null)
                {
                    String s;
                    // shouldShowFabShowcase is asked again here and below, and the key, the title
                    // and the target nesting all follow its answer.
                    if (blockade.shouldShowFabShowcase())
                    {
                        s = "ShowcaseWithFab";
                    } else
                    {
                        s = "ShowcaseWithoutFab";
                    }
                    int titleResId;
                    if (blockade.shouldShowFabShowcase())
                    {
                        titleResId = R.string.blockade_showcase_fab_title;
                    } else
                    {
                        titleResId = R.string.blockade_showcase_no_fab_title;
                    }
                    View view;
                    // Past the outer check, the FAB variant always has a visible main button and
                    // the other variant a hidden one, so this choice agrees with the key picked
                    // above.
                    if (blockade.fabComponent.getMainButtonView().getVisibility() != 0)
                    {
                        view = blockade.infoAboutBlock.root;
                    } else
                    {
                        view = blockade.fabComponent.getMainButtonView();
                    }
                    ViewTarget viewtarget = new ViewTarget(view);
                    Typeface typeface = FontHelper.getTypeface(blockade.getContext(), 0, FontFamily.ROBOTO);
                    ShowcaseTarget primaryTarget;
                    ShowcaseTarget secondaryTarget;
                    // The nesting depends on the variant. With the FAB, primary wraps the view
                    // target and secondary wraps primary; without it, secondary wraps the view
                    // target and primary wraps secondary.
                    if (blockade.shouldShowFabShowcase())
                    {
                        primaryTarget = new ShowcaseTarget(viewtarget, 2, new Rect(40, 40, 40, 180));
                        secondaryTarget = new ShowcaseTarget(primaryTarget, 1, new Rect(0, 0, 40, 0));
                    } else
                    {
                        secondaryTarget = new ShowcaseTarget(viewtarget, 1, new Rect(40, 0, 40, 10));
                        primaryTarget = new ShowcaseTarget(secondaryTarget, 2, new Rect(0, 0, 0, 20));
                    }
                    (new ShowcaseBuilder(blockade.getContext(), R.style.Showcase)).show(new ShowcaseBuilderCallback(this, primaryTarget, typeface, secondaryTarget, titleResId, viewtarget, s));
                }
            }
            catch (Throwable throwable) { }
        }
    }

    /**
     * Read by ShowcaseBuilderCallback to reach the view's listener, context and showcase field.
     */
    final Blockade blockade;
}
