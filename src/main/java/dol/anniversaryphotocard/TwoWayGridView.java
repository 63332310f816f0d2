/*
 * Lays out an adapter's item views in a fixed five-column grid, rebuilding every child whenever
 * the adapter is set or reports a change. setAdapter moves the shared data-set observer from the
 * old adapter to the new one, and both paths end in fillViews, which drops all children, makes one
 * fresh view per item with a click handler that forwards to performItemClick, and asks for layout.
 * onMeasure gives each cell a fifth of the width and sums row heights, and onLayout then places
 * the cells left to right, wrapping after every fifth. No selection is kept.
 */
package dol.anniversaryphotocard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import unnamed.GridAdapterView;

/**
 * The home screen's grid of promoted apps: lays out its adapter's item views in rows of equal
 * cells and reports a tapped item's position to the listener.
 */
public class TwoWayGridView extends GridAdapterView<ListAdapter> {
    /**
     * Cells per row; the width is split equally, so a 1000 px wide grid gets 200 px cells.
     */
    private static final int COLUMNS = 5;
    private ListAdapter adapter;
    /**
     * Both callbacks rebuild the whole grid, so any data change reaches the screen only through a
     * full fillViews.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching first stops a replaced adapter from still triggering rebuilds of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, which leaves the grid empty.
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        // The null check sits in the loop condition, so with no adapter the body never runs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each click handler captures its own copy of the index.
            final int position = i;
            // No view is passed for reuse, so every item gets a newly built view on each rebuild.
            View child = adapter.getView(position, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter field when the click happens, so the id comes from
                    // whichever adapter is set then.
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            // Index -1 appends, keeping adapter order; the match-parent params are overridden by
            // the exact cell spec in onMeasure.
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: a 1003 px width gives 200 px cells and leaves 3 px unused at the
        // right.
        int cellSpec = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Unspecified height lets each child report its natural height.
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes after its fifth cell or at the last child, so a partial last row still
            // counts; with 7 children rows close at i = 4 and i = 6.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All cells share one measured width, so in the 1000 px example the third column (i %
            // 5 == 2) starts at x = 400.
            int x = (i % COLUMNS) * child.getMeasuredWidth();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Only full rows advance y; a partial last row has nothing after it.
            if (i % COLUMNS == COLUMNS - 1) {
                y += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
