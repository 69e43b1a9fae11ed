/*
 * Scans the running services on a background task and keeps one PInfo per app name, holding the
 * label, package, icon and the uid's sent plus received bytes as text. When the scan ends,
 * onPostExecute fills the ListView through CustomAdapter, writes the summed traffic into the text
 * view and the button label, and enables the button. A click hands the same list to killapp
 * through its static field, starts killapp, sets MainActivity.datangtoc, shows the interstitial ad
 * and closes this screen.
 */
package com.evmetix.speedbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class boosterphone extends AppCompatActivity {
    /**
     * Filled on the worker thread by loadrunningservice and read on the UI thread in
     * onPostExecute; the click passes this same list object to killapp by reference.
     */
    public ArrayList<PInfo> listservce = new ArrayList<PInfo>();
    long totalmemory ;
    public TextView tv_totaltraffic;
    /**
     * Raw byte sum, counted once per distinct app name; it is only formatted for display.
     */
    long totaltraffic;

    public Button bt_kill;
    private InterstitialAd interstitialAd;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();// close this activity and return to the previous activity (if there is any)
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosterphone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A 50dp-high banner is placed into the R.id.ads container before it starts loading.
        AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        RelativeLayout adContainer = findViewById(R.id.ads);
        adContainer.addView(adView);

        adView.loadAd();
        // Loaded here so it has the whole scan to fetch before the click shows it.
        loadInterstitialAd();

        // The traffic total is written into the view with id tv_ramfree.
        tv_totaltraffic= findViewById(R.id.tv_ramfree) ;

        // bt_kill is looked up after this call. That is fine because onPostExecute is posted to
        // the main thread and cannot run until onCreate returns.
        new loadappbackground().execute();

        bt_kill = findViewById(R.id.bt_boot);
        // Enabled by onPostExecute, so the list is handed on only once the scan has filled it.
        bt_kill.setEnabled(false);
        bt_kill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field must be set before startActivity, because killapp.onCreate
                // reads it straight away.
                killapp.listservce=listservce;
                Intent main = new Intent(boosterphone.this, killapp.class);

                startActivity(main);
                MainActivity.datangtoc=1;
                interstitialAd.show();
                finish();
            }
        });
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
    }
    /**
     * Picks the unit as the whole part of log base 1024 of size, then scales and keeps at most one
     * decimal. For example, 1536 gives 1.06, so index 1, and 1536/1024 = 1.5 gives "1.5 kB". Zero
     * or negative input gives "0 Bytes".
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0 Bytes";
        final String[] units = new String[] { "Bytes", "kB", "MB", "GB", "TB" };
        int digitGroups = (int)(Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * Same scaling as readableFileSize but returns only the number, without a unit. For example,
     * 1536 gives 1.5 and 0 gives 0.
     */
    public static double readableFileSizeA(long size) {
        if(size <= 0) return 0;
        int digitGroups = (int)(Math.log10(size)/Math.log10(1024));
        return  (size/Math.pow(1024, digitGroups));
    }

    /**
     * Runs on the loadappbackground worker thread. totaltraffic is reset here, but listservce is
     * appended to, not cleared. traffic holds the uid's tx+rx bytes as text. A service whose
     * process name is not a package name throws NameNotFoundException and is skipped.
     */
    public void loadrunningservice()
    {
        totaltraffic =0;
       PackageManager pm = getPackageManager();

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap on the count.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo service : services){
            try {
                String appName = pm.getApplicationInfo(service.process, 0).loadLabel(pm).toString();

                PInfo newInfo = new PInfo();
                newInfo.appname = appName;
                newInfo.pname = pm.getApplicationInfo(service.process, 0).packageName;
                int uid =  service.uid;
                // These are cumulative counters for the uid. Where per-uid stats are unsupported,
                // each call returns -1, so the sum can be negative and readableFileSize then shows
                // "0 Bytes".
                long ulBytes = TrafficStats.getUidTxBytes(uid);
                long dlBytes = TrafficStats.getUidRxBytes(uid);
                newInfo.traffic = readableFileSize(ulBytes + dlBytes);
                newInfo.icon = pm.getApplicationInfo(service.process, 0).loadIcon(getPackageManager());
                // skip apps whose name is already listed
                boolean cothemo = false;
                // Case-insensitive linear search over the list built so far. An exception from a
                // null name is swallowed, and that entry then counts as no match.
                for (int i = 0; i < listservce.size() ; i++) {
                    try {
                        if (listservce.get(i).appname.toLowerCase().equals(newInfo.appname.toLowerCase()))
                        { cothemo = true;}
                    }
                    catch (Exception ex)
                    {}

                }
                // Only the first entry per app name adds to totaltraffic, so several services of one
                // app count its traffic once.
                if (cothemo==false) {
                    totaltraffic =  totaltraffic+ ulBytes + dlBytes;
                    listservce.add(newInfo);
               }

                } catch (PackageManager.NameNotFoundException e) {
            }
        }




    }
    /**
     * An inner, non-static task, so it reads and writes the activity's fields directly.
     */
    class loadappbackground extends AsyncTask<Void, Integer, String> {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // The returned string is not used by onPostExecute.
            loadrunningservice();
            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after loadrunningservice has finished, so the list and
            // totaltraffic are complete here.
            CustomAdapter cus = new CustomAdapter(boosterphone.this, listservce);
            ListView lv = findViewById(R.id.listView);
            lv.setAdapter(cus);
            // Both views show the same formatted total; for example, 1536 bytes gives "1.5 kB" and
            // "Boost 1.5 kB".
            tv_totaltraffic.setText(readableFileSize(totaltraffic));
            bt_kill.setText("Boost "+ readableFileSize(totaltraffic));
            bt_kill.setEnabled(true);

        }


    }

}
