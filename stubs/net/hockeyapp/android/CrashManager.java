// Stand-in for HockeyApp's CrashManager (a crash-reporting service): registers nothing and sends
// nothing.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    /**
     * Empty in this stub; HockeyApp's register installs an uncaught-exception handler.
     */
    public static void register(Context context) {
    }
}
