/*
 * Reads the battery temperature once in onCreate, shows it, and turns the warning text red when it
 * exceeds 36 °C. It then scans running services on a background task into a list with one PInfo
 * per app name, without traffic. When the scan ends, it adds one icon-over-label button per app
 * into a LinearLayout, shows the count and enables the cool-down button. A click hands the list to
 * coolerprocess through its static field, starts that screen, shows the interstitial ad and closes
 * this one.
 */
package com.evmetix.speedbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class coolerphone extends AppCompatActivity {
    public TextView tv_appcause;
   public TextView  tv_hea;
  public  TextView tv_temp;
    public ArrayList<PInfo> listservce = new ArrayList<PInfo>();
    Button bt_cooldown;
    private InterstitialAd interstitialAd;
    /**
     * registerReceiver with a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
     * intent and subscribes to nothing. tv_hea must already be bound, since a hot reading writes
     * to it. For example, 352 gives 35.2 and no change, while 371 gives 37.1 and red "Temperature
     * is hot". A missing extra gives 0.0.
     */
    public String batteryTemperature(Context context){

       Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // the battery reports tenths of a degree Celsius
        float temp = ((float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
        if (temp>36)
        {tv_hea.setText("Temperature is hot");
            tv_hea.setTextColor(Color.RED);}

        // Returns the degrees as float text, for example "37.1".
        return String.valueOf(temp);
    }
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

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coolerphone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loaded early so it can be ready when the cool-down button is clicked.
        loadInterstitialAd();
        AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        RelativeLayout adContainer = findViewById(R.id.ads);
        adContainer.addView(adView);

        adView.loadAd();

        tv_appcause = findViewById(R.id.tv_titleapp);
        tv_temp= findViewById(R.id.tv_temper);
         tv_hea= findViewById(R.id.tv_aaa);


        // Must come after tv_hea is bound above, because batteryTemperature may set its text and
        // color.
        tv_temp.setText(batteryTemperature(this));
        bt_cooldown =findViewById(R.id.bt_coodown);
        // Enabled by onPostExecute, so the list is handed on only once the scan has filled it.
        bt_cooldown.setEnabled(false);
        bt_cooldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cool = new Intent(coolerphone.this, coolerprocess.class);
                // Set before startActivity so coolerprocess.onCreate already sees the list; the
                // object is shared, not copied.
                coolerprocess.listservce=listservce;
                startActivity(cool);
                interstitialAd.show();
                finish();
            }
        });
        // Started last, so tv_appcause and bt_cooldown, which onPostExecute uses, are bound by
        // then.
        new loadappbackground().execute();
    }
    /**
     * A BitmapDrawable with a bitmap returns its own backing bitmap. Anything else is rendered
     * into a new ARGB_8888 bitmap of its intrinsic size. Drawables with no intrinsic size, which
     * report -1, get a 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Check if it is already of type Bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // Return bitmap
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Create bitmap from drawable with its width and height.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // Draw the drawable onto the bitmap.
        Canvas canvas = new Canvas(bitmap);
        // The bounds are stretched to the bitmap so the drawable fills it. This changes the bounds
        // of the drawable the caller passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        // Return the created bitmap.
        return bitmap;
    }
    /**
     * Same scan and name de-duplication as in boosterphone, but no traffic total is kept and
     * traffic is left empty.
     */
    public void loadrunningservice()
    {

        PackageManager pm = getPackageManager();

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo service : services){
            try {
                String appName = pm.getApplicationInfo(service.process, 0).loadLabel(pm).toString();

                PInfo newInfo = new PInfo();
                newInfo.appname = appName;
                newInfo.pname = pm.getApplicationInfo(service.process, 0).packageName;
                newInfo.traffic = "";
                newInfo.icon = pm.getApplicationInfo(service.process, 0).loadIcon(getPackageManager());
                // skip apps whose name is already listed
                boolean cothemo = false;
                for (int i = 0; i < listservce.size() ; i++) {
                    try {
                        if (listservce.get(i).appname.toLowerCase().equals(newInfo.appname.toLowerCase()))
                        { cothemo = true;}
                    }
                    catch (Exception ex)
                    {}

                }
                // Only the first service seen for each app name is kept, so the later button count
                // is of distinct names.
                if (cothemo==false) {

                    listservce.add(newInfo);
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }


    }
    /**
     * An inner, non-static task that fills and reads the activity's listservce.
     */
    class loadappbackground extends AsyncTask<Void, Integer, String> {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... arg0) {

            loadrunningservice();
            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // The R.id.rl container receives one button per listed app.
            LinearLayout ll = findViewById(R.id.rl);

            for(int i=0;i<listservce.size();i++)
            {
                Button button = new Button(coolerphone.this);

                // Removing the background leaves only the icon and the label visible.
                button.setBackground(null);
                button.setText(""+listservce.get(i).appname);
                Drawable icon = listservce.get(i).icon;
                Bitmap bitmap = drawableToBitmap(icon);
                // Every icon is scaled to 100x100 pixels with filtering, whatever its source size.
                Drawable d= new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 100, 100, true));

                // The icon goes in the top slot, so it sits above the app name.
                button.setCompoundDrawablesWithIntrinsicBounds(null,d,null,null);

                ll.addView(button);}




            // The count is the number of distinct app names found; for example, 3 gives "3 app(s)
            // may cause overheating".
            tv_appcause.setText(listservce.size() + " app(s) may cause overheating");
            bt_cooldown.setEnabled(true);



        }


    }

}
