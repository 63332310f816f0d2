package unnamed;

import android.view.MotionEvent;

/**
 * Turns touches on the sticker canvas into item transforms: one finger drags the item under it;
 * two fingers scale it by the change in their distance and, where the listener allows, turn it by
 * the change in their angle. Lifting the last finger ends the touch.
 */
public class TouchController {

    /** The canvas that holds the items. */
    public interface Listener {
        /** The item under the touch, or null. */
        Object getItemAt(TouchPoint touchPoint);

        /** The touched item, or null when the touch ends. */
        void selectItem(Object item, TouchPoint touchPoint);

        /** Fills transform with the item's current transform. */
        void getTransform(Object item, Transform transform);

        /** True when the item takes the touch itself. */
        boolean handleTouch(TouchPoint touchPoint, Object item);

        /** True when the item took the transform. */
        boolean updateItemTransform(Object item, Transform transform, TouchPoint touchPoint);
    }

    /** Where the fingers are: the first finger, and with two the distance and angle between them. */
    public static class TouchPoint {
        /**
         * distance and angle are updated only with two fingers. With one they keep old values and
         * are not read.
         */
        float x, y, midX, midY, distance, angle;
        int pointerCount;

        void set(MotionEvent event) {
            // Fingers past the second are ignored.
            pointerCount = Math.min(event.getPointerCount(), 2);
            x = event.getX(0);
            y = event.getY(0);
            midX = x;
            midY = y;
            if (pointerCount == 2) {
                // Fingers at (0, 0) and (30, 40) give midpoint (15, 20), distance 50 and angle
                // atan2(40, 30) in radians.
                float dx = event.getX(1) - x, dy = event.getY(1) - y;
                midX = x + dx / 2;
                midY = y + dy / 2;
                distance = (float) Math.hypot(dx, dy);
                angle = (float) Math.atan2(dy, dx);
            }
        }

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
            midX = other.midX;
            midY = other.midY;
            distance = other.distance;
            angle = other.angle;
            pointerCount = other.pointerCount;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /** An item's centre, scale and angle (radians), and which of them a change may update. */
    public static class Transform {
        float centerX, centerY, scale, scaleX, scaleY, angle;
        boolean updateScale, updateScaleXY, updateAngle;

        public void set(float centerX, float centerY, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }
    }

    private final Listener listener;
    private final TouchPoint current = new TouchPoint();
    private final TouchPoint start = new TouchPoint();
    private final Transform startTransform = new Transform();
    private final Transform transform = new Transform();
    /**
     * The item held by the current touch. Null means events are ignored until a first finger lands
     * on an item.
     */
    private Object item;

    public TouchController(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        current.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger decides the item for the whole touch. A miss leaves the rest of
                // the touch ignored.
                item = listener.getItemAt(current);
                if (item != null) {
                    listener.selectItem(item, current);
                    begin();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (item != null) {
                    // Each change in finger count rebases the start, so the item does not jump
                    // when a finger joins or leaves.
                    begin();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (item != null) {
                    // The finger that stays takes over the drag from where it is.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    // This event still counts the lifting finger, so the point is rebuilt as a
                    // one-finger touch.
                    current.pointerCount = 1;
                    current.x = event.getX(stays);
                    current.y = event.getY(stays);
                    current.midX = current.x;
                    current.midY = current.y;
                    begin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When the listener handles the move itself, no transform is applied.
                if (item != null && !listener.handleTouch(current, item)) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (item != null) {
                    item = null;
                    listener.selectItem(null, current);
                }
                break;
        }
        // Always claims the event, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * Records the fingers and the item's transform now. Every move is measured from this pair, not
     * from the last move.
     */
    private void begin() {
        start.set(current);
        listener.getTransform(item, startTransform);
    }

    private void move() {
        Transform s = startTransform;
        float factor = 1;
        float angle = s.angle;
        // Scaling and turning need two fingers both now and at the start. A zero start distance
        // would divide by zero.
        if (current.pointerCount == 2 && start.pointerCount == 2 && start.distance > 0) {
            // A distance of 50 at the start and 100 now doubles the start scale.
            factor = current.distance / start.distance;
            if (s.updateAngle) {
                angle = s.angle + current.angle - start.angle;
            }
        }
        // The centre follows the midpoint's travel since the start.
        transform.set(s.centerX + current.midX - start.midX, s.centerY + current.midY - start.midY,
                s.updateScale, s.scale * factor, s.updateScaleXY, s.scaleX * factor, s.scaleY * factor,
                s.updateAngle, angle);
        // The result is ignored. A refused transform leaves the start as it was, so the next move
        // is tried again from it.
        listener.updateItemTransform(item, transform, current);
    }
}
