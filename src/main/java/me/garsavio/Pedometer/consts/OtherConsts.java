/*
 * Integer codes for login position: unset is -1, the others 0 and 1.
 */
package me.garsavio.Pedometer.consts;

public class OtherConsts {
    public static class LoginPosition{
        public static int UNSET = -1;
        public static int DEFAULT = 0;
        public static int ALTERNATE = 1;
    }
}
