/*
 * Draws a bitmap fixed at construction, scaled to fit and centred, through a paint whose colour
 * matrix shifts each colour channel by a brightness offset; setBrightProgress swaps the filter and
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The editor's photo layer: draws the bitmap fitted to the view, darkened or brightened.
 */
public class BrightnessView extends View {
    private final Bitmap bitmap;
    /**
     * Filtering smooths the bitmap when it is scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BrightnessView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /**
     * Adds brightness (-255..255, 0 as is) to each colour channel and redraws.
     */
    public void setBrightProgress(int brightness) {
        // The fifth column adds the offset to red, green and blue and leaves alpha alone; grey 100
        // becomes 160 at +60 and 40 at -60, with results clamped to 0..255.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null bitmap draws nothing.
        if (bitmap == null) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit: 300x200 in a 100x100 view gives scale 1/3,
        // a 100x66.7 picture and a top of 16.7.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
    }
}
