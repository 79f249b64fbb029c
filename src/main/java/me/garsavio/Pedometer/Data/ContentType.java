/*
 * Named integer content-type codes kept together so other code can compare against them instead of
 * bare numbers.
 */
package me.garsavio.Pedometer.Data;

public class ContentType {

    public static final int TYPE_FIRST = 49;
    public static final int TYPE_SECOND = 67;

    public static final int TYPE_THIRD = 119;
    public static final int TYPE_FOURTH = 309;
    public static final int TYPE_FIFTH = 310;

}
