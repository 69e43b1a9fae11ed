/*
 * Spins an image while a background task calls killBackgroundProcesses on each package in the
 * static listservce, which boosterphone fills before starting this screen. Between kills it shows
 * each app's name and sleeps 100 ms. After the loop, a UI-thread runnable stops the spin, swaps in
 * the ok image with a one-turn flip and, if the list is non-empty, shows "Optimized!". An empty
 * list keeps the message set at the end of onCreate.
 */
package com.evmetix.speedbooster;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class killapp extends AppCompatActivity {

    /**
     * Static hand-over slot assigned by boosterphone before it starts this activity.
     */
    public static ArrayList<PInfo> listservce = new ArrayList<PInfo>();
    TextView tv_app;
    ImageView image;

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
        setContentView(R.layout.activity_killapp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

        RelativeLayout adContainer = findViewById(R.id.ads);
        adContainer.addView(adView);

        adView.loadAd();
        RotateAnimation rotate;
        rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        // One full turn every 500 ms, repeated until killpakganame's final runnable clears it.
        rotate.setDuration(500);
        rotate.setRepeatCount(1000);
        rotate.setInterpolator(new LinearInterpolator());
        tv_app = findViewById(R.id.tv_appname);
        image = findViewById(R.id.imageView);
        image.startAnimation(rotate);
        new finishappbackground().execute();
        // This text is set after the task starts. It still stands, because the final runnable runs
        // later on the UI thread and only overwrites the text when the list is non-empty.
        if (listservce.size()==0)
        {tv_app.setText("Just Optimized!Your phone is as fast as light! ");}
    }
    public void killpakganame(){
        ActivityManager am;
        for(int j=0;j<listservce.size();j++) {

            // An effectively final copy of the index, so the posted runnable can read the entry
            // for this step.
            final int h=j;
            if (listservce.size() > 0) {
                am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(listservce.get(j).pname);
                // Posted to the UI thread, because the view cannot be touched from the worker
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        tv_app.setText(""+listservce.get(h).appname);
                    }
                });
                try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
            }

        }
        // Queued after the loop, so it runs on the UI thread behind all the name updates.
        runOnUiThread(new Runnable() {
            public void run() {
                if (listservce.size()>0) {
                    tv_app.setText("Optimized!");
                }
               // Clearing the animation stops the spin before the image is replaced.
               image.setAnimation(null);
                image.setImageResource(R.drawable.ok);

                // Rotates once about the vertical axis over 1.5 s, easing in and out.
                ObjectAnimator animation = ObjectAnimator.ofFloat(image, "rotationY", 0.0f, 360f);
                animation.setDuration(1500);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.start();
            }

        });
    }

    /**
     * onPostExecute does nothing; the finishing UI work is posted by killpakganame itself.
     */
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


        }

    }
}
