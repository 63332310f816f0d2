/*
 * Tests Splash, the home screen, covering its permission request and its fetch of the app list
 * from AppListServer. It also checks how the list is split into two static lists, saved and shown
 * in a TwoWayGridView. The network is switched with Host.setOnline and connectivity broadcasts,
 * and the rate, edit, photo and back actions are checked too. startLoaded builds Splash and spins
 * the main looper until the grid has children; ExitTest reuses it to fill the lists that Exit
 * reads. names reduces app lists to their names, so they can be compared by content.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.AppListServer;
import unnamed.AppItem;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The order matters, since it is compared with the requested array using assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppListServer.start();
        Host.freshProcess();
    }

    /** Starts the home screen and waits until its grid shows apps. */
    static Splash startLoaded() throws InterruptedException {
        Splash home = Robolectric.buildActivity(Splash.class).setup().get();
        ViewGroup grid = home.findViewById(R.id.appGrid);
        // The fetch runs off the main thread and posts back, so Host.await keeps draining the
        // looper until children appear, or fails after 200 rounds.
        Host.await(() -> grid.getChildCount() > 0);
        return home;
    }

    @Test
    public void asksForCameraAndStorageAndToastsTheAnswer() {
        // Denying first makes Splash ask on creation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Splash home = Robolectric.buildActivity(Splash.class).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, granted});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        // With the third permission denied, the result toast switches to "Permission Denied".
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, denied});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // Once everything is granted, a new Splash asks for nothing.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void splitsTheListAtTenAndSavesBothLists() throws Exception {
        Splash home = startLoaded();
        // The served list ends up as ten entries in appList and two in appGridList.
        assertEquals(10, Splash.appList.size());
        assertEquals(2, Splash.appGridList.size());
        // Each list is saved under its own key and reads back with the same names in the same
        // order.
        assertEquals(names(Splash.appList), names(Splash.loadAppList(home, Splash.appListPrefKey)));
        assertEquals(names(Splash.appGridList), names(Splash.loadAppList(home, Splash.appGridPrefKey)));
    }

    @Test
    public void tapOpensTheAppsLinkAndOfflineToasts() throws Exception {
        Splash home = startLoaded();
        ViewGroup grid = home.findViewById(R.id.appGrid);
        grid.getChildAt(3).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Grid child 3 opens the link of appList entry 3.
        assertEquals(Splash.appList.get(3).getAppLink(), opened.getDataString());

        Host.setOnline(false);
        grid.getChildAt(3).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheSavedList() throws Exception {
        startLoaded();
        ArrayList<String> saved = names(Splash.appList);
        // Memory is cleared but the saved lists are kept, so the offline start below can only show
        // the saved ones.
        Host.freshProcess();
        Host.setOnline(false);
        Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        ViewGroup grid = offline.findViewById(R.id.appGrid);
        assertEquals(10, grid.getChildCount());
        // The grid must show the saved names in their saved order, read from the adapter's items.
        assertEquals(saved, names(((unnamed.AppGridAdapter) ((TwoWayGridView) grid).getAdapter()).items));
    }

    @Test
    public void noListLeavesAnEmptyGridUntilTheNetworkComesBack() throws Exception {
        Host.setOnline(false);
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash home = controller.get();
        ViewGroup grid = home.findViewById(R.id.appGrid);
        // Offline with nothing saved, the grid stays empty, but the other buttons still work.
        assertEquals(0, grid.getChildCount());
        home.findViewById(R.id.edit_button).performClick();
        assertEquals(Main_Activity.class.getName(), Host.started(home));

        Host.setOnline(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Nothing has loaded 3.9 s after the broadcast; with the next test's fetch queued by 4 s,
        // the reload is delayed rather than immediate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, grid.getChildCount());
        Host.await(() -> grid.getChildCount() == 10);
    }

    @Test
    public void aSecondLoadWhileTheFirstFetchesAddsNoDuplicates() throws Exception {
        ArrayList<Runnable> fetches = new ArrayList<>();
        // AsyncTask runnables are collected instead of run, so the creation fetch and the
        // broadcast fetch are pending together.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Splash home = Robolectric.buildActivity(Splash.class).setup().get();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(2, fetches.size());
        // Running both fetches and then draining the looper must still leave ten entries, not
        // twenty.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, Splash.appList.size());
    }

    @Test
    public void unreachableServerLeavesAnEmptyGrid() throws Exception {
        String url = AppUtils.appListUrl;
        // Pointing at a missing file makes the fetch fail; the static URL is restored in finally
        // so later tests get the working one.
        AppUtils.appListUrl = url.replace("apps.json", "missing.json");
        try {
            Splash home = Robolectric.buildActivity(Splash.class).setup().get();
            // The sleep gives the background fetch time to fail before its result is drained from
            // the looper.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((ViewGroup) home.findViewById(R.id.appGrid)).getChildCount());
            assertEquals(0, Splash.appList.size());
        } finally {
            AppUtils.appListUrl = url;
        }
    }

    @Test
    public void rateOpensTheStorePageOrToasts() {
        Splash home = Robolectric.buildActivity(Splash.class).setup().get();
        home.findViewById(R.id.rate_button).performClick();
        assertEquals("market://details?id=dol.anniversaryphotocard", shadowOf(home).getNextStartedActivity().getDataString());

        // With activity checking on, an intent that nothing resolves makes the start fail, and
        // Splash toasts "Unable to find market app" instead.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.rate_button).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        Host.setOnline(false);
        // Offline, the rate button only toasts.
        home.findViewById(R.id.rate_button).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsAndBackOpenTheOtherScreens() {
        Splash home = Robolectric.buildActivity(Splash.class).setup().get();
        home.findViewById(R.id.edit_button).performClick();
        assertEquals(Main_Activity.class.getName(), Host.started(home));
        home.findViewById(R.id.photo_button).performClick();
        assertEquals(MyCreationActivity.class.getName(), Host.started(home));
        // Back opens Exit instead of just closing the screen.
        home.onBackPressed();
        assertEquals(Exit.class.getName(), Host.started(home));
    }

    static ArrayList<String> names(ArrayList<AppItem> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (AppItem app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }
}
