/*
 * Posted 500 ms after start(). If the owner is marked ready, it waits for connectivity by
 * registering the owner's network listener. Otherwise it sends message 0 to begin the first
 * polling interval.
 */
package com.syviria.mobikid.model.appstate;

final class DelayedStart
    implements Runnable
{

	private TimedTaskBase owner;

	DelayedStart(TimedTaskBase timedtaskbase) {
		owner = timedtaskbase;
	}

	@Override
	public final void run() {
		if (owner.ready)
		{
			// oczekiwanie na połączenie z siecią
			if (owner.network != null)
			    owner.network.addListener(owner.networkListener);
		} else
		{
			owner.handler.sendEmptyMessage(0);
		}
	}
}
