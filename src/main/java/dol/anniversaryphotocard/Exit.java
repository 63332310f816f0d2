/*
 * Last screen before leaving the app: it shows a grid of promoted apps and buttons to exit, go
 * home, or open the more-apps link. The grid is filled from Splash's in-memory list when that list
 * has entries, otherwise from the list stored under Splash.appGridPrefKey. Grid taps and the
 * more-apps button open a link in a browser only while AppUtils reports the device online. Back
 * presses are ignored, so leaving goes through the buttons.
 */
package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Collections;

import unnamed.AppGridAdapter;
import unnamed.AppUtils;

public class Exit extends Activity{

	Button homeButton,exitButton;
	GridView gridView;
	private RelativeLayout moreAppsLayout;
	AppGridAdapter adapter;
	/**
	 * Overridden with no body, so the system back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_screen);
		exitButton = (Button)findViewById(R.id.exit);
		homeButton = (Button)findViewById(R.id.home);
		moreAppsLayout = (RelativeLayout) findViewById(R.id.moreappbtn);
		gridView = (GridView) findViewById(R.id.gridView1);
		try {
			// Any exception, such as a null in-memory list, is swallowed and leaves the grid
			// without an adapter, so item taps then fail inside their own catch.
			if(Splash.appGridList.size()>=1){
				adapter = new AppGridAdapter(Exit.this,Splash.appGridList);
				gridView.setAdapter(adapter);
				// The list is shuffled after binding, so later screens built from it see a new
				// order.
				Collections.shuffle(Splash.appGridList);
				
			}else if(Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey)!=null&&Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey).size()>0){
				adapter = new AppGridAdapter(Exit.this, Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey));
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if(AppUtils.isOnline(Exit.this)){
                	try {
                		// Clicks index into the list the grid shows, in memory or stored.
                		Uri uriUrl = Uri.parse(adapter.items.get(position).getAppLink());
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(launchBrowser);
					} catch (Exception e) {
					}
                }else {
                	Toast.makeText(Exit.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
            }
        });

		 exitButton.setOnClickListener(new View.OnClickListener() {
                 @SuppressLint("NewApi")
                 @Override
                 public void onClick(View v) {
                         try {
                        	 // finishAffinity closes this activity and those below it with the
                        	 // same affinity. Then the "ACTION_CLOSE" broadcast reaches any
                        	 // receivers registered for that action, and this activity finishes.
                        	 finishAffinity();
         					
         					Intent intent = new Intent("ACTION_CLOSE");
                         	 sendBroadcast(intent);
                         	finish();
                         } catch (Exception e) {
                                 e.printStackTrace();
                         }
                 }
         });
		 
		 homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    try {
                            // CLEAR_TOP finishes any activities above an existing Splash in the
                            // task before it is shown.
                            Intent intent = new Intent(Exit.this,Splash.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            Exit.this.finish();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
            }
    });
		
		moreAppsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtils.isOnline(Exit.this)){
				try {
					// Uses the account link of the first entry in Splash.appList; an empty list
					// throws, and the catch ignores the tap silently.
					Uri uriUrl = Uri.parse(Splash.appList.get(0).getAccountLink());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    Exit.this.startActivity(launchBrowser);	
				} catch (Exception e) {
				}
				}
				else {
					Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
