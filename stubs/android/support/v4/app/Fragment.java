// Stand-in for the Android support library's Fragment: the platform android.app.Fragment, which
// does the permission requests and activity results, plus the support library's require* getters.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
