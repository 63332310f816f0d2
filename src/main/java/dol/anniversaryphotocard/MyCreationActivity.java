/*
 * Lists the saved images from the app's folder on external storage in a grid and opens a tapped
 * one in Fullview_Activity. onCreate shows an ad block only when online, builds the grid adapter
 * over photoPaths, fills it from the folder and then toggles the empty-state label. The tapped
 * image's decoded bitmap and path are handed over through static fields on AppUtils rather than
 * intent extras.
 */
package dol.anniversaryphotocard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.CreationGridAdapter;

public class MyCreationActivity extends Activity {
    private ImageView homeButton;
    CreationGridAdapter photoAdapter;
    /**
     * Backing list for photoAdapter; the folder scan adds paths through the adapter, and the empty
     * check at the end reads this list.
     */
    ArrayList<String> photoPaths;

    TextView emptyLabel;

    GridView gridView;
    private Bitmap selectedBitmap;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        photoAdapter.notifyDataSetChanged();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        LinearLayout customNative = (LinearLayout) findViewById(R.id.customlay_1);

        // With no connection the ad container is set to GONE so it takes no space in the layout.
        if (AppUtils.isOnline(this)) {
            customNative.setVisibility(View.VISIBLE);
            NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
            AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else

        {
            customNative.setVisibility(View.GONE);
        }

        emptyLabel = (TextView) findViewById(R.id.emptytxt);
        photoPaths = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.grid);

        photoAdapter = new CreationGridAdapter(this, R.layout.grid_item_layout1, photoPaths);
        photoAdapter.notifyDataSetChanged();
        gridView.setAdapter(photoAdapter);
        homeButton = (ImageView) findViewById(R.id.home);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File TEMP_PHOTO_FILE = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            File TEMP_PHOTO_FILE = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Home starts Splash and finishes this screen so it is not left underneath the new Splash.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MyCreationActivity.this, Splash.class);
                startActivity(myIntent);
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), Fullview_Activity.class);
                // The whole file is decoded at full size on the main thread before the next screen
                // starts; the bitmap and path are stored in AppUtils first, since the intent
                // carries no extras.
                selectedBitmap = BitmapFactory.decodeFile(photoPaths.get(position));
                AppUtils.selectedBitmap = selectedBitmap;
                AppUtils.selectedImagePath = photoPaths.get(position);
                MyCreationActivity.this.startActivity(i);
            }
        });
        try {
            String extstore = Environment.getExternalStorageDirectory().toString();
            File f = new File(extstore + "/" + AppUtils.folderName);
            // mkdirs creates the folder on a first run, so listFiles then returns an empty array
            // rather than null and the grid simply starts empty.
            f.mkdirs();

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.folderName;
            File directory = new File(path);
            File[] files = directory.listFiles();


            // Sub-directories are skipped and only plain files are added, in whatever order
            // listFiles returns them, which is not sorted.
            for (File file : files) {
                if (!file.isDirectory()) {
                    photoAdapter.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // folder missing or unreadable: the grid stays empty
        }

        // Runs after the scan so the label reflects what was actually found.
        if (!photoPaths.isEmpty()) {
            emptyLabel.setVisibility(View.GONE);
        } else {
            emptyLabel.setVisibility(View.VISIBLE);
        }
    }
}
