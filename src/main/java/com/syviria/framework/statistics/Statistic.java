package com.syviria.framework.statistics;

/**
 *
 *  <b>statistic unit.</b>
 *
 *  <p>Classes extends this class should implements
 *  <code>onStart()</code>, <code>onEvent(StatisticEvent)</code> and <code>isActive()</code>.
 *
 *  @see StatisticEvent
 *  @see StatisticsManager
 */
public
    abstract
        class Statistic
{
    private	String		name;
    /**
     * Bit mask: a start message's arg1 and an event's flags must contain every bit set here.
     */
    private    int			category;

    /**
     * constructor
     *
     *  @param category
     *  @param name
     */
    protected Statistic(final int category, final String name)
    {
        this.name	= name;
        this.category	= category;
    }

    public	final	String		getName()	{ return name; }

    public		final	int	getCategory()	{ return category; }

    /**
     * start statistic, called by <code>StatisticsManager</code>.
     * You should implements your statistic script here, finish them ASAP.
     */
    protected    abstract    void	onStart();

    /**
     *  when receive event, this method will be called by <code>StatisticsManager</code>.
     *
     *  @param event
     */
    protected    abstract    void	onEvent(final StatisticEvent event);

    /**
     * stop statistic
     */
    protected    abstract    void	onStop();

    /**
     * queried by <code>StatisticsManager.isIdle()</code>
     *
     *  @return    state of this statistic
     */
    public        abstract    boolean	isActive();

}
