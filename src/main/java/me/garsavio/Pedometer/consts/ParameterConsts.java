/*
 * Grid layout numbers and two delays in milliseconds, 1200 and 2000.
 */
package me.garsavio.Pedometer.consts;

public class ParameterConsts {
    public static final int GRID_SPAN = 1;
    public static final int GRID_COLUMNS = 4;
    public static final long SHORT_DELAY_MS = 1200;
    public static final long LONG_DELAY_MS = 2000;
}
