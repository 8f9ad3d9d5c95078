/*
 * Callable carrying the argument array that executeOn stores before submitting.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import java.util.concurrent.Callable;

public abstract class ParamsCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
