/*
 * Keeps the colour as three channel values, seeded from the initial colour with its alpha dropped.
 * showDialog builds a sample swatch and three seek bars; each bar writes its channel and repaints
 * the swatch, OK reports the combined colour to the listener and Cancel calls onCancel. The
 * channels live in this object, so showing the dialog again starts from the last bar positions
 * rather than the initial colour.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user pick a colour with a red, a green and a blue bar under a sample of the colour,
 * starting from the given one.
 */
public class ColorPickerDialog {
    public interface OnColorListener {
        void onCancel(ColorPickerDialog dialog);

        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    private final Context context;
    private final OnColorListener listener;
    /**
     * Index 0 is red, 1 green, 2 blue, each 0..255.
     */
    private final int[] channels;

    public ColorPickerDialog(Context context, int initialColor, OnColorListener listener) {
        this.context = context;
        this.listener = listener;
        channels = new int[]{Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
    }

    private int color() {
        // Color.rgb gives full alpha: channels {255, 128, 0} give 0xFFFF8000.
        return Color.rgb(channels[0], channels[1], channels[2]);
    }

    public void showDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View sample = new View(context);
        sample.setBackgroundColor(color());
        // The swatch is 120 raw pixels tall.
        layout.addView(sample, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < channels.length; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            // A 0..255 range makes the progress equal to the channel value.
            bar.setMax(255);
            // Set before the listener is attached, so the initial value fires no callback.
            bar.setProgress(channels[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Updates the shared channel whether or not the user moved the bar.
                    channels[channel] = progress;
                    sample.setBackgroundColor(color());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the colour at the moment of the tap; closing the dialog by back
                        // or an outside tap calls neither listener method.
                        listener.onColorSelected(ColorPickerDialog.this, color());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .show();
    }
}
