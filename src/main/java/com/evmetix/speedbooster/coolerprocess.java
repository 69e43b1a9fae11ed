/*
 * Shows a spinning icon while a background task calls killBackgroundProcesses on each package in
 * the static listservce, pausing 100 ms between packages. coolerprocess expects coolerphone to
 * fill that list before starting it. When the loop ends, onPostExecute stops and hides the spinner
 * and reveals the result layout. That layout shows a number from 1 to 4 picked at random in
 * onCreate, a rectangle ad, and an area that opens a store page when tapped.
 */
package com.evmetix.speedbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class coolerprocess extends AppCompatActivity {

    /**
     * Static, so it holds whatever list the caller assigned last, across instances of this screen.
     */
    public static ArrayList<PInfo> listservce = new ArrayList<PInfo>();
    public ImageView image;
    public TextView tv_resutl;
    public RelativeLayout rl;
    public RelativeLayout rl2;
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
        setContentView(R.layout.activity_coolerprocess);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rl = findViewById(R.id.rlmain);
        rl2 = findViewById(R.id.top3);
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.partnerapp"));
                startActivity(browserIntent);

            }
        });
        AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

        RelativeLayout adContainer = findViewById(R.id.top2);
        adContainer.addView(adView);

        adView.loadAd();

        RotateAnimation rotate;
        // The 0.5 relative pivots spin the icon about its own center. At 200 ms per turn with 1000
        // repeats, it keeps turning until onPostExecute clears it.
        rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(200);
        rotate.setRepeatCount(1000);
        rotate.setInterpolator(new LinearInterpolator());
        tv_resutl = findViewById(R.id.txresut);
        Random r = new Random();
        // nextInt(4) yields 0 to 3, so the shown value is 1 to 4.
        int dropped = r.nextInt(4)+1;
        tv_resutl.setText("Dropped "+dropped+" °C" );
        image = findViewById(R.id.iconcooldown);
        image.setVisibility(View.VISIBLE);
        // The result layout stays hidden until onPostExecute reveals it.
        rl.setVisibility(View.INVISIBLE);
        image.startAnimation(rotate);
        new finishappbackground().execute();
    }
    /**
     * Runs on the worker thread. Each package gets a background-process kill followed by a 100 ms
     * sleep, so 5 packages take at least about half a second.
     */
    public void killpakganame(){
        ActivityManager am;
        for(int j=0;j<listservce.size();j++) {

            if (listservce.size() > 0) {
                am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(listservce.get(j).pname);
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
            }

        }

    }

    class finishappbackground extends AsyncTask<Void, Integer, String> {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... arg0) {

            killpakganame();
            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the animation stops the rotation before the icon is hidden.
            image.setAnimation(null);
            image.setVisibility(View.INVISIBLE);
            rl.setVisibility(View.VISIBLE);
        }

    }
}
