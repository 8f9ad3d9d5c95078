/*
 * Callable base holding the params array that executeOnExecutor sets before the task runs.
 */
package com.syviria.framework.utils.concurrent;

import java.util.concurrent.Callable;

public abstract class CallableTask<Params, Result> implements Callable<Result> {

    Params[] params;
}
