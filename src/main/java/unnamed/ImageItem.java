package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A drawable on the sticker canvas, drawn at its centre, scale and angle.
 */
public class ImageItem implements TouchItem {
    /** Smallest side, in dp, that a finger can still take hold of. */
    private static final float MIN_SIDE_DP = 20;
    /** Largest side, in screen sizes. */
    private static final float MAX_SIDE_SCREENS = 3;

    private final Drawable drawable;
    private final int width, height;
    private final float minSide, maxSide;
    private float centerX, centerY, scaleX = 1, scaleY = 1, angle;

    public ImageItem(Drawable drawable, Resources resources) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        // At density 2 that is 40 px.
        minSide = MIN_SIDE_DP * resources.getDisplayMetrics().density;
        // Three times the longer screen side, e.g. 5760 px on a 1080 by 1920 screen.
        maxSide = MAX_SIDE_SCREENS * Math.max(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
    }

    @Override
    public void load(Context context, float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        // The angle is kept in radians, but Canvas wants degrees.
        canvas.rotate((float) Math.toDegrees(angle));
        float halfWidth = width * scaleX / 2, halfHeight = height * scaleY / 2;
        // The bounds are centred on the origin, so the translate and rotate above turn the item
        // about its centre. Sides are truncated to whole pixels.
        drawable.setBounds((int) -halfWidth, (int) -halfHeight, (int) halfWidth, (int) halfHeight);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** True when (x, y) lies on the item as drawn, turned with it. */
    public boolean containsPoint(float x, float y) {
        // Turns the point back by the item's angle into its unrotated frame, then tests it against
        // the scaled half sides.
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        double dx = x - centerX, dy = y - centerY;
        double localX = dx * cos - dy * sin, localY = dx * sin + dy * cos;
        return Math.abs(localX) <= width * scaleX / 2 && Math.abs(localY) <= height * scaleY / 2;
    }

    /**
     * Takes the transform's centre, scale and angle; refuses (false, unchanged) a scale that
     * would make the item too small or too large to handle.
     */
    public boolean setTransform(TouchController.Transform transform) {
        // Per-axis scale wins over uniform scale. With neither flag the scale stays.
        float newScaleX = transform.updateScaleXY ? transform.scaleX : transform.updateScale ? transform.scale : scaleX;
        float newScaleY = transform.updateScaleXY ? transform.scaleY : transform.updateScale ? transform.scale : scaleY;
        float newWidth = width * newScaleX, newHeight = height * newScaleY;
        // Only a scale change is checked. A pure move or turn is always taken, even for an item
        // already outside the limits.
        boolean rescaled = newScaleX != scaleX || newScaleY != scaleY;
        if (rescaled && (Math.min(newWidth, newHeight) < minSide || Math.max(newWidth, newHeight) > maxSide)) {
            // A refused scale also drops the new centre and angle.
            return false;
        }
        centerX = transform.centerX;
        centerY = transform.centerY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        // The angle changes only when the transform asks for it.
        if (transform.updateAngle) {
            angle = transform.angle;
        }
        return true;
    }

    @Override
    public float getCenterX() {
        return centerX;
    }

    @Override
    public float getCenterY() {
        return centerY;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public float getAngle() {
        return angle;
    }
}
