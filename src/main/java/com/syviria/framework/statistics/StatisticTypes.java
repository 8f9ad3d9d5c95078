/*
 * An enum with no constants that serves as a holder for type numbers; only TYPE_THREE is visible
 * outside, and StatisticEvent.create stamps it.
 */
package com.syviria.framework.statistics;

public
    enum StatisticTypes
{
    ;

    private	static	int	TYPE_ONE	= 1;
    private    static    int                TYPE_TWO    = 2;
    public 	static 	final int	TYPE_THREE	= 3;
    private	static	int	TYPE_FOUR	= 4;

    private static final int[] ALL_TYPES    = {
                TYPE_ONE,
                TYPE_TWO,
                TYPE_THREE,
                TYPE_FOUR
    };

}
