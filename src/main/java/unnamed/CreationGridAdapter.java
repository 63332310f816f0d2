/*
 * Serves a grid over the given path list, inflating the layout whose root must be an ImageView.
 * Each cell decodes its file twice: first for size only, then shrunk by a sample factor based on
 * the shorter side against CELL_SIZE. A 1200x800 picture gives 800 / 200 = 4, so it is read at
 * 300x200; anything under 200 px on its shorter side gives 0, raised to 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The saved cards' grid over the very list it is given: each cell shows that file's picture,
 * decoded small.
 */
public class CreationGridAdapter extends ArrayAdapter<String> {
    private static final int CELL_SIZE = 200;
    private final int layout;

    public CreationGridAdapter(Context context, int layout, ArrayList<String> paths) {
        super(context, layout, paths);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        String path = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap; it just fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CELL_SIZE);
        options.inJustDecodeBounds = false;
        // Decoded on the calling thread each time a cell is bound.
        cell.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return cell;
    }
}
