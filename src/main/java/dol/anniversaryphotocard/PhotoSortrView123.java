/*
 * A transparent canvas view holding a stack of draggable images. Items are drawn in list order, so
 * the last one is on top, and every touch event is handed to a TouchController that calls back
 * through the Listener methods. The controller asks getItemAt which item lies under the finger,
 * selectItem to raise it, getTransform to read its current centre, scale and angle, and
 * updateItemTransform to apply new values and redraw. addItem places each new image at a random
 * spot inside the screen size captured in init.
 */
package dol.anniversaryphotocard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.TouchController;
import unnamed.TouchItem;

public class PhotoSortrView123 extends View implements TouchController.Listener {

    Context context;
    /**
     * Raw list that only receives ImageItem objects from addItem; getItemAt and applyTouch cast to
     * ImageItem and depend on that.
     */
    private ArrayList items = new ArrayList();
    private int width, height;
    private TouchController gestureHandler = new TouchController(this);
    private TouchController.TouchPoint touchState = new TouchController.TouchPoint();
    /**
     * Bit flags read by applyTransform; the default of 1 has bit 1 set and bit 2 clear.
     */
    private int touchMode = 1;

    public PhotoSortrView123(Context context) {
        this(context, null);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Resources r = context.getResources();
        setBackgroundColor(0);

        DisplayMetrics metrics = r.getDisplayMetrics();

        // Width and height come from the display, not from the view's laid-out size, and follow
        // orientation: a 1080 by 1920 screen gives width 1080 and height 1920 in portrait, and
        // 1920 and 1080 in landscape.
        width = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        height = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public TouchItem getItemAt(TouchController.TouchPoint touchInfo) {
        float x = touchInfo.getX();
        float y = touchInfo.getY();
        TouchItem s = null;
        // topmost item is the last one in the list
        for (int i = items.size() - 1; i >= 0; --i) {
            ImageItem item = (ImageItem) items.get(i);
            if (item.containsPoint(x, y)) {
                s = item;
                break;
            }
        }
        return s;
    }

    public void removeTopItem() {
        try {
            // On an empty list idx is -1 and remove throws, which the catch swallows, so the call
            // does nothing.
            int idx = items.size() - 1;
            items.remove(idx);
            invalidate();
        } catch (Exception e) {
        }
    }

    public void addItem(Context c, Drawable drawable) {
        Resources r = c.getResources();

        items.add(new ImageItem(drawable, r));

        // Keeps the start point 100 pixels in from each edge: with width 1080, Math.random in
        // [0,1) puts x from 100 up to but not including 980.
        float x = 100f + ((float) (Math.random() * (width - 200f)));
        float y = 100f + ((float) (Math.random() * (height - 200f)));
        ((TouchItem) items.get(items.size() - 1)).load(c, x, y);

        invalidate();
    }

    public void bringToFront(TouchItem item, TouchController.TouchPoint touchInfo) {
        touchState.set(touchInfo);
        if (item != null) {
            // Removing and re-adding moves the item to the end, so it is drawn last and found
            // first by getItemAt. A null item, when the touch hit nothing, still records the touch
            // state and redraws.
            items.remove(item);
            items.add(item);
        }

        invalidate();
    }

    public void applyTransform(TouchItem item, TouchController.Transform touchInfo) {
        // Seeds the controller with the item's current state. Bit 2 of touchMode picks which scale
        // is flagged: clear gives the uniform value a true flag (scales 1.0 and 2.0 average to
        // 1.5), while set flags the separate x and y values instead. Bit 1 sets the flag passed
        // with the angle.
        touchInfo.set(item.getCenterX(), item.getCenterY(), (touchMode & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2, (touchMode & 2) != 0, item.getScaleX(), item.getScaleY(), (touchMode & 1) != 0, item.getAngle());
    }

    @Override
    public void selectItem(Object item, TouchController.TouchPoint touchInfo) {
        bringToFront((TouchItem) item, touchInfo);
    }

    @Override
    public void getTransform(Object item, TouchController.Transform touchInfo) {
        applyTransform((TouchItem) item, touchInfo);
    }

    public boolean onItemTouch(TouchController.TouchPoint touchInfo, TouchItem item) {
        // Always declines, so handleTouch reports the touch as not handled.
        return false;
    }

    @Override
    public boolean handleTouch(TouchController.TouchPoint touchInfo, Object item) {
        return onItemTouch(touchInfo, (TouchItem) item);
    }

    public boolean applyTouch(TouchItem item, TouchController.Transform touchInfo, TouchController.TouchPoint touchState) {
        this.touchState.set(touchState);
        boolean result = ((ImageItem) item).setTransform(touchInfo);
        // Redraws only when ImageItem.setTransform accepts the new values.
        if (result) {
            invalidate();
        }
        return result;
    }

    @Override
    public boolean updateItemTransform(Object item, TouchController.Transform touchInfo, TouchController.TouchPoint touchState) {
        return applyTouch((TouchItem) item, touchInfo, touchState);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        int len = items.size();

        for (int i = 0; i < len; ++i) {
            TouchItem item = (TouchItem) items.get(i);
            item.draw(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the controller, and its result is returned as whether the view
        // consumed the event.
        return gestureHandler.onTouchEvent(event);
    }
}
