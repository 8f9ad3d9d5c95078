/*
 * Moves a FilterTask forward by the code each step reports: LOAD success starts the export, DIALOG
 * success starts the UPDATE sync, UPDATE success starts requestFilters, and MAP ends the run. Each
 * new config reuses the task's listener and filtered map, so every step reports back here. On a
 * failure the running flag is cleared, the task's callback gets false and its data is released.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.content.Context;
import android.support.annotation.NonNull;

import appsync.core.store.prefs.state.Analytics;
import com.syviria.mobikid.model.applist.AppPermission;

import java.util.List;

final class ResultDispatcher2 implements ResultListener {

    private FilterTask task;

    ResultDispatcher2(FilterTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete(boolean justDoIt, Object extra, @NonNull int codeResult) {
        switch (codeResult) {
            case ResultCode.DIALOG: {
                if (justDoIt) {
                    ConfigParamsBuilder builder = new ConfigParamsBuilder();
                    builder.setCallback(task.listener);
                    builder.setFlag(true);
                    builder.setAppsMap(task.filteredApps);
                    AppFilters.requestData(task.activity, builder.build());
                } else {
                    // Since clearData nulls activity, failure handling runs at most once per task.
                    if (task.activity != null) {
                        Analytics.setRunning((Context) task.activity, false);
                        if (task.callback != null) task.callback.onFinished(false);
                        task.clearData();
                    }
                }
                break;
            }
            case ResultCode.LOAD: {
                if (justDoIt) {
                    // The LOAD sync's list is stored on the task before the export starts, though
                    // the export config does not carry it.
                    task.dayData = (List<AppPermission>) extra;
                    ConfigParamsBuilder builder = new ConfigParamsBuilder();
                    builder.setFlag(true);
                    builder.setAppsMap(task.filteredApps);
                    builder.setCallback(task.listener);
                    AppFilters.requestUpdate(task.activity, builder.build(), true);
                } else {
                    if (task.activity != null) {
                        Analytics.setRunning((Context) task.activity, false);
                        if (task.callback != null) {
                            task.callback.onFinished(false);
                        }
                        task.clearData();
                    }
                }
                break;
            }
            case ResultCode.UPDATE: {
                if (justDoIt) {
                    // The UPDATE sync's list replaces the stored day data and goes on the config
                    // through setAppList, which requestFilters reads back with getDayData.
                    task.dayData = (List<AppPermission>) extra;
                    ConfigParamsBuilder builder = new ConfigParamsBuilder();
                    builder.setCallback(task.listener);
                    builder.setFlag(true);
                    builder.setAppList(task.dayData);
                    builder.setAppsMap(task.filteredApps);
                    AppFilters.requestFilters(task.activity, builder.build());
                } else {
                    if (task.activity != null) {
                        Analytics.setRunning((Context) task.activity, false);
                        if (task.callback != null) {
                            task.callback.onFinished(false);
                        }
                        task.clearData();
                    }
                }
                break;
            }
            case ResultCode.MAP: {
                // Success path: clears both the pending and running flags, reports true and
                // releases the task's data.
                Analytics.setPending(task.activity, false);
                Analytics.setRunning((Context) task.activity, false);
                if (task.callback != null)
                    task.callback.onFinished(true);
                task.clearData();
                break;
            }
        }
    }
}
