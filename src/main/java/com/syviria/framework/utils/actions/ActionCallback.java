package com.syviria.framework.utils.actions;

/**
 * A screen on the FragmentMainManager stack: it takes the parameter it is opened or updated with
 * and gets the first chance at the back key.
 */
public interface ActionCallback {

    /**
     * Hands a parameter to the screen.
     *
     * @param result the tagged parameter, may be null
     * @return true if the screen used it
     */
    boolean onActionResult(ActionResult result);

    /**
     * @return true if the screen consumed the back press, false to let the manager pop it
     */
    boolean onBackPressed();
}
