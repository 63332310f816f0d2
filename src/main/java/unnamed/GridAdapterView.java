/*
 * Gives AdapterView a click listener of its own type; performItemClick forwards to it, so
 * subclasses that call performItemClick reach this listener. setOnItemClickListener overloads
 * AdapterView's, since the parameter type differs.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * An AdapterView that reports item clicks to its own listener type.
 */
public abstract class GridAdapterView<T extends Adapter> extends AdapterView<T> {
    public interface OnItemClickListener {
        void onItemClick(GridAdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public GridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // With no listener the click goes unreported and false is returned.
        if (onItemClickListener == null) {
            return false;
        }
        // Passes this view as the parent.
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
