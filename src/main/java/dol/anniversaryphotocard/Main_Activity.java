/*
 * Shows a picker screen with a native ad and a set of image buttons. Each button opens
 * Edit_Activity with an integer "data" extra that identifies which choice was tapped. Back returns
 * to Splash instead of finishing normally. onCreate fills the ad container from AppUtils and wires
 * the back_main view to the same back path, onclick dispatches by view id, and onDestroy releases
 * the native ad held in AppUtils's static field.
 */
package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.AppUtils;

public class Main_Activity extends Activity {

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished directly. When Splash is already
		// in the task, FLAG_ACTIVITY_CLEAR_TOP makes Android close every activity above it, which
		// removes this screen; otherwise a new Splash is started on top.
		Intent myintent = new Intent(getApplicationContext(), Splash.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The reverse zoom animations pair with the forward zoom Splash uses when it opens this
		// screen.
		startActivity(myintent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_reverse_in, R.anim.zoom_reverse_out).toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cat);

		RelativeLayout customNative = (RelativeLayout) findViewById(R.id.native_ad_container);
		AppUtils.showNativeAd(this, customNative);
		// The on-screen back control goes through onBackPressed, so both ways out return to Splash
		// with the same flag and animation.
		findViewById(R.id.back_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// nativeAd is a static field shared through AppUtils, so it is checked for null and
		// destroyed here, before super, when this screen goes away.
		if (AppUtils.nativeAd != null) {
			AppUtils.nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void onclick(View v) {
		Intent intent = new Intent(Main_Activity.this, Edit_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each heart id sends its number minus one as "data": img_love_heart2 gives 1 and
		// img_love_heart17 gives 16, so img_love_heart9 gives 8. A view id not listed falls
		// through the switch and starts nothing. Because CLEAR_TOP is set above, any activities
		// over an existing Edit_Activity in the task are closed.
		switch (v.getId()) {
			case R.id.img_love_heart2: {
				intent.putExtra("data", 1);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart3: {
				intent.putExtra("data", 2);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart4: {
				intent.putExtra("data", 3);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart5: {
				intent.putExtra("data", 4);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart6: {
				intent.putExtra("data", 5);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart7: {
				intent.putExtra("data", 6);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart8: {
				intent.putExtra("data", 7);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart9: {
				intent.putExtra("data", 8);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart10: {
				intent.putExtra("data", 9);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart11: {
				intent.putExtra("data", 10);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart12: {
				intent.putExtra("data", 11);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart13: {
				intent.putExtra("data", 12);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart14: {
				intent.putExtra("data", 13);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart15: {
				intent.putExtra("data", 14);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart16: {
				intent.putExtra("data", 15);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
			case R.id.img_love_heart17: {
				intent.putExtra("data", 16);
				startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle());
				break;
			}
		}
	}

}
