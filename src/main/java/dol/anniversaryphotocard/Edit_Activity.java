/*
 * Lets the user put a photo from the gallery or the camera into a chosen frame, adjust its
 * brightness, and pass the composed picture on. The frame comes from the 1-based "data" extra,
 * indexed into frameDrawables. All button taps arrive in onSetBack, which starts the picker or the
 * camera with request codes 0 and 1. onActivityResult decodes the returned image into bitmap and
 * swaps the BrightnessView inside photoContainer, and the seek bar drives that view. The
 * goto_final branch snapshots captureLayout into AppUtils.editedBitmap before starting
 * Final_Activity, which reads it.
 */
package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.BrightnessView;

public class Edit_Activity extends Activity {
	Animation showAnimation, hideAnimation;
	Bitmap bitmap;
	int frameIndex;
	BrightnessView brightnessView;
	RelativeLayout photoContainer;
	ImageView frameImage;
	RelativeLayout optionsPanel;
	SeekBar brightnessBar;
	RelativeLayout captureLayout;
	Uri cameraUri;
	Uri pickedUri;
	/**
	 * 1 while optionsPanel is shown and 0 while it is hidden; the choose, take and filters
	 * branches keep it in step with the panel's visibility.
	 */
	int panelOpen = 0;
	/**
	 * Indexed by frameIndex, which is the "data" extra minus one, so extra 1 (also the default)
	 * picks frame1 and extra 16 the last entry; only extras 1 to 16 fall inside the array.
	 */
	Integer[] frameDrawables = { R.drawable.frame1, R.drawable.previewa,
			R.drawable.previewb, R.drawable.previewc, R.drawable.previewd,
			R.drawable.previewe, R.drawable.previewf, R.drawable.previewg,
			R.drawable.previewh, R.drawable.preview1, R.drawable.preview2,
			R.drawable.preview3, R.drawable.preview4, R.drawable.preview5,
			R.drawable.preview6, R.drawable.preview7 };

	String lastText = "";
	String lastPath = "";

	@SuppressLint("NewApi")
	public void onSetBack(View view) {
		// One click handler serves several views and dispatches on the view id.
		switch (view.getId()) {
		case R.id.edit_back:
			Intent intent = new Intent(getApplicationContext(),
					Main_Activity.class);
			// The bitmap is dropped on leaving; CLEAR_TOP finishes any activities above an
			// existing Main_Activity in the task.
			bitmap = null;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(
					intent,
					ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.slide_in_left,
							R.anim.slide_out_right).toBundle());

			break;

		case R.id.choosephoto:
			// Hide the options panel first so it is not left open over a newly chosen image.
			if (panelOpen == 1) {
				optionsPanel.startAnimation(hideAnimation);
				optionsPanel.setVisibility(View.INVISIBLE);
				panelOpen = 0;
			}
			try {
				Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				galleryIntent.setType("image/*");
				galleryIntent.putExtra("return-data", true);
				galleryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 routes the result to the gallery branch of onActivityResult.
				startActivityForResult(galleryIntent, 0);
			} catch (Exception e) {
			}if (galleryOpened == 0) {
				if (AppUtils.interstitialAd.isLoaded()) {
					AppUtils.interstitialAd.show();
				}
			} galleryOpened = 1;
			break;
		case R.id.takephoto:
			if (panelOpen == 1) {
				optionsPanel.startAnimation(hideAnimation);
				optionsPanel.setVisibility(View.INVISIBLE);
				panelOpen = 0;
			}
			try {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes the full picture to this file. cameraUri is kept so
				// loadCapturedPhoto can read it back, and request code 1 routes the result there.
				cameraUri = getOutputMediaUri(1);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(cameraIntent, 1);

			} catch (Exception e) {
			}
			break;
		case R.id.filters:
			// The panel adjusts a loaded photo, so it toggles only once bitmap is set; that also
			// means brightnessView exists before the seek bar can be used.
			if (bitmap != null) {
				if (panelOpen == 0) {
					panelOpen = 1;
					optionsPanel.startAnimation(showAnimation);
					optionsPanel.setVisibility(View.VISIBLE);
				} else {
					panelOpen = 0;
					optionsPanel.startAnimation(hideAnimation);
					optionsPanel.setVisibility(View.INVISIBLE);
				}
			} else {

				Toast.makeText(getApplicationContext(), "Choose Image First",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goto_final:
			// adShown limits the full-screen ad to the first tap per instance, whether or not a
			// photo is loaded.
			if (adShown == 0) {
				AppUtils.fullScreenAd.show();
			}
			adShown = 1;
			if (bitmap != null) {
				Intent finalIntent = new Intent(getApplicationContext(),
						Final_Activity.class);
				// The drawing cache captures captureLayout as it is shown. It must be stored in
				// AppUtils.editedBitmap before Final_Activity starts, because that activity reads
				// it in onCreate.
				captureLayout.setDrawingCacheEnabled(true);
				AppUtils.editedBitmap = captureLayout.getDrawingCache();
				startActivity(
						finalIntent,
						ActivityOptions.makeCustomAnimation(
								getApplicationContext(), R.anim.fadein,
								R.anim.fadeout).toBundle());

			} else {
				Toast.makeText(getApplicationContext(), "Choose Image First",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit);
		RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.container);
		AppUtils.showBannerAd(this, adContainer);
		AppUtils.initInterstitial(this,AppUtils.interstitialAdId);
		AppUtils.initFullScreenAd(this, AppUtils.fullScreenAdId);

		// Loaded here so it can be ready by the first goto_final tap.
		AppUtils.fullScreenAd.loadAd();
		photoContainer = (RelativeLayout) findViewById(R.id.container_edit);
		frameImage = (ImageView) findViewById(R.id.edit_preview);
		optionsPanel = (RelativeLayout) findViewById(R.id.brightContainer);
		brightnessBar = (SeekBar) findViewById(R.id.brightbar);
		captureLayout = (RelativeLayout) findViewById(R.id.their_photo_edit);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		frameIndex = getIntent().getIntExtra("data", 1) - 1;
		frameImage.setImageResource(frameDrawables[frameIndex]);

		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				// Shift progress down by 255, so progress 0 gives -255, 255 gives 0 and 300 gives
				// 45.
				brightnessView.setBrightProgress(progress - 255);
			}
		});
		// Without a camera the activity shows a toast and closes right after building its views.
		if (!hasCamera()) {
			Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private boolean hasCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the Pictures subfolder is missing and cannot be made, or when type is not
	 * 1; otherwise it returns an unused path, not a created file.
	 */
	private static File createImageFile(int type) {
		File file = null;
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Hello Camera");
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("Hello Camera", "Oops! Failed create Hello Camera directory");
		} else {
			// Names are unique only to the second, so two captures within one second map to the
			// same path.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.getDefault()).format(new Date());
			if (type == 1) {
				file = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			}
		}
		return file;
	}

