// Stand-in for the Android support library's ContextCompat: colour and permission look-ups
// handed to the platform Context.
package android.support.v4.content;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ContextCompat {

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }

    /**
     * A null permission is passed on here; the support library throws IllegalArgumentException for
     * it.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
