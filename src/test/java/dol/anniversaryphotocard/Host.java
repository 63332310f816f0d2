package dol.anniversaryphotocard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** What the tests share: the app's state reset between tests, and waiting on background work. */
final class Host {
    private Host() {
    }

    /** Clears what the app keeps in statics, as a fresh process would have it, its permissions granted. */
    static void freshProcess() {
        // Granted so that Splash requests nothing at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The lists are static and outlive an activity, so they would carry over between tests.
        Splash.appList.clear();
        Splash.appGridList.clear();
    }

    /** The class of the activity that the given one started next. */
    static String started(Activity activity) {
        // Consumes the started intent, so a second call returns the one after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Connects or disconnects the device's mobile network. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline sets null, which clears both the active network and the mobile one.
        NetworkInfo mobile = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    /** Runs the main looper until the condition holds, for background work that posts back to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms real sleep each, about 5 s in all. Each round advances the
        // looper by 250 ms, covering posted delays up to about 50 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
