package com.evmetix.speedbooster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen: its two buttons open the booster and the cooler.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to 1 by boosterphone when a boost has been started.
     */
    public static int datangtoc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.bt_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, boosterphone.class));
            }
        });
        findViewById(R.id.bt_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, coolerphone.class));
            }
        });
    }
}
