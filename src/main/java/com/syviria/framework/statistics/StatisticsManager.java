package com.syviria.framework.statistics;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

import java.util.HashMap;

/**
 *
 *  <b>manager of statistics.</b>
 *
 * <p>Dispatches events and start requests to the registered <code>Statistic</code>s through a <code>MessageDispatcher</code>.</p>
 *
 */
public
    final
        class StatisticsManager
{

    static 	final    	boolean                DEBUG                    	= FrameworkConfig.DEBUG;

    private    int                    delayCount            = 0;

    /**
     * Null until ManagerHandler receives the dispatcher in a what Integer.MIN_VALUE message;
     * isIdle, flush and send return false until then.
     */
    MessageDispatcher            handler;

    private    MessageListener        handlerCallback;

    HashMap<String, Statistic>  statistics	= new HashMap<String, Statistic>();
    /**
     * Holds ALL_FLAGS for every registered name, so the event-type check in ManagerHandler passes
     * every type.
     */
    HashMap<String, Integer>    flagsByName	= new HashMap<String, Integer>();

    boolean                started;

    int                interval;

    public StatisticsManager()
    {
        handlerCallback    = new ManagerHandler(this);

        // The dispatcher is not kept here; it hands itself to ManagerHandler, which sets handler.
        MessageDispatcher.start("StatisticsManager", DEBUG, handlerCallback);
    }

    /**
     *  get delay interval in millisecond, the first 10 calls give the default 60000
     *
     * @return interval in millisecond
     */
    final int getDelay()
    {
        // The counter grows on every call: calls 1 to 10 return 60000, call 11 onward returns
        // interval.
        return (delayCount++ >= 10) ? interval : 60000;
    }

    /**
     * check the state of all statistics
     *
     * @return true if the dispatcher is running and every statistic reports <code>isActive()</code>, otherwise false
     */
    public boolean isIdle()
    {
        if(handler == null)
            return false;

        for(Statistic s : statistics.values())
        {
            if(!s.isActive())
                return false;
        }
        return true;
    }

    /**
     *  request starting all statistics now.
     *
     * @param flags unused, all flags are sent
     * @return true if succeed in sending, otherwise false
     */
    public boolean flush(int flags)
    {
        // what 1 is a start message; arg1 -1 has every bit set, so every statistic's category
        // matches.
        return handler != null ? handler.sendMessageDelayed(handler.obtainMessage(1, -1 ,0), 0) : false;
    }

    /**
     * shot an event, recipients are decided by bit flags of the statistics and of the <code>StatisticEvent</code>.
     * @param event an event containing its type data and flags plus the data
     * @return true if succeed in sending, otherwise false
     */
    public boolean send(final StatisticEvent event)
    {
        // what 0 is an event message; a null event is never queued.
        return handler != null && event != null ? handler.sendMessage(handler.obtainMessage(0, event)) : false;
    }

    /**
     * register statistic to the manager, a statistic registered before under the same name is stopped
     *
     * @param stat statistic to register
     * @return true if succeeded, otherwise false
     */
    public boolean register(Statistic stat)
    {
        boolean registered = false;
        if(statistics != null)
        {
            // The new statistic replaces the old one in the map before the old one is stopped.
            Statistic old = statistics.put(stat.getName(), stat);
            if(old != null)
                old.onStop();

            flagsByName.put(stat.getName(), StatisticEvent.ALL_FLAGS);
            registered = true;
        }

        return registered;
    }
    
    /**
     * start statistics
     *
     * @param now unused
     * @param interval time interval of recurrence after the first 10 default delays, set 0 to cancel the recurrence
     *
     * @return true if started succeeded, otherwise false
     */
    public boolean start(boolean now, int interval)
    {
        started	= true;
        this.interval   = interval;

        int delay = getDelay();

        // The first start message fires after the first default delay; ManagerHandler reschedules
        // the next one after each run.
        return started && this.interval > 0 ? handler.sendMessageDelayed(handler.obtainMessage(1, -1, 0), delay) : false;

    }

    /**
     *  stops all statistics and releases the dispatcher
     */
    public void release()
    {
        for (Statistic statistic : statistics.values())
        {
            statistic.onStop();
        }
        // From here on register returns false.
        statistics  = null;

        handler.release();
    }
}
