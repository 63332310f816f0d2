/*
 * Robolectric tests of the templates screen and the editor: the frame per template, picking a
 * photo from a fake gallery and from the camera, the sizes photos are read at, the exit when no
 * camera exists, the brightness panel, and the hand-off to the finishing screen through
 * AppUtils.editedBitmap. setUp declares a camera and registers Gallery under the media authority,
 * so the picked content URI reaches it. picture, editor and pick are shared with CreationsTest.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.BrightnessView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /** The device's gallery: answers for content://media/external/images/media/1 with one picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before each pick; every query and open answers with this file, whatever URI is
         * asked.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with one DATA column holding the file path, for code that resolves the URI
            // to a path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only access to the same file for code that opens the URI as a stream.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Reports PNG for any URI, matching the files picture writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");

    @Before
    public void setUp() {
        // The camera is on by default; the no-camera test turns it off before building its editor.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Writes a solid grey (100, 100, 100) PNG of the given size, making parent folders, and
     * returns the file; the grey 100 is the base value the brightness test checks.
     */
    static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 100, 100));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Edit_Activity editor(int data) {
        // The data extra is the template number, 1..16 in the templates test, which picks the
        // frame.
        return Robolectric.buildActivity(Edit_Activity.class, new Intent().putExtra("data", data)).setup().get();
    }

    /** Picks a picture of that size from the gallery and gives back the photo layer it made. */
    static BrightnessView pick(Edit_Activity editor, int width, int height) throws IOException {
        // Named by width in the cache folder, so pictures of different widths land in different
        // files.
        Gallery.picture = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), width + ".png"), width, height);
        editor.findViewById(R.id.choosephoto).performClick();
        // The editor must have asked for any image through GET_CONTENT.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        // Delivers the result as if the gallery returned PICKED.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(PICKED));
        ViewGroup photoArea = editor.findViewById(R.id.container_edit);
        // Exactly one child after every pick, so a second pick replaces the photo layer rather
        // than adding one.
        assertEquals(1, photoArea.getChildCount());
        return (BrightnessView) photoArea.getChildAt(0);
    }

    @Test
    public void templatesOpenTheEditorWithTheirFrame() {
        Main_Activity templates = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Built only to read frameDrawables.
        Edit_Activity probe = editor(1);
        // Buttons img_love_heart2..17 must open the editor with data n - 1, and that editor's
        // frame must come from frameDrawables[data - 1]; button 2 gives data 1 and index 0.
        for (int n = 2; n <= 17; n++) {
            // Looked up by name because the ids are numbered.
            templates.findViewById(templates.getResources().getIdentifier("img_love_heart" + n, "id", templates.getPackageName())).performClick();
            Intent opened = shadowOf(templates).getNextStartedActivity();
            assertEquals(Edit_Activity.class.getName(), opened.getComponent().getClassName());
            int data = opened.getIntExtra("data", 0);
            assertEquals(n - 1, data);
            ImageView frame = editor(data).findViewById(R.id.edit_preview);
            assertEquals((int) probe.frameDrawables[data - 1], shadowOf(frame.getDrawable()).getCreatedFromResId());
        }
        // Both the back button and system back go to Splash.
        templates.findViewById(R.id.back_main).performClick();
        assertEquals(Splash.class.getName(), Host.started(templates));
        templates.onBackPressed();
        assertEquals(Splash.class.getName(), Host.started(templates));
    }

    @Test
    public void galleryPhotoIsSampledByTheDisplayWidthAndReplacesTheLastOne() throws IOException {
        Edit_Activity editor = editor(1);
        // With a display width of 480, a 1920 px wide picture must come out 480 wide and a 240 px
        // one stays 240.
        int displayWidth = editor.getWindowManager().getDefaultDisplay().getWidth();
        pick(editor, displayWidth * 4, 100);
        assertEquals(displayWidth, editor.bitmap.getWidth());
        pick(editor, displayWidth / 2, 100);
        // The second pick's bitmap replaces the first.
        assertEquals(displayWidth / 2, editor.bitmap.getWidth());
    }

    @Test
    public void cameraPhotoIsReadAtAnEighth() throws IOException {
        Edit_Activity editor = editor(1);
        editor.findViewById(R.id.takephoto).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // The file the editor asked the camera to write, in a folder named Hello Camera.
        File output = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("Hello Camera", output.getParentFile().getName());
        picture(output, 800, 400);
        // No result data: the editor must read the file it named, not the intent.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, null);
        ViewGroup photoArea = editor.findViewById(R.id.container_edit);
        assertEquals(1, photoArea.getChildCount());
        // 800 px read at an eighth is 100 px.
        assertEquals(100, editor.bitmap.getWidth());
    }

    @Test
    public void withoutACameraTheEditorToastsAndCloses() {
        // Overrides setUp before the editor is built, since the check runs as the editor starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        Edit_Activity editor = editor(1);
        assertEquals("Sorry! Your device doesn't support camera", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void brightnessPanelAndBarBrightenOrDarkenThePhoto() throws IOException {
        Edit_Activity editor = editor(1);
        View panel = editor.findViewById(R.id.brightContainer);
        // Before a photo exists the filters button only toasts and the panel stays invisible.
        editor.findViewById(R.id.filters).performClick();
        assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, panel.getVisibility());

        BrightnessView photo = pick(editor, 200, 200);
        // With a photo the same button toggles the panel on and later off.
        editor.findViewById(R.id.filters).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = editor.findViewById(R.id.brightbar);
        assertEquals(100, Color.red(centre(photo)));
        // Per these assertions, progress 315 brightens red from 100 to 160 and 195 darkens it to
        // 40, so the bar's midpoint 255 is no change.
        bar.setProgress(255 + 60);
        assertEquals(160, Color.red(centre(photo)));
        bar.setProgress(255 - 60);
        assertEquals(40, Color.red(centre(photo)));
        editor.findViewById(R.id.filters).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /**
     * Lays the view out at 100x100, renders it into a bitmap and returns the middle pixel, which
     * the square picture covers.
     */
    private static int centre(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(50, 50);
    }

    @Test
    public void nextTakesTheFramedPhotoToTheFinishingScreen() throws IOException {
        // Cleared first so the later non-null check proves this test set it.
        AppUtils.editedBitmap = null;
        Edit_Activity editor = editor(1);
        // With no photo, next only toasts and starts nothing.
        editor.findViewById(R.id.goto_final).performClick();
        assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        pick(editor, 200, 200);
        editor.findViewById(R.id.goto_final).performClick();
        assertEquals(Final_Activity.class.getName(), Host.started(editor));
        assertNotNull(AppUtils.editedBitmap);
        // The finishing screen shows the very bitmap the editor left in AppUtils.
        Final_Activity finish = Robolectric.buildActivity(Final_Activity.class).setup().get();
        assertSame(AppUtils.editedBitmap, ((android.graphics.drawable.BitmapDrawable) ((ImageView) finish.findViewById(R.id.edited_photo)).getDrawable()).getBitmap());

        // Both the back button and system back return to the templates screen.
        editor.findViewById(R.id.edit_back).performClick();
        assertEquals(Main_Activity.class.getName(), Host.started(editor));
        editor.onBackPressed();
        assertEquals(Main_Activity.class.getName(), Host.started(editor));
    }
}
