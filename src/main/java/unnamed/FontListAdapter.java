package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The text dialog's font list: one row per font file in assets, in the given order, each showing
 * a sample in its font.
 */
public class FontListAdapter extends ArrayAdapter<String> {
    private static final String SAMPLE = "Happy Anniversary";

    public FontListAdapter(Context context, String[] fontFiles) {
        super(context, android.R.layout.simple_list_item_1, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row of simple_list_item_1 is a TextView. Its file-name text is replaced by the
        // sample.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(SAMPLE);
        // Each entry is a path inside assets. The typeface is loaded each time a row is bound.
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return row;
    }
}
