/*
 * Holds the custom permission string the app declares for receiving push.
 */
package me.garsavio.cypedometer;

public final class Manifest{

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "me.garsavio.Pedometer.permission.MIPUSH_RECEIVE";
    }
}
