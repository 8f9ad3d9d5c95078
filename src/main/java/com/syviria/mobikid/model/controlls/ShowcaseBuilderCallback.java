/*
 * Finishes a showcase once the builder reports that it is ready. It installs the Blockade's
 * dismiss listener and titles the two targets from string resources in the given typeface. It then
 * adds the view target, builds the showcase, tags it, stores it in the Blockade and shows it. The
 * tag is the name passed in as message, which the dismiss listener may later record.
 */
package com.syviria.mobikid.model.controlls;

import android.graphics.Typeface;

import com.syviria.siroccoshowcase.ReadyListener;
import com.syviria.siroccoshowcase.ShowcaseSetup;
import com.syviria.siroccoshowcase.ShowcaseTarget;
import com.syviria.siroccoshowcase.target.ViewTarget;
import com.syviria.mobikid.R;

final class ShowcaseBuilderCallback
    implements ReadyListener
{

    ShowcaseBuilderCallback(ShowcaseStarter showcasestarter, ShowcaseTarget showcasetarget, Typeface typeface1, ShowcaseTarget showcasetarget1, int i, ViewTarget viewtarget, String s)
    {
        starter = showcasestarter;
        primaryTarget = showcasetarget;
        typeface = typeface1;
        secondaryTarget = showcasetarget1;
        titleResId = i;
        viewTarget = viewtarget;
        message = s;
    }

    @Override
    public final void onReady(ShowcaseSetup showcasesetup)
    {
        showcasesetup.setDismissListener(starter.blockade.showcaseListener);
        // The primary target gets only the shared title. The secondary target gets the title
        // ShowcaseStarter picked plus the shared body text.
        showcasesetup.setTitle(primaryTarget, starter.blockade.getContext().getString(R.string.blockade_showcase_title), typeface);
        showcasesetup.setTitleAndText(secondaryTarget, starter.blockade.getContext().getString(titleResId), starter.blockade.getContext().getString(R.string.blockade_showcase_text), typeface);
        showcasesetup.addTarget(viewTarget);
        // Stored before show, so getShowcaseVisibility and hideShowcase see it at once, and a
        // later ShowcaseStarter run finds it set and builds no second showcase.
        starter.blockade.showcase = showcasesetup.build();
        starter.blockade.showcase.setShowcaseTag(message);
        starter.blockade.showcase.show();
    }

    private ShowcaseStarter starter;
    private String message;
    private ShowcaseTarget primaryTarget;
    private Typeface typeface;
    private ViewTarget viewTarget;
    private int titleResId;
    private ShowcaseTarget secondaryTarget;
}
