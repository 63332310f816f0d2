package dol.anniversaryphotocard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the tests share: the app's state reset between tests, and waiting on background work. */
final class Host {
    private Host() {
    }

    /** Clears what the app keeps in statics, as a fresh process would have it. */
    static void freshProcess() {
        Splash.appList.clear();
        Splash.appGridList.clear();
    }

    /** Runs the main looper until the condition holds, for background work that posts back to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
