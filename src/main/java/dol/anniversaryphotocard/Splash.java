/*
 * Shows banner and interstitial ads, asks for camera and storage permissions, and offers buttons
 * to Main_Activity, MyCreationActivity and the store listing. It also fills a grid of app entries
 * from a remote JSON list. startLoading fetches the list with AppListLoader when the static
 * appList is empty and the device is online; otherwise it shows appList or the copy saved in
 * SharedPreferences. parseApps splits the entries into appList and appGridList, stores both as
 * Gson JSON and rebuilds the grid. NetworkReceiver reacts to connectivity changes through
 * scheduleLoad, which retries after four seconds unless a result has arrived.
 */
package dol.anniversaryphotocard;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGridAdapter;
import unnamed.AppItem;
import unnamed.AppUtils;
import unnamed.GridAdapterView;
import unnamed.JsonFetcher;

public class Splash extends Activity implements InterstitialAdListener {
    /**
     * Static, so the lists outlive this activity within the process, and a re-created Splash with
     * a non-empty appList shows it without fetching again. appList gets the first ten remote
     * entries and appGridList the rest.
     */
    public static ArrayList<AppItem> appList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> appGridList = new ArrayList<AppItem>();
    private InterstitialAd interstitialAd;
    /**
     * JSON keys parseApps reads: the top-level array under "data" and four string fields per
     * entry.
     */
    static String dataKey = "data";
    static String appNameKey = "app_name";
    static String appLinkKey = "app_link";
    static String appIconKey = "app_icon";
    static String accountLinkKey = "account_link";

    /**
     * SharedPreferences keys under which saveAppList stores each list as Gson JSON.
     */
    public static String appListPrefKey = "applistmain";
    public static String appGridPrefKey = "appgridmain";

    boolean loadingInProgress = false;
    /**
     * Set by parseApps when a non-null result arrives; the delayed task in scheduleLoad fetches
     * only while it is false.
     */
    boolean remoteLoaded = false;
    int failCount = 0;
    int retryCount = 0;
    BroadcastReceiver networkReceiver;
    private LinearLayout rateButton;
    LinearLayout mainButton;
    LinearLayout createButton;
    private LinearLayout bannerLayout;

    private TwoWayGridView appGrid;
    private AppGridAdapter gridAdapter;

