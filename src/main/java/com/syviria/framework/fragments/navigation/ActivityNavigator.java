/*
 * Single-method hook for navigating from an activity, given the FragmentMainManager, an intent and
 * a new-task flag.
 */
package com.syviria.framework.fragments.navigation;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.FragmentMainManager;

public interface ActivityNavigator {
    void navigate(FragmentActivity activity, FragmentMainManager fragmentMainManager, Intent intent, boolean newTaskCreated);
}
