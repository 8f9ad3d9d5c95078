/*
 * Holds the state every step shares: the context it works in, a completed flag that perform sets
 * and isDone reads, the callback from setConfig, and the configuration controller.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;
import android.content.Context;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

public class BaseStep {
    protected Context context;
    protected boolean completed = false;
    protected ResultCallback config;
    protected ConfigurationController flow;

    /**
     * The Activity must implement ConfigurationHost, or the cast throws; flow comes from its
     * getConfig.
     */
    public BaseStep(Activity context) {
        this.context = context;
        flow = ((ConfigurationHost)context).getConfig();
    }

    /**
     * flow stays null here, so steps built from a plain Context must not touch it.
     */
    protected BaseStep(Context context) {
        super();
        this.context = context;
    }
}
