// Stand-in for the Android support library's FragmentManager: the platform
// android.app.FragmentManager of an activity, which finds and adds the fragments.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentManager {

    private final android.app.FragmentManager platformManager;

    public FragmentManager(android.app.FragmentManager platformManager) {
        this.platformManager = platformManager;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = platformManager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    public android.app.FragmentTransaction beginTransaction() {
        return platformManager.beginTransaction();
    }
}
