/*
 * Carries out the messages posted through StatisticsManager's dispatcher, reading and writing the
 * manager's package-level fields directly. An event message is offered to each registered
 * statistic and delivered only if two bit tests pass. A start message runs onStart on the matching
 * statistics and then queues the next start. A lifecycle message walks the statistics with a
 * LifecycleEvent, and the Integer.MIN_VALUE message installs the dispatcher as manager.handler.
 */
package com.syviria.framework.statistics;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.stats.StatEvent;

/**
 * Handler of the messages of <code>StatisticsManager</code>
 */
final
    class ManagerHandler implements MessageListener
{

    private    StatisticsManager        manager;


    ManagerHandler(StatisticsManager p_manager)
    {
        manager    = p_manager;
    }

    @Override
    public void onMessage(Message msg)
    {
        switch (msg.what)
        {
            //  incoming event message
            case 0:
                StatisticEvent event = (StatisticEvent) msg.obj;

                if(StatisticsManager.DEBUG)
                {
                    StatEvent eventData = (StatEvent)(event != null ? event.getPayload() : null);
                    if (eventData != null && eventData.getAppName() != null && !eventData.getAppName().isEmpty() )
                        new StringBuilder("event package : ").append(eventData.getAppName());
                }

                for(Statistic stat : manager.statistics.values())
                {
                    // register stores ALL_FLAGS (-1) for each name, so every type bit is set
                    // unless that map entry is changed.
                    int  flags = manager.flagsByName.get(stat.getName());
                    // Subtraction binds before the shift, so this is 1 << (type - 1): TYPE_THREE
                    // gives the bit value 4, and -1 & 4 == 4 passes.
                    int  mask  = 1 << event.getType()-1;
                    /* flow control, refer <code>StatisticEvent</code> and <code>Statistic</code> */
                    boolean do_event = (flags & mask) == mask;
                    if (do_event)
                    {
                        mask = event.getFlags();
                        // The event's flags must hold every bit of the category. With category 2,
                        // the default ALL_FLAGS gives -1 & 2 == 2 and the event is delivered,
                        // while NO_FLAGS gives 0 and the statistic is skipped; category 0 always
                        // passes.
                        flags = stat.getCategory();
                        /* flow control, refer <code>Statistic</code> */
                        do_event = (mask & flags) == flags;
                        if (do_event)
                            stat.onEvent(event);
                    }
                } // for
                break;

            //  start message
            case 1:
                for(Statistic stat : manager.statistics.values())
                {
                    int  mask  = stat.getCategory();
                    /* flow control, refer <code>Statistic</code> */
                    boolean do_run = (msg.arg1 & mask) == mask;
                    if( do_run )
                        stat.onStart();
                }

                if (manager.started && manager.interval > 0)
                {
                    // Removing the pending start messages leaves only one queued. getDelay returns
                    // 60000 for its first ten calls, counting the one in start, and the configured
                    // interval after that.
                    manager.handler.removeMessages(1);
                    int delay   = manager.getDelay();
                    Message msg_p = manager.handler.obtainMessage(1, -1, 0);
                    manager.handler.sendMessageDelayed(msg_p, delay);
                }
                break;

            //  lifecycle message, no lifecycle event is handled yet
            case 2:
                LifecycleEvent lifecycle = (LifecycleEvent) msg.obj;

                for(Statistic stat : manager.statistics.values())
                {
                    switch (lifecycle)
                    {
                        case ACTIVITY_ON_CREATE:
                            break;
                        case ACTIVITY_ON_START:
                            break;
                        case ACTIVITY_ON_STOP:
                            break;
                        case ACTIVITY_ON_PAUSE:
                            break;
                        case ACTIVITY_ON_RESUME:
                            break;
                        case ACTIVITY_ON_DESTROY:
                            break;
                        case SERVICE_ON_CREATE:
                            break;
                        case SERVICE_ON_DESTROY:
                            break;
                    }
                }
                break;

            //  the dispatcher hands itself over
            case Integer.MIN_VALUE:
                // Until this message arrives handler is null, so send, flush and isIdle return
                // false.
                manager.handler = (MessageDispatcher)msg.obj;
                break;

            default:
                if(StatisticsManager.DEBUG)
                    new StringBuilder("onMsg, what: ").append(msg.what);

                break;
        } // switch
    }
}
