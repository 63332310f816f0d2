/*
 * Shows one saved creation full screen, the bitmap held in AppUtils.selectedBitmap, alongside a
 * native express ad whose video starts muted. The back key and the back button both return to
 * MyCreationActivity, and the home button goes to Splash. All three use CLEAR_TOP and the same
 * slide animation bundle built in onCreate.
 */
package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AdVideoController;
import unnamed.AdVideoOptions;
import unnamed.AppUtils;

public class Fullview_Activity extends Activity {

    ImageView fullImage;
    /**
     * Built once in onCreate and reused by every navigation from this screen.
     */
    Bundle transitionOptions;
    ImageView backButton, homeButton;
    NativeExpressAdView adView;
    /**
     * Tracks the video playback lifecycle for this ad.
     */
    AdVideoController videoController;


    @Override
    public void onBackPressed() {
        // Same as the back button: CLEAR_TOP finishes any activities above an existing
        // MyCreationActivity in the task.
        Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, transitionOptions);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullview_activity);

        adView = (NativeExpressAdView) findViewById(R.id.container);

        // Create the video options.
        AdVideoOptions videoOptions = new AdVideoOptions.Builder()
                .setStartMuted(true)
                .build();

        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (videoController.hasVideoContent()) {

                }
            }
        };

// Set the video options and ad listener.
        adView.setVideoOptions(videoOptions);
        adView.setAdListener(adListener);

        // Set its video controller.
        videoController = adView.getVideoController();
        videoController.setLifecycleCallbacks(new AdVideoController.LifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }

        });


        // The listener and videoController are set up before this load request, so onAdLoaded
        // finds videoController already assigned.
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        adView.loadAd(adRequest);


        fullImage = (ImageView) findViewById(R.id.fullview_imageview);
        backButton = (ImageView) findViewById(R.id.fullview_back);
        homeButton = (ImageView) findViewById(R.id.fullview_home);
        // Shows whatever AppUtils.selectedBitmap holds, so the opening screen must set it before
        // launch.
        fullImage.setImageBitmap(AppUtils.selectedBitmap);
        transitionOptions = ActivityOptions.makeCustomAnimation(
                getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right)
                .toBundle();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent, transitionOptions);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back to the start screen, finishing any activities above an existing Splash
                // in the task.
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent, transitionOptions);
            }
        });

    }

}
