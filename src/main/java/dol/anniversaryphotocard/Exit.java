package dol.anniversaryphotocard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppItem;
import unnamed.AppUtils;
import unnamed.ImageLoader;

/**
 * Exit screen that shows a grid of other apps and buttons to go home or close the app.
 */
public class Exit extends Activity{

	Button homeButton,exitButton;
	GridView gridView;
	private RelativeLayout moreAppsLayout;
	ItemAdapter adapter;
	/**
	 * Empty override, so the back key does nothing on this screen.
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
			// The in-memory list is used if it has items; otherwise the list stored under
			// appGridPrefKey is loaded.
			if(Splash.appGridList.size()>=1){
				adapter = new ItemAdapter(Exit.this,Splash.appGridList);
				gridView.setAdapter(adapter);
				// Shuffling after the adapter is attached reorders the shared list the adapter
				// displays.
				Collections.shuffle(Splash.appGridList);
				
			}else if(Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey)!=null&&Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey).size()>0){
				adapter = new ItemAdapter(Exit.this, Splash.loadAppList(getApplicationContext(), Splash.appGridPrefKey));
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if(AppUtils.isNetworkAvailable(Exit.this)){
                	try {
                		// Clicks index into Splash.appGridList even when the grid was filled from
                		// the stored list; the try block catches the failure when that list is
                		// empty.
                		Uri uriUrl = Uri.parse(Splash.appGridList.get(position).getLink().toString());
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
                        	 // finishAffinity closes this task's activities; the "ACTION_CLOSE"
                        	 // broadcast reaches receivers registered for that action.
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
				if(AppUtils.isNetworkAvailable(Exit.this)){
				try {
					// The more-apps link is read from the first entry, so an empty list ends in
					// the catch block.
					Uri uriUrl = Uri.parse(Splash.appList.get(0).getMoreAppsLink().toString());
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
	public class ItemAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<AppItem> items;
		LayoutInflater inflater;
		public ItemAdapter(Context context, ArrayList<AppItem> items)
		{
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AppItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView==null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_layout, null);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Child views are looked up on every call, so the holder saves no lookups; only the
			// tag is reused.
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.list_imageView);
			holder.title=(TextView)convertView.findViewById(R.id.list_textView);
			holder.title.setText(items.get(position).getName());
			ImageLoader.with(context).load(items.get(position).getIconUrl()).into(holder.thumbnail);
			return convertView;
		}
		
		class ViewHolder
		{
			TextView title;
			ImageView thumbnail;

			private ViewHolder() {
			}
		}

	}
}