	public Uri getOutputMediaUri(int type) {
		return Uri.fromFile(createImageFile(type));
	}

	/**
	 * Reads the file the camera wrote to cameraUri. A null cameraUri ends in the caught
	 * NullPointerException, and no view is added.
	 */
	private void loadCapturedPhoto() {
		try {
			Options opt = new Options();
			// Decode at one eighth of each side: a 4000x3000 capture becomes 500x375.
			opt.inSampleSize = 8;
			bitmap = BitmapFactory.decodeFile(cameraUri.getPath(), opt);
			brightnessView = new BrightnessView(this, bitmap);
			photoContainer.addView(brightnessView);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	private int galleryOpened = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				// picked from the gallery
				case 0:

					// Drop the previous BrightnessView so the container holds one photo at a time.
					photoContainer.removeView(brightnessView);

					try {

						pickedUri = data.getData();

						Options opts = new Options();
						// The first pass reads only the image size, through the file path, so the
						// sample size can be chosen before any pixels are loaded.
						opts.inJustDecodeBounds = true;
						try {
							BitmapFactory.decodeFile(getRealPathFromUri(pickedUri),
									opts);
							Display display = getWindowManager()
									.getDefaultDisplay();

							// Integer division runs before Math.round. A 4000-wide image on a
							// 1080-wide display gives 4000/1080 = 3, and an 800-wide one gives 0,
							// which is raised to 1 below; unread bounds likewise end at 1.
							opts.inSampleSize = Math.round(opts.outWidth
									/ display.getWidth());
							if (opts.inSampleSize <= 1) {
								opts.inSampleSize = 1;
							}
							opts.inJustDecodeBounds = false;
							// The pixels come from the content stream, not from the path used for
							// the bounds.
							bitmap = BitmapFactory.decodeStream(getContentResolver()
											.openInputStream(pickedUri), null, opts);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						brightnessView = new BrightnessView(this, bitmap);
						photoContainer.addView(brightnessView);
					} catch (Exception e) {
					}
					// Return here so the gallery case skips the log line below.
					return;
				// taken with the camera
				case 1:

					photoContainer.removeView(brightnessView);

					try {
						loadCapturedPhoto();
					} catch (Exception e) {
					}
					break;
				default:
					break;
			}
			Log.w("ActivityHome", "got strange request code from activity: "
					+ requestCode);
		}
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query, giving the literal string
	 * "null" when that column is absent.
	 */
	private String getRealPathFromUri(Uri contentUri) {

		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		System.out.println("idx = " + idx);
		return idx == -1 ? "null" : cursor.getString(idx);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Same as the edit_back branch of onSetBack.
		Intent intent = new Intent(getApplicationContext(), Main_Activity.class);
		bitmap = null;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(
				intent,

				ActivityOptions.makeCustomAnimation(
						getApplicationContext(), R.anim.slide_in_left,
						R.anim.slide_out_right).toBundle());
	}

	@Override
	protected void onDestroy() {
		// Clear the once-per-instance ad flags along with the shared banner.
		galleryOpened = 0;
		adShown = 0;
		if (AppUtils.bannerAdView != null) {
			AppUtils.bannerAdView.destroy();
		}

		super.onDestroy();
	}

	private int adShown;
}
