package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An item on the sticker canvas that can be placed, drawn, moved, scaled and turned.
 */
public interface TouchItem {
    /**
     * Puts the item's centre at (x, y).
     */
    void load(Context context, float x, float y);

    /**
     * Draws at the item's own centre, scale and angle.
     */
    void draw(Canvas canvas);

    float getCenterX();

    float getCenterY();

    float getScaleX();

    float getScaleY();

    /** In radians. */
    float getAngle();
}
