/*
 * Starts the loopback list server, resolves the app's launcher activity from the manifest and
 * builds it through Robolectric, then waits for the app grid to fill. It prints the three button
 * labels and the grid's app names, and checks that the grid holds exactly the first ten names in
 * stubs/server/www/apps.json, in any order.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppListServer;

/**
 * Starts the app from the launcher entry of its manifest, with the promoted-apps stand-in served on
 * loopback, and prints what the home screen shows. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomeScreenWithFirstTenApps() throws Exception {
        // start returns quietly when the port is already bound, so a second run in the same JVM
        // reuses the first server.
        AppListServer.start();
        Host.freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        ViewGroup grid = home.findViewById(R.id.appGrid);
        // The grid can still be empty when setup returns, so its cells are read only once the
        // first child appears.
        Host.await(() -> grid.getChildCount() > 0);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.list_textView)).getText().toString());
        }
        System.out.println("Started " + launcher.activityInfo.name);
        System.out.println("Buttons: " + label(home, R.id.edit_button) + ", " + label(home, R.id.photo_button) + ", " + label(home, R.id.rate_button));
        System.out.println("Apps in the grid: " + String.join(", ", shown));

        JSONArray apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/www/apps.json")), "UTF-8")).getJSONArray("data");
        List<String> firstTen = new ArrayList<>();
        // getJSONObject throws JSONException if apps.json lists fewer than ten apps.
        for (int i = 0; i < 10; i++) {
            firstTen.add(apps.getJSONObject(i).getString("app_name"));
        }
        assertEquals(10, shown.size());
        assertEquals(new java.util.HashSet<>(firstTen), new java.util.HashSet<>(shown));
    }

    private static String label(Activity activity, int id) {
        // Assumes each button id names a ViewGroup whose first child is a TextView; any other
        // layout throws ClassCastException.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }
}
