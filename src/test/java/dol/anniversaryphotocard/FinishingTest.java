/*
 * Exercises Final_Activity, which decorates AppUtils.editedBitmap with stickers and saves the
 * result. finishing() seeds that bitmap before building the activity. stickers() reads the sticker
 * view's private "items" list by reflection, and sticker() adds and places a 200 x 100 drawable.
 * touch() builds raw one- or two-pointer MotionEvents, so the tests can drag, pinch and rotate
 * through the view's own touch handling. Other tests cover the text dialog with its font list and
 * colour picker, delete, saving to external storage, and back.
 */
package dol.anniversaryphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishingTest {
    private static Final_Activity finishing() {
        // The bitmap is set before the activity is built, so it is already there when the
        // lifecycle runs.
        AppUtils.editedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Final_Activity.class).setup().get();
    }

    private static List<ImageItem> stickers(Final_Activity finishing) {
        // The field is read directly, so additions and reorderings made by the view show up in the
        // returned list.
        return ReflectionHelpers.getField(finishing.stickerView, "items");
    }

    /** Adds a 200 x 100 sticker centred at (x, y). */
    private static ImageItem sticker(Final_Activity finishing, float x, float y) {
        finishing.stickerView.addItem(finishing, new BitmapDrawable(finishing.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // A newly added sticker is last in the list, which is also the top one that drags and
        // deletes act on.
        ImageItem item = stickers(finishing).get(stickers(finishing).size() - 1);
        item.load(finishing, x, y);
        return item;
    }

    /** Sends a touch with one finger, or two where four coordinates are given. */
    private static void touch(View view, int action, float... xy) {
        // Two numbers give one pointer and four give two; pointer i takes xy[2i] and xy[2i+1].
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids match indexes, so the second pointer is id 1, as ACTION_POINTER_DOWN with index
            // 1 expects.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The event goes through dispatchTouchEvent, with meta, button, device, edge, source and
        // flag values all 0 and precision 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void textDialogAddsAStickerInTheChosenFontAndColour() {
        Final_Activity finishing = finishing();
        finishing.findViewById(R.id.text_on_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView fonts = dialog.findViewById(R.id.listView_sticker);
        // The list has one row per font file, and the first row is drawn in a typeface other than
        // the default.
        assertEquals(finishing.fontFiles.length, fonts.getAdapter().getCount());
        Typeface first = ((TextView) fonts.getAdapter().getView(0, null, fonts)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, first);

        EditText text = dialog.findViewById(R.id.editText_sticker);
        dialog.findViewById(R.id.colorButton_sticker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) find(picker.getWindow().getDecorView(), SeekBar.class)).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets any callbacks posted by the dialog run before the colours
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.rgb(255, 0, 255), text.getCurrentTextColor());
        assertEquals(Color.rgb(255, 0, 255), finishing.textColor);

        dialog.findViewById(R.id.colorButton_sticker).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar red = (SeekBar) find(picker.getWindow().getDecorView(), SeekBar.class);
        // Reopening the picker starts from the colour chosen last time.
        assertEquals(255, red.getProgress());
        red.setProgress(0);
        // Cancelling leaves textColor as it was, even though the bar was moved to 0.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.rgb(255, 0, 255), finishing.textColor);

        // Picking a font while the text is empty only toasts "Add Text" and adds no sticker.
        fonts.performItemClick(null, 2, 2);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(finishing).size());

        finishing.findViewById(R.id.text_on_photo).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_sticker)).setText("Love");
        ((ListView) dialog.findViewById(R.id.listView_sticker)).performItemClick(null, 2, 2);
        assertEquals(1, stickers(finishing).size());
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when nothing matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oneFingerDragsTheTopStickerUnderIt() {
        Final_Activity finishing = finishing();
        ImageItem lower = sticker(finishing, 100, 100);
        // Centred at (120, 100), the upper sticker spans x 20 to 220 and y 50 to 150; the lower
        // one spans x 0 to 200 at the same heights.
        ImageItem upper = sticker(finishing, 120, 100);
        View canvas = finishing.stickerView;

        // (110, 100) lies inside both stickers, and only the top one follows the drag of +30, +40,
        // ending at (150, 140).
        touch(canvas, MotionEvent.ACTION_DOWN, 110, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 140, 140);
        touch(canvas, MotionEvent.ACTION_UP, 140, 140);
        assertEquals(150, upper.getCenterX(), 0.01);
        assertEquals(140, upper.getCenterY(), 0.01);
        assertEquals(100, lower.getCenterX(), 0.01);

        // After the drag, the upper sticker spans x 50 to 250 and y 90 to 190, so (300, 300)
        // misses both and nothing moves.
        touch(canvas, MotionEvent.ACTION_DOWN, 300, 300);
        touch(canvas, MotionEvent.ACTION_MOVE, 10, 10);
        touch(canvas, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(150, upper.getCenterX(), 0.01);
        assertEquals(100, lower.getCenterX(), 0.01);

        // (10, 60) is left of the upper sticker but inside the lower one; touching it brings the
        // lower one to the top, at index 1.
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 60);
        touch(canvas, MotionEvent.ACTION_UP, 10, 60);
        assertSame(lower, stickers(finishing).get(1));
    }

    @Test
    public void twoFingersScaleAndTurnWithinLimits() {
        Final_Activity finishing = finishing();
        ImageItem item = sticker(finishing, 150, 150);
        View canvas = finishing.stickerView;

        touch(canvas, MotionEvent.ACTION_DOWN, 100, 150);
        // The second finger lands at (200, 150), 100 px to the right of the first.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 200, 150);
        // Spacing doubles from 100 to 200, giving scale 2; the line between the fingers turns from
        // horizontal to vertical, giving π/2; the midpoint moves from (150, 150) to (150, 200).
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 100, 150, 300);
        assertEquals(2, item.getScaleX(), 0.01);
        assertEquals(Math.PI / 2, item.getAngle(), 0.01);
        assertEquals(150, item.getCenterX(), 0.01);
        assertEquals(200, item.getCenterY(), 0.01);

        // A 1 px spacing would mean scale 0.02; the scale stays at 2.
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 200, 150, 201);
        assertEquals(2, item.getScaleX(), 0.01);
        // A 10000 px spacing would mean scale 200; again the scale stays at 2.
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 0, 150, 10000);
        assertEquals(2, item.getScaleX(), 0.01);
    }

    @Test
    public void deleteRemovesTheTopSticker() {
        Final_Activity finishing = finishing();
        // Delete with no stickers must not throw.
        finishing.findViewById(R.id.delete_sticker).performClick();
        ImageItem lower = sticker(finishing, 100, 100);
        sticker(finishing, 200, 200);
        // Delete takes the last-added sticker, leaving the first one at index 0.
        finishing.findViewById(R.id.delete_sticker).performClick();
        assertEquals(1, stickers(finishing).size());
        assertSame(lower, stickers(finishing).get(0));
    }

    @Test
    public void saveWritesTheCardThenToastsAndOpensMyCreations() {
        Final_Activity finishing = finishing();
        finishing.findViewById(R.id.save_button).performClick();
        // Exactly one file, named "Anniversary " plus digits and ".jpg", must exist in
        // AppUtils.folderName under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Anniversary \\d+\\.jpg") && saved[0].length() > 0);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(finishing.getApplication()).getBroadcastIntents();
        // The last broadcast carries the saved file's Uri.
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());
        assertEquals(MyCreationActivity.class.getName(), Host.started(finishing));
    }

    @Test
    public void failedWriteShowsNoSuccess() throws Exception {
        // A plain file is put where the folder would be, so the folder cannot be made there and
        // the write fails.
        new File(Environment.getExternalStorageDirectory(), AppUtils.folderName).createNewFile();
        Final_Activity finishing = finishing();
        finishing.findViewById(R.id.save_button).performClick();
        // A null latest toast means no toast was shown at all, so no success message either.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheEditorAndDropsTheEditedPhoto() {
        Final_Activity finishing = finishing();
        finishing.findViewById(R.id.final_back).performClick();
        assertEquals(Edit_Activity.class.getName(), Host.started(finishing));
        // Going back releases the shared edited bitmap.
        assertNull(AppUtils.editedBitmap);
    }
}
