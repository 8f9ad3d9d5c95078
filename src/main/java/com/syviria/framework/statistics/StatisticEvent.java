/*
 * Carries a type, a flags word and an arbitrary payload to StatisticsManager.send; create stamps
 * TYPE_THREE and leaves the flags at ALL_FLAGS.
 */
package com.syviria.framework.statistics;

public
    final
        class StatisticEvent
{
    public
        static    int
            ALL_FLAGS    = -1;

    //  no flags
    public    static    int
        NO_FLAGS    = 0;


    public    static    StatisticEvent		create(Object o)
    {
        StatisticEvent	evt		= new StatisticEvent();

        // Type 3 makes ManagerHandler test the bit value 1 << 2 = 4 in each statistic's flags.
        evt.type    = com.syviria.framework.statistics.StatisticTypes.TYPE_THREE;
        evt.payload    = o;

        return	evt;
    }


    private        int                type;

    /**
     * -1 has every bit set, so any statistic category passes ManagerHandler's second test.
     */
    private        int                flags    = com.syviria.framework.statistics.StatisticEvent.ALL_FLAGS;

    private        Object                payload;


    public        int                getType()        { return type; }

    public        int                getFlags()    { return flags; }

    public        Object                getPayload()    { return payload; }

}
