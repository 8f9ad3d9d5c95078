/*
 * Pairs an ActivityManager.RunningTaskInfo with an int task id behind getters; the two static
 * infos are shared empty instances.
 */
package com.syviria.mobikid.launchdata;

import android.app.ActivityManager;

public final class RunningTask {

	/**
	 * Default instance: id -1 and a new, empty RunningTaskInfo rather than null.
	 */
	public  RunningTask()
	{
		taskId = -1;
		task = new ActivityManager.RunningTaskInfo();
	}


	
    public RunningTask(ActivityManager.RunningTaskInfo task, int taskId) {
		super();
		this.task = task;
		this.taskId = taskId;
	}
	
	public final ActivityManager.RunningTaskInfo getTask() {
        return task;
    }
	public final int getTaskId()
	{
	    return taskId;
	}
	
	private ActivityManager.RunningTaskInfo task; 
	private int taskId;
	
	/**
	 * Returns the base activity's package, or an empty string when the task, its base activity or
	 * that package is null.
	 */
	public final String getPackageName()
	{
		if(task != null && task.baseActivity != null && task.baseActivity.getPackageName() != null)
			return task.baseActivity.getPackageName();
		return "";
	}

    public static final ActivityManager.RunningTaskInfo BLANK_TASK = new ActivityManager.RunningTaskInfo();
    public static final ActivityManager.RunningTaskInfo DEFAULT_TASK = new ActivityManager.RunningTaskInfo();
    
}
