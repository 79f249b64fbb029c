/* Stand-in for me.kPpw.Lk, an app-protection layer whose library can't be had: it is handed the context and does nothing with it. */
package me.kPpw;

import android.content.Context;

public class Lk {
    private static Context context;

    public static void setContext(Context base) {
        context = base;
    }
}
