/*
 * Page contract used by FragmentMainManager: handling a back press, a prepare check before the
 * page is added, and resume or pause notification.
 */
package com.syviria.mobikidbrowser.framework.pages;

import com.syviria.framework.utils.actions.ActionResult;

public interface StackedFragment {

    boolean handleBackPressed();

    boolean prepare(ActionResult parameter);

    void setResumed(boolean resumed);
}
