package com.syviria.framework.statistics;

import android.content.Context;

public
    abstract
        class AbstractStatistic extends Statistic
{

    /**
     * constructor, the category is always 2
     *
     *  @param p_context unused
     *  @param p_category unused
     *  @param name
     */
    protected AbstractStatistic(Context p_context, int p_category, String name)
    {
        // Category is fixed at 2; the -1 flags of start messages and events always contain it.
        super(2, name);
    }
}
