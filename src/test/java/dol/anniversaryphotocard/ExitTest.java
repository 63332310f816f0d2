/*
 * Drives the Exit activity and checks it against the app lists that Splash holds in static fields.
 * Before each test, the lists are reset and then loaded through the home screen. assertGridOpens
 * is the shared check: the grid rows must match a list, and a tap on a row must start a view
 * intent for that entry's link.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppListServer;
import unnamed.AppItem;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Before
    public void setUp() throws Exception {
        AppListServer.start();
        // Host.freshProcess clears Splash's lists before the home screen loads them again, so each
        // test starts from the same fetched state.
        Host.freshProcess();
        HomeTest.startLoaded();
    }

    private static Exit exit() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are in place.
        return Robolectric.buildActivity(Exit.class).setup().get();
    }

    /** Checks that the grid shows these apps and that a tap opens the tapped one's link. */
    private static void assertGridOpens(Exit exit, List<AppItem> apps) {
        GridView grid = exit.findViewById(R.id.gridView1);
        assertEquals(apps.size(), grid.getAdapter().getCount());
        for (int i = 0; i < apps.size(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.list_textView);
            assertEquals(apps.get(i).getAppName(), name.getText().toString());
        }
        // Position 1 is the second entry, so the list passed in needs at least two apps; after a
        // normal load, Splash.appGridList holds exactly two.
        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        Intent opened = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(apps.get(1).getAppLink(), opened.getDataString());
    }

    @Test
    public void gridShowsTheOtherAppsAndATapOpensOne() {
        Exit exit = exit();
        assertGridOpens(exit, Splash.appGridList);

        Host.setOnline(false);
        ((GridView) exit.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void savedListServesWhenNoneIsInMemory() {
        // Clearing the in-memory lists after loading forces Exit to use the list saved under
        // appGridPrefKey, which loadAppList reads back as the expected value.
        Host.freshProcess();
        Exit exit = exit();
        assertGridOpens(exit, Splash.loadAppList(exit, Splash.appGridPrefKey));
    }

    @Test
    public void moreAppsOpensTheAccountLink() {
        Exit exit = exit();
        exit.findViewById(R.id.moreappbtn).performClick();
        assertEquals(Splash.appList.get(0).getAccountLink(), shadowOf(exit).getNextStartedActivity().getDataString());

        Host.setOnline(false);
        exit.findViewById(R.id.moreappbtn).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitClosesHomeGoesHomeBackStays() {
        Exit exit = exit();
        // Back alone must not close the screen.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        List<Intent> broadcasts = shadowOf(exit.getApplication()).getBroadcastIntents();
        assertEquals("ACTION_CLOSE", broadcasts.get(broadcasts.size() - 1).getAction());

        // A second instance is built because the first is already finishing.
        Exit other = exit();
        other.findViewById(R.id.home).performClick();
        assertEquals(Splash.class.getName(), Host.started(other));
        assertTrue(other.isFinishing());
    }
}
