/*
 * The contract every setup step implements: resource ids for its screen, an action (perform), a
 * callback holder, and two separate completion signals. isDone reports what perform recorded,
 * while verify checks actual device state.
 */
package com.syviria.mobikid.configs.hub.steps;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;

public interface Step {
    int getStepId();

    int getLayoutRes();

    int getImageRes();

    int getButtonRes();

    int getTitleRes();

    int getIconRes();

    /**
     * Runs the step's action; implementations usually set the done flag here.
     */
    void perform();

    void setConfig(ResultCallback config);

    boolean isRequired();

    boolean isDone();

    /**
     * Returns the animation, or NONE.
     */
    SetupStep getStep();

    ResultCallback getConfig();

    /// Return "true" if the step is completed, otherwise false
    boolean verify(boolean forced);
}
