/*
 * Posted with a 250 ms delay by setIntervals. It sends message 2 so that the message handler
 * builds its interval iterator and timer.
 */
package com.syviria.mobikid.model.appstate;

final class DelayedRequest
    implements Runnable
{

	private TimedTaskBase owner;

	DelayedRequest(TimedTaskBase timedtaskbase) {
		owner = timedtaskbase;
	}

	@Override
	public final void run()  {
		owner.handler.sendEmptyMessage(2);
	}
}
