/*
 * Robolectric tests of the saved cards screen: it lists the picture files in the folder under
 * external storage, switches the empty label and ad row, opens a card full screen through the
 * shared AppUtils fields, and navigates. Real PNG files are written with EditorTest.picture, and
 * each navigation is checked against the class name Host.started gives.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    /**
     * The same folder the app lists: external storage plus AppUtils.folderName.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
    }

    @Test
    public void listsTheSavedCardsAndOpensOneFull() throws IOException {
        // Written as PNG despite the .jpg name; the test expects both files to be listed.
        File card = EditorTest.picture(new File(folder(), "Anniversary 1.jpg"), 300, 200);
        EditorTest.picture(new File(folder(), "Anniversary 2.jpg"), 300, 200);
        // A directory in the folder, to show it is not counted.
        new File(folder(), "subfolder").mkdirs();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.grid);
        // Two files are counted and the subfolder is not.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, creations.findViewById(R.id.emptytxt).getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.customlay_1).getVisibility());
        // Looked up because the test does not fix the listing order.
        int position = creations.photoPaths.indexOf(card.getAbsolutePath());
        // A freshly bound cell has decoded the file into a drawable.
        assertNotNull(((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable());

        // A null view is enough, since the click reaches the grid's item-click listener.
        grid.performItemClick(null, position, position);
        assertEquals(Fullview_Activity.class.getName(), Host.started(creations));
        assertEquals(card.getAbsolutePath(), AppUtils.selectedImagePath);
        // The full-size card, 300 px wide, not a sampled one.
        assertEquals(300, AppUtils.selectedBitmap.getWidth());
        Fullview_Activity full = Robolectric.buildActivity(Fullview_Activity.class).setup().get();
        // The full view shows the very bitmap object left in AppUtils.
        assertSame(AppUtils.selectedBitmap, ((BitmapDrawable) ((ImageView) full.findViewById(R.id.fullview_imageview)).getDrawable()).getBitmap());
        // Back returns to the list, home goes to Splash, and system back returns to the list too.
        full.findViewById(R.id.fullview_back).performClick();
        assertEquals(MyCreationActivity.class.getName(), Host.started(full));
        full.findViewById(R.id.fullview_home).performClick();
        assertEquals(Splash.class.getName(), Host.started(full));
        full.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), Host.started(full));
    }

    @Test
    public void emptyFolderShowsTheLabelAndOfflineHidesTheAdRow() {
        // Offline with an empty folder: the label shows and the ad row is hidden.
        Host.setOnline(false);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // The folder exists as a directory once the screen is up.
        assertTrue(folder().isDirectory());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.emptytxt).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.customlay_1).getVisibility());
    }

    @Test
    public void homeGoesHomeAndBackFinishes() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        creations.findViewById(R.id.home).performClick();
        assertEquals(Splash.class.getName(), Host.started(creations));
        assertTrue(creations.isFinishing());
        // A fresh screen, since the first one is already finishing.
        MyCreationActivity again = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