    /**
     * Returns null when nothing has been saved under keyPref, since getString then yields null and
     * Gson turns a null string into null; callers test for that before building a grid.
     */
    public static ArrayList<AppItem> loadAppList(Context c, String keyPref) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);

        Gson gson = new Gson();
        String jsonText = settings.getString(keyPref, null);
        return gson.fromJson(jsonText, new TypeToken<ArrayList<AppItem>>() {
        }.getType());
    }

    private void startLoading(){
        loadingInProgress = true;

        setupGrid();

        // An empty static appList means no list has been parsed in this process yet. The list is
        // then fetched when online or read from the saved copy when offline; a non-empty list is
        // shown directly.
        if (appList.size() == 0) {
            if (AppUtils.isOnline(this)) {
                new AppListLoader(AppUtils.appListUrl, Splash.this).execute();
            }else{
                remoteLoaded = false;
                if (loadAppList(this,appListPrefKey) !=null){
                    System.out.println("DD-"+loadAppList(this,appListPrefKey));
                    showSavedGrid(this);
                }
            }
        } else {
            showAppGrid(this);
        }
        // The receiver is registered on every startLoading call, and network changes then trigger
        // scheduleLoad. onDestroy unregisters it.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkReceiver, intentFilter);
    }
    private void setupGrid(){
        appGrid = (TwoWayGridView) findViewById(R.id.appGrid);
        appGrid.setOnItemClickListener(new GridAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(GridAdapterView<?> parent, View view, int position, long id) {
                // Opening a link needs a connection, so taps while offline only show a toast.
                if (AppUtils.isOnline(Splash.this)) {
                    try {
                        // Position maps into the list the grid shows, appList or the saved copy.
                        // Any parse or launch failure is ignored.
                        Uri link = Uri.parse(((AppGridAdapter) parent.getAdapter()).items.get(position).getAppLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, link);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
    /**
     * Fetches the JSON on a background thread in doInBackground and parses it in onPostExecute,
     * which runs on the main thread and so may touch appGrid. An AsyncTask executes only once, so
     * every attempt creates a new loader.
     */
    class AppListLoader extends AsyncTask<String, String, JSONObject> {
        // array of apps
        JSONArray apps = new JSONArray();

        // remote url
        String url;
        // context passed
        Context context;

        AppListLoader(String url, Context c) {
            this.url = url;
            this.context = c;
        }
        // fetch remote data from url
        protected JSONObject fetchApps(String... args) {
            return new JsonFetcher().getJsonFromUrl(url);
        }

        // if success parse json data into arraylist
        protected void parseApps(JSONObject json) {
            if (json != null) {
                remoteLoaded = true;
                // Both lists are cleared when a result arrives, so a second loader that ran
                // meanwhile does not append duplicates.
                appList.clear();
                appGridList.clear();
                try {
                    // getJSONArray and each getString throw JSONException when a key is missing;
                    // the catch then ends the loop, keeping the entries added before the bad one.
                    apps = json.getJSONArray(dataKey);

                    for (int i = 0; i < apps.length(); i++) {
                        AppItem app = new AppItem();
                        JSONObject appJson = apps.getJSONObject(i);

                        String appName = appJson.getString(appNameKey);
                        String appLink = appJson.getString(appLinkKey);
                        String accountLink = appJson.getString(accountLinkKey);
                        String appIco = appJson.getString(appIconKey);
                        app.setAppName(appName);
                        app.setAppLink(appLink);
                        app.setAccountLink(accountLink);
                        app.setAppIcon(appIco);
                        // Indexes 0 to 9 go to appList and 10 onward to appGridList, so a 15-entry
                        // array gives 10 and 5. Each list is shuffled and saved after every add,
                        // so the stored copy ends up as the whole shuffled list.
                        if (i < 10) {
                            appList.add(app);
                            Collections.shuffle(appList);
                            saveAppList(context, appList, appListPrefKey);
                        } else if (i > 9) {
                            appGridList.add(app);
                            Collections.shuffle(appGridList);
                            saveAppList(context, appGridList, appGridPrefKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // all done show the grid; a failed fetch shows the saved copy, as an offline start does
            if (json == null && loadAppList(context, appListPrefKey) != null) {
                showSavedGrid(context);
            } else {
                // Reached with a parsed result, or after a failed fetch with nothing saved; in
                // that case appList keeps whatever it held before.
                showAppGrid(context);
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // on finished
            parseApps(result);
        }

        // thread code running in background
        @Override
        protected JSONObject doInBackground(String... args) {
            return fetchApps(args);
        }
    }

    /**
     * Only appList is bound to the grid, and each call replaces the old adapter with a new one.
     */
    void showAppGrid(Context c) {
        gridAdapter = new AppGridAdapter(c, appList);
        appGrid.setAdapter(gridAdapter);

    }

    // method to save arraylist as preferences
    void saveAppList(Context c, ArrayList<AppItem> list, String preferenceKey) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String listToSave = gson.toJson(list);
        editor.putString(preferenceKey, listToSave);
        // commit writes synchronously, and here it runs on the main thread from onPostExecute.
        editor.commit();
    }

    // receiver to track network connection changes
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * A per-receiver flag; a new receiver from a later startLoading starts with it true again.
         */
        boolean firstRun = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (firstRun){
                firstRun = false;
                loadingInProgress = true;
                Log.d("Network Available ", "Flag No 22");
            }

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // if a connection is available, retry loading the app list
            if ((wifiInfo != null && wifiInfo.isAvailable()) || (mobileInfo != null && mobileInfo.isAvailable())) {
            Log.d("Network Available ", "Flag No 1");
                    // Reached when either transport reports available; AppUtils.isOnline must also
                    // agree before a retry is scheduled.
                    if (AppUtils.isOnline(Splash.this)) {
                        Log.d("Network Available ", "Flag No 2");

                        // remoteLoaded is cleared right after scheduling, so the delayed task
                        // fetches again unless a loader sets it true within the four seconds.
                        scheduleLoad(context);
                        loadingInProgress = false;
                        remoteLoaded = false;
                    }

            }

        }
    }
    public void scheduleLoad(final Context context){
        System.out.println("DD-okok");
        // A no-argument Handler binds to the calling thread's looper; onReceive runs on the main
        // thread, so the task runs there too.
        Handler loadHandler = new Handler();
        loadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After the 4000 ms delay the checks are repeated. If no result has arrived and
                // the device is still online, it fetches when appList is empty or rebuilds the
                // grid from appList when it is not. Any exception from starting the loader is
                // ignored.
                if (!remoteLoaded ){
                    if (AppUtils.isOnline(Splash.this)){
                        try{
                            if (appList.size()==0){
                                new AppListLoader(AppUtils.appListUrl,context).execute();
                            }else {
                                showAppGrid(context);
                            }

                        }catch(Exception te){

                        }
                    }
                }
            }

        }, 4000);
    }
    /**
     * Request code shared by requestAppPermissions and onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onError(Ad ad, AdError error) {
        // Ad failed to load
    }

    /**
     * Acts only on this activity's own interstitialAd field, and only once that ad reports loaded;
     * the ads the buttons show live in AppUtils.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded, show it now!
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
    }


    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it opens Exit, with CLEAR_TOP closing any activities
        // above an Exit already in the task.
        Intent i = new Intent(this, Exit.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerLayout = (LinearLayout) findViewById(R.id.banner_container);
        AppUtils.showBannerAd(this, bannerLayout);

        // Both ads are set up once here, and the buttons below show them later through the same
        // static AppUtils fields.
        AppUtils.initInterstitial(this, AppUtils.interstitialAdId);

        AppUtils.initFullScreenAd(this, AppUtils.fullScreenAdId);

        AppUtils.interstitialAd.loadAd();
        // Permissions are requested only when any of the three is missing, and loading goes on
        // without waiting for the answer.
        if (!hasPermissions()) {
            requestAppPermissions();
        }


        startLoading();

        mainButton = (LinearLayout) findViewById(R.id.edit_button);
        createButton = (LinearLayout) findViewById(R.id.photo_button);
        rateButton = (LinearLayout) findViewById(R.id.rate_button);

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(), Main_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle();

                startActivity(myintent, bndlanimation);
                // The ad is shown after the new screen is started, and only if it has finished
                // loading.
                if (AppUtils.fullScreenAd.isLoaded()) {
                    AppUtils.fullScreenAd.show();
                }
            }
        });


        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(), MyCreationActivity.class);

                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.zoom_forward_in, R.anim.zoom_forward_out).toBundle();

                startActivity(myintent, bndlanimation);

                AppUtils.interstitialAd.show();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isOnline(Splash.this)) {
                    try {
                        Uri marketUri = Uri.parse("market://details?id=" +
                                      getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                       try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestAppPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    public boolean hasPermissions() {
        // Stops at the first permission not granted, so it returns true only when all three are
        // granted.
        int res = 0;
        //string array of permissions,
        String[] permissions = new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, shows no toast.
                // Results are read in the order requestAppPermissions listed them: camera, read,
                // write.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternalAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && readExternalAccepted && writeExternalAccepted) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
    void showSavedGrid(Context c) {
        // Reads the saved list through this activity's preferences whatever c is; both callers
        // check that it is non-null first.
        AppGridAdapter savedAdapter = new AppGridAdapter(c, loadAppList(this,appListPrefKey));
        appGrid.setAdapter(savedAdapter);

    }
    @Override
    protected void onDestroy() {
        // The static banner view is destroyed before super, if one exists.
        if (AppUtils.bannerAdView != null) {
            AppUtils.bannerAdView.destroy();

        }
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

}
