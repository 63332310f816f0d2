/*
 * Last editing step: it shows the composed photo from AppUtils.editedBitmap and lets the user add
 * text stickers in a chosen font and colour, remove the top sticker, and save the whole layout as
 * an image file. Text flows from showTextDialog through the font list to drawTextSticker, which
 * renders it into a bitmap and hands it to stickerView. textColor and textInput are shared with
 * the colour picker. After a save, showAdOrFinish plays a rewarded video if one is loaded; both
 * that path, through onRewardedVideoClosed, and the no-ad path open MyCreationActivity.
 */
package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.ColorPickerDialog;
import unnamed.FontListAdapter;
import unnamed.RewardInfo;
import unnamed.RewardedAds;
import unnamed.RewardedVideo;
import unnamed.RewardedVideoListener;

public class Final_Activity extends Activity implements RewardedVideoListener {

    /**
     * drawTextSticker loads the font at the tapped row's position, so the font list's rows must
     * follow this array's order.
     */
    String[] fontFiles = new String[]
            {"a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF",
            "h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF",
            "n.OTF", "o.TTF"};
    /**
     * Shared by the dialog's text field, the colour picker and drawTextSticker, and kept between
     * dialogs, so a new dialog starts with the last chosen colour.
     */
    int textColor = Color.BLUE;
    Button colorButton;
    RelativeLayout saveLayout;
    ImageView photoView;
    PhotoSortrView123 stickerView;
    private RewardedVideo rewardedVideoAd;

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // editedBitmap is cleared before going back; CLEAR_TOP finishes any activities above an
        // existing Edit_Activity in the task.
        Intent intent = new Intent(getApplicationContext(), Edit_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppUtils.editedBitmap = null;
        startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                        getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right)
                        .toBundle());
    }

    @SuppressLint("NewApi")
    public void finalclick(View v) {
        switch (v.getId()) {
            case R.id.text_on_photo:
                showTextDialog();
                break;

            case R.id.delete_sticker:
                stickerView.removeTopItem();
                break;

            case R.id.save_button:
                saveImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_activity);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.final_ad_container);

        AppUtils.showFinalBannerAd(this, adContainer);

        // The ad instance is fetched and its listener set before loadAd, so load and close
        // callbacks reach this activity.
        rewardedVideoAd = RewardedAds.getInstance(this);
        rewardedVideoAd.setListener(this);

        loadAd();

        photoView = (ImageView) findViewById(R.id.edited_photo);
        saveLayout = (RelativeLayout) findViewById(R.id.to_save);
        stickerView = (PhotoSortrView123) findViewById(R.id.photoSorterView);
        // AppUtils.editedBitmap must be set before this activity is launched; Edit_Activity does
        // that just before starting it.
        photoView.setImageBitmap(AppUtils.editedBitmap);

        findViewById(R.id.final_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Renders the text into its own bitmap at size 100. With an ascent of -93 and a descent of 24,
     * the baseline is 93 and the height is 93 + 24 + 50 = 167, which leaves 50 pixels of space
     * below the text.
     */
    private void drawTextSticker(String stickerText, int position) {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), fontFiles[position]);
        Paint textPaint = new Paint();
        textPaint.setTextSize(100);
        textPaint.setTypeface(typeFace);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(textColor);
        int textWidth = (int) (textPaint.measureText(stickerText) + 0.5f); // round
        float baseline = (int) (-textPaint.ascent() + 0.5f); // ascent() is
        // negative
        int height = (int) (baseline + textPaint.descent() + 50.0f);
        // Empty text would give a width of 0, which createBitmap rejects; the dialog's empty-text
        // check keeps such text from reaching here.
        Bitmap image = Bitmap.createBitmap(textWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(stickerText, 0, baseline, textPaint);
        BitmapDrawable textDrawable = new BitmapDrawable(getResources(), image);
        stickerView.addItem(this, textDrawable);
    }

    private void showTextDialog() {
        try {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.text_dialog);
            // Kept as a field because pickColor's callback recolours it after the dialog is built.
            textInput = (EditText) dialog.findViewById(R.id.editText_sticker);
            colorButton = (Button) dialog.findViewById(R.id.colorButton_sticker);
            textInput.setTextColor(textColor);
            colorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pickColor();
                }
            });

            FontListAdapter adapter = new FontListAdapter(this, fontFiles);
            ListView listView = (ListView) dialog.findViewById(R.id.listView_sticker);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any row tap closes the dialog; with empty text only a toast appears and no
                    // sticker is added.
                    if (textInput.getText().toString().equals("")) {
                        Toast.makeText(Final_Activity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        drawTextSticker(textInput.getText().toString(), position);
                    }
                    // Make the sticker view visible in case it is GONE, so the new sticker shows.
                    if (stickerView.getVisibility() == View.GONE) stickerView.setVisibility(View.VISIBLE);
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    public void pickColor() {
        ColorPickerDialog dialog = new ColorPickerDialog(this, textColor, new ColorPickerDialog.OnColorListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }

            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
                textInput.setTextColor(color);
                // The new colour applies to stickers drawn later, not to ones already placed.
                textColor = color;
            }
        });
        dialog.showDialog();
    }

    private void saveImage() {
        // Captures the save layout as displayed, including the photo and the stickers over it.
        saveLayout.setDrawingCacheEnabled(true);
        Bitmap bmp = saveLayout.getDrawingCache();
        String sdCard = Environment.getExternalStorageDirectory().toString();
        File folder = new File(sdCard + "/" + AppUtils.folderName);
        folder.mkdirs();

        // A millisecond timestamp keeps names distinct between saves; an existing file with the
        // same name is deleted and recreated.
        File f = new File(folder, "Anniversary " + System.currentTimeMillis() + ".jpg");
        String path = f.getPath();
        if (f.exists()) f.delete();
        try {
            if (!f.exists()) {
                f.createNewFile();

            }
            FileOutputStream fos = new FileOutputStream(f);
            // Written in PNG format, where the quality value of 10 has no effect because PNG is
            // lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.close();
            // The success toast is shown only once the file is written.
            Toast.makeText(this.getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            saveLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so galleries list it; this is sent whether
        // or not the write succeeded.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
        showAdOrFinish();
    }

    private void showAdOrFinish() {
        // Either branch ends in MyCreationActivity: directly here, or through
        // onRewardedVideoClosed after the ad.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
        }
    }

    private void loadAd() {
        // No new request is made while an ad is already loaded.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                    new AdLoadRequest.Builder().build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is told about resume and pause so its playback follows the activity's lifecycle.
        rewardedVideoAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(this);
    }

    @Override
    public void onRewarded(RewardInfo rewardItem) {

    }

    @Override
    public void onRewardedVideoLoaded() {

    }

    @Override
    public void onRewardedVideoOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoClosed() {
        // After the ad closes, continue to MyCreationActivity and request the next ad.
        startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
        loadAd();
    }

    @Override
    public void onRewardedVideoLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Release the shared final-screen banner before the activity goes away.
        if (AppUtils.finalBannerAdView != null) {
            AppUtils.finalBannerAdView.destroy();
        }
        super.onDestroy();
    }

    EditText textInput;
}
